package com.newland.device.command.codec;

import com.newland.mtypex.codec.ByteFieldCodec;

/** Field codec: one byte. */
public class ByteType extends ByteFieldCodec {
}
