package com.newland.mtypex.codec;


/**
 * Enum field codec of this command dialect: see {@link EnumCodec}.
 */
public class AbstractEnumCodec extends EnumCodec {

    /**
     * Behaves exactly as EnumCodec; the table may be empty or null.
     */
    public AbstractEnumCodec(Class<? extends Enum> enumClass, byte[][] table) {
        super(enumClass, table);
    }
}
