package com.newland.device.impl.codec;

import com.newland.mtypex.codec.TextFieldCodec;

/** Field codec: GBK text. */
public class StringType extends TextFieldCodec {
}
