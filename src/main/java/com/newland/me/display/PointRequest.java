/*
 * Builds the point-drawing command with code bytes (byte) -95 and 4. The body holds the X
 * coordinate and then the Y coordinate, each written by PointCodec as a fixed two-byte field. The
 * reply is empty.
 */
package com.newland.me.display;

import com.newland.me.instruction.codec.PointCodec;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtypex.command.AbstractRequest;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) -95, 4}, responseClass = PointRequest.PointResponse.class)
//+点(0x04)
public class PointRequest extends AbstractRequest {

    //0	X坐标	2
    @CommandField(name = "X坐标", codec = PointCodec.class, maxLength = 2, index = 0, fixedLength = 2)
    private int x;

    //2	Y坐标	2
    @CommandField(name = "Y坐标", codec = PointCodec.class, maxLength = 2, index = 1, fixedLength = 2)
    private int y;

    // Only the two coordinates are kept, not the Point itself. A null point fails here with a
    // NullPointerException.
    public PointRequest(Point point) {
        this.x = point.getX();
        this.y = point.getY();
    }

    // This is an empty reply type, named in responseClass.
    @ResponseEntity
    public static class PointResponse extends AbstractResponse {
    }
}
