/*
 * Holds the outcome of an M1 card command. The request code chosen with setCode decides whether a
 * response fills ret or data, and toString prints whichever applies.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageResponse;

/**
 * M1指令响应结果类
 *
 */
public class M1CardCtrlResult extends CommResult {
	private byte code;// M1请求类型
	private int ret;// 响应结果
	private byte[] data;// 返回数据

	public byte getCode() {
		return code;
	}

	public byte[] getData() {
		return data;
	}

	public int getRet() {
		return ret;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Depends on code, so setCode must come first. Codes 3 and 7 take the response data, the other
	 * listed codes take its ret value, and any other code leaves both unchanged.
	 */
	public void setMessageRecv(MessageResponse response) {
		switch (code) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			ret = response.getRet();
			break;
		case 3:
		case 7:
			data = response.getData();
			break;
		default:
			break;
		}
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	/**
	 * Uses the same grouping as setMessageRecv. An unlisted code, such as 0 or 13, yields an empty
	 * string.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		switch (code) {
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			stringBuilder.append(Integer.toString(ret));
			break;
		case 3:
		case 7:
			stringBuilder.append(Misc.hex2asc(data));
			break;
		default:
			break;
		}
		return stringBuilder.toString();
	}
}
