/*
 * Holds one TLV element: tag bytes in a four-byte buffer, with tagLen giving how many count, and a
 * copied value readable as text or hex.
 */
package com.mf.mpos.pub;

import com.mf.mpos.util.Misc;

public class EmvTlvData {
	public byte[] tag = new byte[4];
	public int tagLen;
	public int dataLen;
	public byte[] data;

	public String data2asc() {
		return Misc.BytesToStr(data);
	}

	public String datahex2asc() {
		return datahex2asc(true);
	}

	public String datahex2asc(boolean spaceless) {
		return Misc.hex2asc(data, dataLen * 2, 0, spaceless);
	}

	/**
	 * Matches only when the lengths agree and the first tagLen bytes are equal.
	 */
	public boolean isTag(byte[] xTag) {
		return ((tagLen == xTag.length) && (Misc.memcmp(tag, xTag, xTag.length) == 0));
	}

	public void setdata(byte[] data, int offset, int len) {
		this.dataLen = len;
		this.data = new byte[len];
		Misc.memcpy(this.data, 0, data, offset, len);
	}
}
