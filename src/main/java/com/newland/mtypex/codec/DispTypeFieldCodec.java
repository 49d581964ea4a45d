package com.newland.mtypex.codec;

import com.newland.mtype.module.common.lcd.DispType;

/** The display mode of an LCD field, by its ordinal. */
public class DispTypeFieldCodec extends EnumCodec {

    public DispTypeFieldCodec() {
        // Empty table: each DispType goes out as its ordinal byte.
        super(DispType.class, new byte[][]{});
    }
}
