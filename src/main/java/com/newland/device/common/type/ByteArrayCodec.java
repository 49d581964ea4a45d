package com.newland.device.common.type;

import com.newland.mtypex.codec.BytesFieldCodec;

/** Field codec: raw bytes. */
public class ByteArrayCodec extends BytesFieldCodec {
}
