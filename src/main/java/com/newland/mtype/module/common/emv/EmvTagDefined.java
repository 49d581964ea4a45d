package com.newland.mtype.module.common.emv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The EMV tag a field of an EMV value is packed under (BER-TLV, by EmvPackager).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EmvTagDefined {
    /**
     * The tag's bytes as one int, e.g. 0x9f06 for tag 9F06; RUNTIME retention lets reflection read
     * it.
     */
    int tag();
}

