/*
 * Builds the display-mode command with code bytes (byte) -95 and 2. Its body is a single DispType,
 * which DispTypeCodec encodes as a fixed one-byte field at index 0. The matching response declares
 * no fields of its own.
 */
package com.newland.me.display;

import com.newland.me.instruction.codec.DispTypeCodec;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.command.AbstractRequest;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) -95, 2}, responseClass = DisplayModeRequest.DisplayModeResponse.class)
//+显示模式(0x02)
public class DisplayModeRequest extends AbstractRequest {

    @CommandField(name = "显示模式", codec = DispTypeCodec.class, maxLength = 1, index = 0, fixedLength = 1)
    private DispType dispType;

    // The mode is stored as given, with no check, and is read only when the annotated field is
    // encoded.
    public DisplayModeRequest(DispType mode) {
        this.dispType = mode;
    }

    // This is an empty response type: it only marks the reply class named in responseClass above.
    @ResponseEntity
    public static class DisplayModeResponse extends AbstractResponse {
    }
}
