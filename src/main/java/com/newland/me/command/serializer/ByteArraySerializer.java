package com.newland.me.command.serializer;

import com.newland.mtypex.codec.BytesFieldCodec;

/** Field codec: raw bytes. */
public class ByteArraySerializer extends BytesFieldCodec {
}
