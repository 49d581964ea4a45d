package com.newland.me.command.codec;

import com.newland.mtypex.codec.ByteFieldCodec;

/** Field codec: one byte. */
public class ByteCodec extends ByteFieldCodec {
}
