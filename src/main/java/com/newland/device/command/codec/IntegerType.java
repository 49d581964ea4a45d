package com.newland.device.command.codec;

import com.newland.mtypex.codec.NumberFieldCodec;

/** Field codec: a big-endian number. */
public class IntegerType extends NumberFieldCodec {
}
