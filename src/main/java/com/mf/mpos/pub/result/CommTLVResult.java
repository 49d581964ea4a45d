/*
 * Parses a response payload into a map from one-byte tag to value bytes, and offers typed reads
 * over that map. loadFromRecv fills tlvs. GetBytes looks up a tag, and the GetInt, GetBoolean,
 * GetString and GetStringHex2Asc readers all build on it, so a missing tag reads as 0, false or
 * null. Subclasses call loadFromRecv first and then copy tags into their own fields.
 */
package com.mf.mpos.pub.result;

import android.util.Log;

import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageResponse;

import java.util.HashMap;

public class CommTLVResult extends CommResult {
	/**
	 * loadFromRecv never clears this map, so a second load merges into the first; a tag repeated
	 * in one payload keeps its last value.
	 */
	public HashMap<Byte, byte[]> tlvs = new HashMap<Byte, byte[]>();

	public static int bytesToInt(byte[] bSrc) {
		if(bSrc!=null) {
			return bytesToIntAt(bSrc, 0, bSrc.length);
		}
		return 0;
	}

	// Big-endian integer from datalen bytes starting at index
	public static int bytesToIntAt(byte[] bSrc, int index, int datalen) {
		int ret = 0;
		if(bSrc!=null) {
			int i;
			int calclen = datalen;
			for (i = 0; i < calclen; i++) {
				// Each byte shifts the total left by 8 bits: {0x01, 0x02} gives 1*256+2 = 258.
				// Values longer than four bytes overflow int.
				ret = ret * 256 + (bSrc[index + i] & 0xFF);
			}
		}
		return ret;
	}

	public boolean GetBoolean(byte tag) {
		// True only when the value decodes to exactly 1. {0x00, 0x01} is true, while {0x02} or a
		// missing tag is false.
		return GetInt(tag) == 1 ? true : false;
	}

	public boolean GetBoolean(ReadCardResult.Tag tag) {
		return GetBoolean(tag.toByte());
	}

	public byte[] GetBytes(byte tag) {
		if (tlvs.containsKey(tag)) {
			return tlvs.get(tag);
		} else
			return null;
	}

	public int GetInt(byte tag) {
		return bytesToInt(GetBytes(tag));
	}

	public int GetInt(ReadCardResult.Tag tag) {
		return GetInt(tag.toByte());
	}

	public String GetString(byte tag) {
		if (null != GetBytes(tag)) {
			// Decodes the bytes with the platform default charset.
			return new String(GetBytes(tag));
		} else
			return null;
	}

	public String GetString(ReadCardResult.Tag tag) {
		return GetString(tag.toByte());
	}

	public String GetStringHex2Asc(byte tag) {
		byte[] dat = GetBytes(tag);
		if (dat != null) {
			return Misc.hex2asc(dat, dat.length * 2, 0);
		} else
			return null;
	}

	public String GetStringHex2Asc(ReadCardResult.Tag tag) {
		return GetStringHex2Asc(tag.toByte());
	}

	// Parses records of 1-byte tag, 2-byte length and value
	public void loadFromRecv(MessageResponse message) {
		int readto = 0;
		byte[] recv = message.getData();

		while (readto < recv.length) {
			byte tag = recv[readto++];
			// Stops when fewer than two bytes remain for the length field, so a trailing lone tag
			// byte is dropped.
			if (recv.length - readto < 2) {
				break;
			}
			int taglen = bytesToIntAt(recv, readto, 2);
			readto += 2;
			Log.d("CommTLVResult", "loadFromRecv len:" + taglen);
			// A length running past the payload ends parsing and keeps the records already stored.
			// For example, 01 00 05 AA stores nothing for tag 1.
			if (taglen > recv.length - readto) {
				break;
			}

			byte[] tlvdata = new byte[taglen];
			System.arraycopy(recv, readto, tlvdata, 0, taglen);
			tlvs.put(tag, tlvdata);
			readto += taglen;
		}
	}
}
