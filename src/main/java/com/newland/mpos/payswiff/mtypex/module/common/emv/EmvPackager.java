/*
 * Packs and unpacks EMV value objects as BER-TLV. pack walks the tagged fields of an
 * AbstractEmvPackage, converts each non-null value with encodeValue and writes it with writeTlv.
 * unpack splits the data with parseTlv and puts each value into the field with that tag through
 * decodeValue, or keeps it as an external when no field has the tag. The static dictionary picks
 * the value format and length for each tag, and any tag missing from it is handled as binary.
 * unpackList runs unpack over each length-prefixed record of a list.
 */
package com.newland.mpos.payswiff.mtypex.module.common.emv;

import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagDefined;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagRef;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BER-TLV packer of the EMV value objects: each {@link EmvTagDefined} field is one TLV. The tag dictionary gives
 * the value format of the tags that are not plain binary: "n" BCD digits (left-padded to the tag's length),
 * "cn" BCD digits padded with F on the right, "an" text. Other strings are text; ints are big-endian without
 * leading zero bytes.
 */
public class EmvPackager {

	/**
	 * Text values are written and read in GBK in both directions, so encodeValue and decodeValue
	 * stay symmetric for text.
	 */
	private static final Charset GBK = Charset.forName("GBK");
	private static final Map<Integer, EmvTagRef> DICTIONARY;

	static {
		// Each entry gives tag, format and length in bytes. The length is used only for N values
		// and for ints, and 0 means the value is not padded or cut to a fixed size.
		Map<Integer, EmvTagRef> d = new HashMap<Integer, EmvTagRef>();
		put(d, 0x5A, EmvTagRef.FORMAT_CN, 0);
		put(d, 0x5F24, EmvTagRef.FORMAT_N, 3);
		put(d, 0x5F34, EmvTagRef.FORMAT_N, 1);
		put(d, 0x5F2A, EmvTagRef.FORMAT_N, 2);
		put(d, 0x9F1A, EmvTagRef.FORMAT_N, 2);
		put(d, 0x9F02, EmvTagRef.FORMAT_N, 6);
		put(d, 0x9F03, EmvTagRef.FORMAT_N, 6);
		put(d, 0x9C, EmvTagRef.FORMAT_N, 1);
		put(d, 0x9A, EmvTagRef.FORMAT_N, 3);
		put(d, 0xDF05, EmvTagRef.FORMAT_N, 4);
		put(d, 0x9F1E, EmvTagRef.FORMAT_AN, 8);
		put(d, 0x9F1C, EmvTagRef.FORMAT_AN, 8);
		put(d, 0x9F16, EmvTagRef.FORMAT_AN, 15);
		put(d, 0x8A, EmvTagRef.FORMAT_AN, 2);
		put(d, 0x50, EmvTagRef.FORMAT_AN, 0);
		put(d, 0x5F20, EmvTagRef.FORMAT_AN, 0);
		put(d, 0x57, EmvTagRef.FORMAT_B, 0);
		put(d, 0x82, EmvTagRef.FORMAT_B, 2);
		put(d, 0x95, EmvTagRef.FORMAT_B, 5);
		put(d, 0x9F26, EmvTagRef.FORMAT_B, 8);
		put(d, 0x9F27, EmvTagRef.FORMAT_B, 1);
		put(d, 0x9F36, EmvTagRef.FORMAT_B, 2);
		put(d, 0x9F37, EmvTagRef.FORMAT_B, 4);
		put(d, 0x9F10, EmvTagRef.FORMAT_B, 0);
		put(d, 0x9F06, EmvTagRef.FORMAT_B, 0);
		put(d, 0x9F22, EmvTagRef.FORMAT_B, 1);
		put(d, 0x9F1B, EmvTagRef.FORMAT_B, 4);
		put(d, 0x9F66, EmvTagRef.FORMAT_B, 4);
		DICTIONARY = Collections.unmodifiableMap(d);
	}

	private static void put(Map<Integer, EmvTagRef> d, int tag, String format, int length) {
		d.put(tag, new EmvTagRef(tag, format, length));
	}

	/** The tags this packager knows, by tag. */
	public Map<Integer, EmvTagRef> getSupportTagMapping() {
		return DICTIONARY;
	}

	/** The TLVs of the object's set fields, in declaration order; its externals are not packed. */
	public byte[] pack(AbstractEmvPackage object) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getTaggedFields sets the order of the output TLVs. A null field is skipped, so it
		// produces no TLV at all rather than an empty one.
		for (Field f : AbstractEmvPackage.getTaggedFields(object.getClass())) {
			f.setAccessible(true);
			Object value;
			try {
				value = f.get(object);
			} catch (IllegalAccessException e) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "cannot read " + f.getName(), e);
			}
			if (value == null) {
				continue;
			}
			int tag = f.getAnnotation(EmvTagDefined.class).tag();
			writeTlv(out, tag, encodeValue(tag, value));
		}
		return out.toByteArray();
	}

	/**
	 * Reads TLV data into into (or a new cls when into is null). Tags without a field are kept as externals.
	 */
	public <T> T unpack(byte[] data, Class<T> cls, T into) {
		// When into is given, its current field values stay unless a TLV overwrites them. Fields
		// are looked up on cls, not on the class of into.
		T target = into != null ? into : newInstance(cls);
		if (data == null) {
			return target;
		}
		Map<Integer, Field> fields = new HashMap<Integer, Field>();
		for (Field f : AbstractEmvPackage.getTaggedFields(cls)) {
			f.setAccessible(true);
			fields.put(f.getAnnotation(EmvTagDefined.class).tag(), f);
		}
		// parseTlv keeps one value per tag, so when a tag repeats, the last value is the one set.
		for (Map.Entry<Integer, byte[]> tlv : parseTlv(data, 0, data.length).entrySet()) {
			Field f = fields.get(tlv.getKey());
			try {
				if (f != null) {
					f.set(target, decodeValue(tlv.getKey(), tlv.getValue(), f.getType()));
				} else if (target instanceof AbstractEmvPackage) {
					((AbstractEmvPackage) target).setExternal(tlv.getKey(), tlv.getValue());
				}
			} catch (IllegalAccessException e) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "cannot set " + f.getName(), e);
			}
		}
		return target;
	}

	/**
	 * Reads a list of records, each given as a big-endian length of lengthBytes bytes and then its TLV data.
	 */
	public <T> List<T> unpackList(byte[] data, Class<T> cls, int lengthBytes) {
		List<T> list = new ArrayList<T>();
		if (data == null) {
			return list;
		}
		int pos = 0;
		// With lengthBytes 2, the data 00 03 82 01 00 gives one 3-byte record. A tail shorter than
		// lengthBytes is ignored, while a length that runs past the data throws.
		while (pos + lengthBytes <= data.length) {
			int len = ISOUtils.bytesToInt(data, pos, lengthBytes);
			pos += lengthBytes;
			if (pos + len > data.length) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "record list ends inside a record");
			}
			list.add(unpack(Arrays.copyOfRange(data, pos, pos + len), cls, null));
			pos += len;
		}
		return list;
	}

	/** The TLVs in data[offset..end), by tag, in order. */
	public static Map<Integer, byte[]> parseTlv(byte[] data, int offset, int end) {
		// Insertion order keeps the tags in data order. A repeated tag keeps its first position
		// but takes the later value.
		Map<Integer, byte[]> tlvs = new java.util.LinkedHashMap<Integer, byte[]>();
		int pos = offset;
		while (pos < end) {
			int tag = data[pos++] & 0xFF;
			// When the low five bits of the first byte are all set, more tag bytes follow for as
			// long as each has its top bit set: 9F 1A gives tag 0x9F1A, and 9F 81 01 gives
			// 0x9F8101.
			if ((tag & 0x1F) == 0x1F) {
				int b;
				do {
					if (pos >= end) {
						throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "TLV ends inside a tag");
					}
					b = data[pos++] & 0xFF;
					tag = (tag << 8) | b;
				} while ((b & 0x80) != 0);
			}
			if (pos >= end) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "TLV ends before the length of " + Integer.toHexString(tag));
			}
			int len = data[pos++] & 0xFF;
			// Above 0x80, the low seven bits count the length bytes that follow: 81 C8 gives 200,
			// and 82 01 2C gives 300.
			if (len > 0x80) {
				int n = len & 0x7F;
				if (pos + n > end) {
					throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "TLV ends inside a length");
				}
				len = ISOUtils.bytesToInt(data, pos, n);
				pos += n;
			}
			if (pos + len > end) {
				throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "TLV ends inside the value of " + Integer.toHexString(tag));
			}
			tlvs.put(tag, Arrays.copyOfRange(data, pos, pos + len));
			pos += len;
		}
		return tlvs;
	}

	public static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
		byte[] t = ISOUtils.intToBytes(tag, true);
		out.write(t, 0, t.length);
		// Values under 128 bytes use the one-byte short form. 128 to 255 bytes use 81 plus one
		// byte (200 gives 81 C8), and larger values use 82 plus two bytes (300 gives 82 01 2C).
		if (value.length < 0x80) {
			out.write(value.length);
		} else if (value.length <= 0xFF) {
			out.write(0x81);
			out.write(value.length);
		} else {
			out.write(0x82);
			out.write(value.length >> 8);
			out.write(value.length);
		}
		out.write(value, 0, value.length);
	}

	private byte[] encodeValue(int tag, Object value) {
		EmvTagRef ref = DICTIONARY.get(tag);
		// A tag absent from the dictionary is treated as binary with no fixed length.
		String format = ref == null ? EmvTagRef.FORMAT_B : ref.getFormat();
		int length = ref == null ? 0 : ref.getLength();
		// A byte[] value goes out unchanged whatever the format, so its length is the caller's to
		// get right.
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value instanceof Boolean) {
			return new byte[]{(byte) ((Boolean) value ? 1 : 0)};
		}
		if (value instanceof Byte) {
			return new byte[]{(Byte) value};
		}
		if (value instanceof Integer) {
			int v = (Integer) value;
			if (EmvTagRef.FORMAT_N.equals(format)) {
				// For N ints the digit count is twice the dictionary length. When that length is
				// 0, the decimal digits are rounded up to even: 123 has 3 digits, (3 + 1) & ~1
				// gives 4, so it becomes 2 BCD bytes.
				return ISOUtils.intToBCD(v, length > 0 ? length * 2 : Integer.toString(v).length() + 1 & ~1, true);
			}
			if (length > 0) {
				// Other ints with a fixed length keep the last length bytes of the 4-byte value:
				// length 2 keeps bytes 2 and 3, so any higher bytes are dropped.
				byte[] full = ISOUtils.intToBytes(v, false);
				return Arrays.copyOfRange(full, Math.max(0, 4 - length), 4);
			}
			return ISOUtils.intToBytes(v, true);
		}
		String s = value.toString();
		if (EmvTagRef.FORMAT_N.equals(format)) {
			// N strings are left-padded with '0' to length * 2 digits: for tag 0x5F24 with length
			// 3, "2512" becomes "002512".
			if (length > 0) {
				s = ISOUtils.padleft(s, length * 2, '0');
			}
			return ISOUtils.str2bcd(s, true);
		}
		if (EmvTagRef.FORMAT_CN.equals(format)) {
			// CN strings get a trailing F when their length is odd: "12345" becomes "12345F" and
			// is written as 12 34 5F.
			if (s.length() % 2 != 0) {
				s = s + "F";
			}
			return ISOUtils.hex2byte(s);
		}
		return s.getBytes(GBK);
	}

	private Object decodeValue(int tag, byte[] value, Class<?> type) {
		EmvTagRef ref = DICTIONARY.get(tag);
		String format = ref == null ? EmvTagRef.FORMAT_B : ref.getFormat();
		if (type == byte[].class) {
			return value;
		}
		if (type == boolean.class || type == Boolean.class) {
			return value.length > 0 && value[0] != 0;
		}
		if (type == byte.class || type == Byte.class) {
			// A byte field takes the last byte of the value, and an empty value gives 0.
			return value.length == 0 ? (byte) 0 : value[value.length - 1];
		}
		if (type == int.class || type == Integer.class) {
			if (EmvTagRef.FORMAT_N.equals(format)) {
				// N ints are read as BCD and all other ints as plain binary, which mirrors the two
				// branches in encodeValue.
				return ISOUtils.bcdToInt(value, 0, value.length);
			}
			return ISOUtils.bytesToInt(value, 0, value.length);
		}
		if (EmvTagRef.FORMAT_N.equals(format)) {
			return ISOUtils.bcd2str(value, 0, value.length);
		}
		if (EmvTagRef.FORMAT_CN.equals(format)) {
			String s = ISOUtils.hexString(value);
			// The digits end at the first F, which removes the padding that encodeValue adds for
			// CN.
			int end = s.indexOf('F');
			return end < 0 ? s : s.substring(0, end);
		}
		return new String(value, GBK);
	}

	private static <T> T newInstance(Class<T> cls) {
		try {
			// The target class needs a no-argument constructor, which may be private.
			Constructor<T> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "cannot create " + cls.getName(), e);
		}
	}
}
