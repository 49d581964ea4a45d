package com.newland.me.protocol.codec;

import com.newland.mtypex.codec.PointFieldCodec;

/** Field codec: an LCD point. */
public class PointCodec extends PointFieldCodec {
}
