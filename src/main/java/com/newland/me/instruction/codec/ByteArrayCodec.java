package com.newland.me.instruction.codec;

import com.newland.mtypex.codec.BytesFieldCodec;

/** Field codec: raw bytes. */
public class ByteArrayCodec extends BytesFieldCodec {
}
