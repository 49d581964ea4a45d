package com.newland.device.impl.codec;

import com.newland.mtypex.codec.ColorFieldCodec;

/** Field codec: an LCD colour. */
public class ColorType extends ColorFieldCodec {
}
