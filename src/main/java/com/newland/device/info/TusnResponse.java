/*
 * Declares the TUSN reply for command code {-15, 5}. The decoded payload is a 2-character answer
 * code followed by a 20-character terminal serial string, and the two are read through plain
 * getters.
 */
package com.newland.device.info;

import com.newland.device.common.type.StringType;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * tusn解析返回
 */
@CommandEntity(commandCode = { -15, 5 }, responseClass = TusnResponse.TusnData.class)
public class TusnResponse extends AbstractCommand {

	@ResponseEntity
	public static class TusnData extends AbstractResponse {
		@CommandField(description = "应答码", index = 0, maxLen = 2, minLen = 2, codec = StringType.class)
		private String answerCode;

		/**
		 * minLen and maxLen are both 20, so this field is a fixed-width 20-character value.
		 */
		@CommandField(description = "设备TUSN", index = 1, maxLen = 20, minLen = 20, codec = StringType.class)
		private String PosTusn;

		public String getPosTusn() {
			return PosTusn;
		}

		public String getAnswerCode() {
			return answerCode;
		}
	}
}
