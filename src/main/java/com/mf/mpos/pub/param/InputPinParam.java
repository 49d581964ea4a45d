/*
 * Carries the settings for a PIN entry request: the length limits, the timeout, the PAN and up to
 * four prompt lines. The limits and PAN come from the constructor and the prompts are set
 * afterwards. makeTlvTip then packs whichever prompts are set into a TLV byte array.
 */
package com.mf.mpos.pub.param;

import android.util.Log;

import com.mf.mpos.util.Misc;
import com.mf.mpos.util.TlvUtil;

import java.util.HashMap;
import java.util.Map;

public class InputPinParam {
	private byte pinMaxLen;
	private byte pinMinLen;
	private byte timeout;
	private String pan;
	
	private String line1Tip; // 密码键盘第一行提示文字
	private String line2Tip; // 同上
	private String line3Tip;
	private String line4Tip;
	
	public InputPinParam(byte pinMaxLen, byte pinMinLen, byte timeout, String pan){
		this.pinMaxLen = pinMaxLen;
		this.pinMinLen = pinMinLen;
		this.timeout = timeout;
		this.pan = pan;
	}

	private void addMap(Map<String, String> map, String key, String value){
		// Null or empty prompts are skipped, so an unset line adds no tag, and with no prompts set
		// the map stays empty. Each value that is kept has its bytes passed through Misc.hex2asc
		// before storage.
		if (null == map || null == value || value.isEmpty() || null == key)
			return;
		map.put(key, Misc.hex2asc(value.getBytes()));
	}
	/** 制作提示tlv数据 */
	public byte[] makeTlvTip(){
		Map<String, String> map = new HashMap<String, String>();
		addMap(map, String.format("%02x", 0x0a), getLine1Tip());
		addMap(map, String.format("%02x", 0x0b), getLine2Tip());
		addMap(map, String.format("%02x", 0x0c), getLine3Tip());
		addMap(map, String.format("%02x", 0x0d), getLine4Tip());

		String tlv = TlvUtil.mapToTlv(map);
		// The TLV text, including the prompt content, is written to the debug log before it is
		// converted to bytes.
		Log.d("InputPinParam", "tlv:" + tlv);
		return Misc.asc2hex(tlv);
	}

	public String getLine1Tip() {
		return line1Tip;
	}

	public String getLine2Tip() {
		return line2Tip;
	}

	public String getLine3Tip() {
		return line3Tip;
	}

	public String getLine4Tip() {
		return line4Tip;
	}

	public String getPan() {
		return pan;
	}

	public byte getPinMaxLen() {
		return pinMaxLen;
	}

	public byte getPinMinLen() {
		return pinMinLen;
	}

	public byte getTimeout() {
		return timeout;
	}

	public void setLine1Tip(String line1Tip) {
		this.line1Tip = line1Tip;
	}

	public void setLine2Tip(String line2Tip) {
		this.line2Tip = line2Tip;
	}

	public void setLine3Tip(String line3Tip) {
		this.line3Tip = line3Tip;
	}

	public void setLine4Tip(String line4Tip) {
		this.line4Tip = line4Tip;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPinMaxLen(byte pinMaxLen) {
		this.pinMaxLen = pinMaxLen;
	}

	public void setPinMinLen(byte pinMinLen) {
		this.pinMinLen = pinMinLen;
	}

	public void setTimeout(byte timeout) {
		this.timeout = timeout;
	}
}
