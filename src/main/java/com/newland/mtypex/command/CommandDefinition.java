package com.newland.mtypex.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Command code (2 bytes) and reply class of a device command; read by CommandPacker.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandDefinition {
    /**
     * Written after the length and before '/' in every frame of this command.
     */
    byte[] code();
    /**
     * Unpacked from the body of a "00" reply.
     */
    Class<?> response();
}

