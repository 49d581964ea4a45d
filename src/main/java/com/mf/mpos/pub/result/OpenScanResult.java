/*
 * Holds a scan result byte and the scanned content string, set and read through plain accessors.
 */
package com.mf.mpos.pub.result;

public class OpenScanResult extends CommResult{
	
	private byte result; //扫描结果
	private String content; // 扫描内容
	
	
	public String getContent() {
		return content;
	}
	public byte getResult() {
		return result;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setResult(byte result) {
		this.result = result;
	}
}
