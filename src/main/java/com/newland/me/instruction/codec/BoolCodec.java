package com.newland.me.instruction.codec;

import com.newland.mtypex.codec.BoolFieldCodec;

/** Field codec: a one-byte flag. */
public class BoolCodec extends BoolFieldCodec {
}
