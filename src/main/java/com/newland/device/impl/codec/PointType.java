package com.newland.device.impl.codec;

import com.newland.mtypex.codec.PointFieldCodec;

/** Field codec: an LCD point. */
public class PointType extends PointFieldCodec {
}
