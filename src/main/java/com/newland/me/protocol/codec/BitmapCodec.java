package com.newland.me.protocol.codec;

import com.newland.mtypex.codec.BitmapFieldCodec;

/** Field codec: a monochrome bitmap. */
public class BitmapCodec extends BitmapFieldCodec {
}
