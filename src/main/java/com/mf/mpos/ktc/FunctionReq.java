/*
 * Builds a request as TLV entries in a fixed 4096-byte buffer, with index marking where the next
 * entry goes. The constructor writes the function number as tag 0, so arguments start at tag 1.
 */
package com.mf.mpos.ktc;

import com.mf.mpos.util.Misc;

public class FunctionReq
{
	public byte[] data;
	public int index;

	public FunctionReq(int function)
	{
		this.data = new byte[1024 * 4];
		this.index = 0;

		tlv_add(0, function);
	}

	public int getIndex()
	{
		return index;
	}

	public byte[] getReq()
	{
		return data;
	}

	public int tlv_add(int tag, int value)
	{
		// integer values are sent little-endian
		byte[] tl = new byte[4];
		tl[0] = (byte) (value & 0xFF);
		tl[1] = (byte) ((value >> 8) & 0xFF);
		tl[2] = (byte) ((value >> 16) & 0xFF);
		tl[3] = (byte) ((value >> 24) & 0xFF);

		return tlv_add(tag, tl);
	}

	public int tlv_add(int tag, String value)
	{
		return tlv_add(tag, value.getBytes());
	}

	public int tlv_add(int tag, byte[] value)
	{
		// tag and length are two bytes each, big-endian
		data[index++] = (byte) (tag / 256);
		data[index++] = (byte) (tag % 256);
		// Each entry takes 4 plus value-length bytes. For example, tag 1 with a 4-byte int is
		// written as 00 01 00 04 followed by the value.
		short length = (short) value.length;
		data[index++] = (byte) (length / 256);
		data[index++] = (byte) (length % 256);
		System.arraycopy(value, 0, data, index, length);
		index += length;
		return index;
	}

	public int tlv_add_hex(int tag, String value)
	{
		return tlv_add(tag, Misc.asc2hex(value, value.length(), 0));
	}
}
