package com.newland.mpos.payswiff.mtypex.protocol;

import com.newland.mpos.payswiff.mtypex.b.DeviceResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares a device command: its 2-byte command code and the class its reply is read into (a plain
 * {@link DeviceResult} when the reply carries no fields).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InstructionSpec {

	/**
	 * Two bytes. A reply is matched to its command by its first two bytes.
	 */
	byte[] code();

	/**
	 * Created through its no-argument constructor when the reply arrives.
	 */
	Class<? extends DeviceResult> response() default DeviceResult.class;
}
