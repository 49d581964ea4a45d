package com.newland.me.instruction.codec;

import com.newland.mtypex.codec.ColorFieldCodec;

/** Field codec: an LCD colour. */
public class ColorCodec extends ColorFieldCodec {
}
