package com.newland.me.instruction.codec;

import com.newland.mtypex.codec.ByteFieldCodec;

/** Field codec: one byte. */
public class ByteCodec extends ByteFieldCodec {
}
