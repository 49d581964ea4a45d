package com.newland.mtypex.converter;

import com.newland.mtypex.codec.EnumCodec;

/**
 * Enum field codec of this command dialect: see {@link EnumCodec}.
 */
public class EnumConverter extends EnumCodec {

    /**
     * Behaves exactly as EnumCodec; the table may be empty or null.
     */
    public EnumConverter(Class<? extends Enum> enumClass, byte[][] table) {
        super(enumClass, table);
    }
}
