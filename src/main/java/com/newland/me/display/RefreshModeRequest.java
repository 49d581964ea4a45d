/*
 * Builds the refresh-mode command with code bytes (byte) -95 and 3. Its one body field is a
 * FlushType, which the nested enum codec writes as a single byte. The reply is empty.
 */
package com.newland.me.display;

import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtypex.codec.AbstractEnumCodec;
import com.newland.mtypex.command.AbstractRequest;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) -95, 3}, responseClass = RefreshModeRequest.RefreshModeResponse.class)
//+刷新模式(0x03)
public class RefreshModeRequest extends AbstractRequest {

    //0	刷新模式	1
    @CommandField(name = "刷新模式", codec = FlushTypeCodec.class, maxLength = 1, index = 0, fixedLength = 1)
    private FlushType flushType;

    // The mode is stored as given and encoded only when the request is written.
    public RefreshModeRequest(FlushType type) {
        this.flushType = type;
    }

    // Pairs FlushType with two one-byte codes, 0x00 and 0x01, which are the only byte values this
    // codec lists for the field.
    public static class FlushTypeCodec extends AbstractEnumCodec {
        public FlushTypeCodec() {
            super(FlushType.class, new byte[][]{{(byte) 0x00}, {(byte) 0x01}});
        }
    }
    // This reply carries no fields of its own.
    @ResponseEntity
    public static class RefreshModeResponse extends AbstractResponse {
    }
}
