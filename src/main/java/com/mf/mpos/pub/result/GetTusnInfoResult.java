/*
 * Reads the tusn, random and sndata values out of a tagged response payload, using the tags 0x01,
 * 0x02 and 0x03 declared in Tag.
 */
package com.mf.mpos.pub.result;

import com.dorvafen.message.MessageResponse;

public class GetTusnInfoResult extends CommTLVResult {
	public String tusn;
	public String random;
	public String sndata;

	/**
	 * Records the comm status first, then parses. Each field is null when its tag is absent.
	 */
	public void loadFromMessageRecv(MessageResponse message) {
		commResult = message.getCommResult();
		loadFromRecv(message);
		tusn = GetString(Tag.tusn.toByte());
		random = GetString(Tag.random.toByte());
		sndata = GetString(Tag.sndata.toByte());
	}

	public enum Tag {
		tusn(0x01),
		random(0x02),
		sndata(0x03),
		Max(0XFF);

		byte tag;

		Tag(int code) {
			tag = (byte) code;
		}

		public byte toByte() {
			return tag;
		}
	}
	;
}
