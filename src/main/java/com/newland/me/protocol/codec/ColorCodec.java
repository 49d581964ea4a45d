package com.newland.me.protocol.codec;

import com.newland.mtypex.codec.ColorFieldCodec;

/** Field codec: an LCD colour. */
public class ColorCodec extends ColorFieldCodec {
}
