package com.newland.device.common.type;

import com.newland.mtypex.codec.TextFieldCodec;

/** Field codec: GBK text. */
public class StringType extends TextFieldCodec {
}
