package com.newland.me.protocol.codec;

import com.newland.mtypex.codec.NumberFieldCodec;

/** Field codec: a big-endian number. */
public class IntCodec extends NumberFieldCodec {
}
