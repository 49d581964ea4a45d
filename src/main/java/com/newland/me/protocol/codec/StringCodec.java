package com.newland.me.protocol.codec;

import com.newland.mtypex.codec.TextFieldCodec;

/** Field codec: GBK text. */
public class StringCodec extends TextFieldCodec {
}
