/*
 * Builds the indicator-lamp switch command with code bytes (byte) -95 and 11. The body is one
 * boolean, written by BoolCodec into a single fixed byte. The reply is empty.
 */
package com.newland.me.display;

import com.newland.me.instruction.codec.BoolCodec;
import com.newland.mtypex.command.AbstractRequest;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntity(code = {(byte) -95, 11}, responseClass = LampSwitchRequest.LampSwitchResponse.class)
//+指示灯开关(0x0B)
public class LampSwitchRequest extends AbstractRequest {

	// This is the only body field: a one-byte on/off state at index 0.
	@CommandField(name = "灯开关状态", codec = BoolCodec.class, maxLength = 1, index = 0, fixedLength = 1)
	private boolean isEnable;

	// The flag is stored as given and is encoded only when the request is written.
	public LampSwitchRequest(boolean isEnable) {
		this.isEnable = isEnable;
	}

	// This is an empty reply type that the framework uses as responseClass.
	@ResponseEntity
	public static class LampSwitchResponse extends AbstractResponse {
	}
}
