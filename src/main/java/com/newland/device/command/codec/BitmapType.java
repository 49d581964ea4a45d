package com.newland.device.command.codec;

import com.newland.mtypex.codec.BitmapFieldCodec;

/** Field codec: a monochrome bitmap. */
public class BitmapType extends BitmapFieldCodec {
}
