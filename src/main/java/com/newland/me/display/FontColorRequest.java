/*
 * Builds the set-colour command with code bytes (byte) -95 and 13. The body holds two fields in
 * index order: first the Color as a fixed two-byte value from ColorCodec, then one raw byte for
 * the font colour mode from ByteCodec. The reply type is empty.
 */
package com.newland.me.display;

import com.newland.me.instruction.codec.ByteCodec;
import com.newland.me.instruction.codec.ColorCodec;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtypex.command.AbstractRequest;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) -95, (byte) 13}, responseClass = FontColorRequest.FontColorResponse.class)
//+设置颜色(0x0D)
public class FontColorRequest extends AbstractRequest {

    //0	颜色值	2
    @CommandField(name = "颜色值", codec = ColorCodec.class, maxLength = 2, index = 0, fixedLength = 2)
    private Color color;
    //2	字体颜色模式	1
    @CommandField(name = "字体颜色模式", codec = ByteCodec.class, maxLength = 1, index = 1, fixedLength = 1)
    private byte type;

    // Both arguments are stored without any range or null check. The type byte is written as it
    // is, so any of its 256 values reaches the body unchanged.
    public FontColorRequest(Color color, byte type) {
        this.color = color;
        this.type = type;
    }

    // This reply adds no fields, so only the framework's base response data is available from it.
    @ResponseEntity
    public static class FontColorResponse extends AbstractResponse {
    }
}
