package com.newland.mtypex.adapter;

import com.newland.mtypex.codec.EnumCodec;

/**
 * Enum field codec of this command dialect: see {@link EnumCodec}.
 */
public class EnumAdapter extends EnumCodec {

    /**
     * Behaves exactly as EnumCodec; the table may be empty or null.
     */
    public EnumAdapter(Class<? extends Enum> enumClass, byte[][] table) {
        super(enumClass, table);
    }
}
