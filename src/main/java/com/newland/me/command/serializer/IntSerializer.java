package com.newland.me.command.serializer;

import com.newland.mtypex.codec.NumberFieldCodec;

/** Field codec: a big-endian number. */
public class IntSerializer extends NumberFieldCodec {
}
