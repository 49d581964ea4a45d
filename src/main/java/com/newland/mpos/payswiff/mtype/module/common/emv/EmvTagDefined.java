package com.newland.mpos.payswiff.mtype.module.common.emv;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field of an {@link AbstractEmvPackage} to an EMV tag; the EMV packager writes and reads the field as
 * that tag's TLV.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EmvTagDefined {
	/**
	 * The tag number as written, e.g. 0x9F06. Runtime retention lets the packager read it by
	 * reflection.
	 */
	int tag();
}
