package com.newland.device.common.type;

import com.newland.mtypex.codec.ByteFieldCodec;

/** Field codec: one byte. */
public class ByteType extends ByteFieldCodec {
}
