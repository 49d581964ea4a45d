package com.newland.device.impl.codec;

import com.newland.mtypex.codec.BoolFieldCodec;

/** Field codec: a one-byte flag. */
public class BooleanType extends BoolFieldCodec {
}
