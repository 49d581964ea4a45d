/*
 * Carries a single boolean field in the request and pairs it with an empty reply class. Instances
 * can only come from the two static factories, because the constructor is private.
 */
package com.newland.me.command.security;

import com.newland.mtypex.codec.BoolFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Turns the key sound of the keypad on or off. */
@CommandEntity(code = {(byte) 0xF1, 0x09}, responseClass = KeySoundCommand.Response.class)
public class KeySoundCommand extends AbstractCommand {

    // BoolFieldCodec encodes the flag into one fixed byte.
    @CommandField(name = "on", index = 0, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
    private boolean on;

    // The constructor is private, so turnOn and turnOff are the only ways to build an instance.
    private KeySoundCommand(boolean on) {
        this.on = on;
    }

    // Returns a new command with the flag set to true on each call. Instances are not shared.
    public static KeySoundCommand turnOn() {
        return new KeySoundCommand(true);
    }

    // Returns a new command with the flag set to false.
    public static KeySoundCommand turnOff() {
        return new KeySoundCommand(false);
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
