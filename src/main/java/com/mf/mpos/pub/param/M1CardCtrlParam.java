/*
 * Builds M1 card control commands as a one-byte command code, a data payload and an optional
 * second payload, and writes them into a MessageRequest. The static factories pick the code and
 * pack their integer arguments little-endian into 4- or 8-byte data arrays. setSend appends the
 * code, then the data, then param2 when it is present.
 */
package com.mf.mpos.pub.param;

import com.dorvafen.message.MessageRequest;

public class M1CardCtrlParam {

	public byte code;
	public byte[] data;
	/**
	 * Only Write and the three-argument constructor set param2. For every other command it stays
	 * null, and setSend skips it.
	 */
	public byte[] param2 = null;
	
	public M1CardCtrlParam(int code, byte[] data){
		// The int code is narrowed to its low 8 bits.
		setCode((byte)code);
		setData(data);
	}

	public M1CardCtrlParam(int code, byte[] data, byte[] param2){
		setCode((byte)code);
		setData(data);
		setParam2(param2);
	}

	public static M1CardCtrlParam Auth(int cmdIndex, int cardId){
		byte[] data = new byte[8]; int off = 0;
		// cmdIndex fills bytes 0 to 3 and cardId fills bytes 4 to 7; each write returns 4 to
		// advance off.
		off += writeIntLittleEndian(cmdIndex, data, off);
		off += writeIntLittleEndian(cardId, data, off);
		return new M1CardCtrlParam(6, data);
	}

	public static M1CardCtrlParam CardReq(){
		// Commands without arguments leave data null, and setSend passes that null to appendData.
		return new M1CardCtrlParam(4, null);
	}

	public static M1CardCtrlParam Close(){
		return new M1CardCtrlParam(2, null);
	}

	public static M1CardCtrlParam Decrement(int cmdIndex, int dVal){
		byte[] data = new byte[8]; int off = 0;
		off += writeIntLittleEndian(cmdIndex, data, off);
		off += writeIntLittleEndian(dVal, data, off);
		return new M1CardCtrlParam(10, data);
	}

	public static M1CardCtrlParam Increment(int cmdIndex, int dVal){
		byte[] data = new byte[8]; int off = 0;
		off += writeIntLittleEndian(cmdIndex, data, off);
		off += writeIntLittleEndian(dVal, data, off);
		return new M1CardCtrlParam(9, data);
	}

	public static M1CardCtrlParam Open(){
		return new M1CardCtrlParam(1, null);
	}

	public static M1CardCtrlParam Read(int blockIdx){
		byte[] data = new byte[4]; int off = 0;
		off += writeIntLittleEndian(blockIdx, data, off);
		return new M1CardCtrlParam(7, data);
	}

	public static M1CardCtrlParam ReadID(){
		return new M1CardCtrlParam(3, null);
	}

	public static M1CardCtrlParam Restore(int cmdIndex){
		byte[] data = new byte[4]; int off = 0;
		off += writeIntLittleEndian(cmdIndex, data, off);
		return new M1CardCtrlParam(12, data);
	}

	public static M1CardCtrlParam SetKey(byte[] key){
		return new M1CardCtrlParam(5, key);
	}

	public static M1CardCtrlParam Transfer(int blockIdx){
		byte[] data = new byte[4]; int off = 0;
		off += writeIntLittleEndian(blockIdx, data, off);
		return new M1CardCtrlParam(11, data);
	}

	public static M1CardCtrlParam Write(int blockIdx, byte[] data){
		byte[] d = new byte[4]; int off = 0;
		off += writeIntLittleEndian(blockIdx, d, off);
		// The block index goes into data and the caller's bytes go into param2, so setSend sends
		// the block number before the payload.
		return new M1CardCtrlParam(8, d, data);
	}

	/**
	 * Writes the lowest byte first, so 0x01020304 becomes 04 03 02 01. dest needs at least offset
	 * + 4 bytes, otherwise ArrayIndexOutOfBoundsException is thrown. The fixed return of 4 is the
	 * number of bytes written.
	 */
	public static int writeIntLittleEndian(int data, byte[] dest, int offset) {
		dest[offset+0] = (byte) (data >> 0 & 0xFF);
		dest[offset+1] = (byte) (data >> 8 & 0xFF);
		dest[offset+2] = (byte) (data >> 16 & 0xFF);
		dest[offset+3] = (byte) (data >> 24 & 0xFF);
		return 4;
	}
	public byte getCode() {
		return code;
	}
	public byte[] getData() {
		return data;
	}
	public byte[] getParam2() {
		return param2;
	}
	public void setCode(byte code) {
		this.code = code;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public void setParam2(byte[] param2) {
		this.param2 = param2;
	}

	public void setSend(MessageRequest send){
		// The order is fixed: code byte, then data, then param2 only if it is non-null.
		send.appendByte(getCode());
		send.appendData(getData());
		if (getParam2() != null){
			send.appendBytes(getParam2());
		}
	}
}
