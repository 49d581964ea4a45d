package com.newland.mtypex.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a command or reply: its place on the wire (index), its length limits and its codec; read by CommandPacker.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SDI {
    String description() default "";
    int index();
    /**
     * An equal positive minlen and maxlen fixes the length; otherwise a two-byte length prefix
     * precedes the value.
     */
    int maxlen() default 0;
    int minlen() default 0;
    Class<?> encoder();
}

