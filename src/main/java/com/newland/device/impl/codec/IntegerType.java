package com.newland.device.impl.codec;

import com.newland.mtypex.codec.NumberFieldCodec;

/** Field codec: a big-endian number. */
public class IntegerType extends NumberFieldCodec {
}
