package com.newland.me.command.serializer;

import com.newland.mtypex.codec.ByteFieldCodec;

/** Field codec: one byte. */
public class ByteSerializer extends ByteFieldCodec {
}
