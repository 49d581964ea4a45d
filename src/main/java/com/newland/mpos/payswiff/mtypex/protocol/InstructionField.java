package com.newland.mpos.payswiff.mtypex.protocol;

import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a command or reply, written in index order through its codec. A field whose minLength equals its
 * maxLength is fixed (exactly that many bytes); any other field is written as a 2-byte BCD length and at most
 * maxLength bytes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstructionField {

	String name() default "";

	int index();

	/**
	 * For a variable field, the largest byte count allowed; for a fixed one, its exact size.
	 */
	int maxLength();

	/**
	 * Left at 0, the field is variable-length, even when maxLength is 0 too.
	 */
	int minLength() default 0;

	/**
	 * Made through its no-argument constructor and shared by all commands.
	 */
	Class<? extends FieldCodec> codec();
}
