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
public @interface CommandField {
    String name() default "";
    String description() default "";
    /**
     * CommandPacker writes fields in index order and ignores a field that sets neither codec nor
     * serializer.
     */
    int index();
    int maxLen() default 0;
    int minLen() default 0;
    int maxLength() default 0;
    /**
     * Takes priority over an equal minLen and maxLen.
     */
    int fixedLength() default 0;
    Class<?> codec() default Void.class;
    Class<?> serializer() default Void.class;
}

