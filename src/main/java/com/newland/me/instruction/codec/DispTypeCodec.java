package com.newland.me.instruction.codec;

import com.newland.mtypex.codec.DispTypeFieldCodec;

/** Field codec: a display mode. */
public class DispTypeCodec extends DispTypeFieldCodec {
}
