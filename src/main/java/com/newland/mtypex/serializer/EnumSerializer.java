package com.newland.mtypex.serializer;

import com.newland.mtypex.codec.EnumCodec;

/**
 * Enum field codec of this command dialect: see {@link EnumCodec}.
 */
public class EnumSerializer extends EnumCodec implements FieldSerializer {

    /**
     * Adds only the FieldSerializer marker; both arguments go straight to EnumCodec.
     */
    public EnumSerializer(Class<? extends Enum> enumClass, byte[][] table) {
        super(enumClass, table);
    }
}
