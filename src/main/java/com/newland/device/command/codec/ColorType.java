package com.newland.device.command.codec;

import com.newland.mtypex.codec.ColorFieldCodec;

/** Field codec: an LCD colour. */
public class ColorType extends ColorFieldCodec {
}
