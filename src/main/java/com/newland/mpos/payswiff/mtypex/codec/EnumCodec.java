package com.newland.mpos.payswiff.mtypex.codec;

import com.newland.mpos.payswiff.mtype.DeviceRTException;

import java.util.Arrays;

/**
 * Writes an enum constant as the table entry at its ordinal, and reads a table entry back to the constant. With
 * an empty table the ordinal itself is written as one byte.
 */
public class EnumCodec implements FieldCodec {

	private final Class<? extends Enum> type;
	private final byte[][] table;

	public EnumCodec(Class<? extends Enum> type, byte[][] table) {
		this.type = type;
		this.table = table;
	}

	@Override
	public byte[] encode(Object value, int length) {
		// length is ignored; the table entry decides the size.
		int ordinal = ((Enum<?>) value).ordinal();
		if (table.length == 0) {
			// As one byte, only ordinals up to 255 keep their value.
			return new byte[]{(byte) ordinal};
		}
		// Cloned so the caller cannot change the shared table.
		return table[ordinal].clone();
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		Enum<?>[] constants = type.getEnumConstants();
		byte[] value = Arrays.copyOfRange(data, offset, offset + length);
		if (table.length == 0) {
			// Only the first byte is read.
			return constants[value[0] & 0xFF];
		}
		// Entries past the last constant never match. A match needs the same length as well as the
		// same bytes.
		for (int i = 0; i < table.length && i < constants.length; i++) {
			if (Arrays.equals(table[i], value)) {
				return constants[i];
			}
		}
		throw new DeviceRTException(DeviceRTException.CODEC_ERROR, "unknown " + type.getSimpleName() + " code");
	}
}
