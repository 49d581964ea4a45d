/*
 * Turns a device reply into a result map. On NOERROR it keeps the reply bytes as TLV data, stores
 * tag 0 as "return" when present, and sets respCode 000000. Any other communication result sets
 * respCode 999999 along with that result's name. Callers copy chosen tags into params, and getRet
 * adds params under respData only when there are any.
 */
package com.mf.mpos.ktc;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageResponse;

import java.util.HashMap;
import java.util.Map;

public class FunctionRes
{
	public MessageResponse response;
	public byte[] data;
	public Map<String, String> params = new HashMap<String, String>();
	public Map<String, Object> extras = new HashMap<String, Object>();

	public static final String KC999999 = "999999";
	public static final String KC000000 = "000000";
	public static final String KC100001 = "100001";

	public static final String RESPCODE = "respCode";
	public static final String RESPDESC = "respDesc";
	public static final String RESPDATA = "respData";

	public static int readBigEndian(byte[] data, int pos, int len)
	{
		int x = 0;
		if (data != null) for (int n = 0; n < len; n++)
		{
			// Reads len bytes as an unsigned big-endian number, so 01 02 gives 258.
			x = x * 256 + (data[pos + n] & 0xFF);
		}

		return x;
	}

	public byte[] get(int tag)
	{
		int pos = 0;

		// Walks the reply one entry at a time (2-byte tag, 2-byte length, value) and stops at the
		// first length that overruns the data. The first matching tag is returned.
		while (data != null && pos + 4 <= data.length)
		{
			int tag2 = readBigEndian(data, pos, 2);
			pos += 2;
			int len = readBigEndian(data, pos, 2);
			pos += 2;

			if (len > data.length - pos)
			{
				break;
			}

			if (tag2 == tag)
			{
				byte[] value = new byte[len];
				Misc.memcpy(value, 0, data, pos, len);
				return value;
			}
			else
			{
				pos += len;
			}
		}

		return null;
	}

	public int getint(int tag)
	{
		byte[] data = get(tag);
		int x = 0;
		// Values are little-endian, unlike the headers: at most four bytes are read from the
		// highest down, so 05 01 gives 261.
		for (int n = Math.min(data.length, 4) - 1; n >= 0; n--)
		{
			x = (x << 8) | (data[n] & 0xFF);
		}
		return x;
	}

	public void sethex(int tag, String key)
	{
		byte[] data = get(tag);
		String value = Misc.hex2asc(data);
		params.put(key, value);
	}

	public void setint(int tag, String key)
	{
		int value = getint(tag);
		params.put(key, Integer.toString(value));
	}

	public void returnint()
	{
		setint(0, "return");
	}

	public FunctionRes(MessageResponse response)
	{
		this.response = response;

		if (response.getCommResult() == CommEnum.COMMRET.NOERROR)
		{
			data = response.getData();

			if (get(0) != null)
			{
				returnint();
			}

			extras.put(RESPCODE, KC000000);
			extras.put(RESPDESC, "execute successful");
		}
		else
		{
			extras.put(RESPCODE, KC999999);
			extras.put(RESPDESC, response.getCommResult().name());
		}
	}

	public Map<String, Object> getRet()
	{
		if (params.size() > 0)
		{
			extras.put(RESPDATA, params);
		}

		return extras;
	}
}
