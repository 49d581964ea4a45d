package com.newland.mpos.payswiff.me.a.b;

import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtypex.codec.FieldCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of card readers as one bit mask byte: swiper 0x01, IC card 0x02, contactless (NC) card 0x04. Null or
 * an empty set means every reader.
 */
public class ModuleTypesCodec implements FieldCodec {

	/**
	 * Bit i stands for READERS[i], so this order fixes the mask bits and the order of decoded
	 * arrays.
	 */
	static final ModuleType[] READERS = {ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD, ModuleType.COMMON_NCCARD};

	@Override
	public byte[] encode(Object value, int length) {
		int mask = 0;
		// Types outside READERS add no bit. Example: IC card and NC card give 0x06.
		for (ModuleType t : (ModuleType[]) value) {
			for (int i = 0; i < READERS.length; i++) {
				if (READERS[i] == t) {
					mask |= 1 << i;
				}
			}
		}
		// When no bit is set, every reader is asked for.
		return new byte[]{(byte) (mask == 0 ? 0x07 : mask)};
	}

	@Override
	public Object decode(byte[] data, int offset, int length) {
		List<ModuleType> types = new ArrayList<ModuleType>();
		for (int i = 0; i < READERS.length; i++) {
			// Only the byte at offset is read, and bits above 0x04 are ignored; a zero byte
			// decodes to an empty array.
			if ((data[offset] & (1 << i)) != 0) {
				types.add(READERS[i]);
			}
		}
		return types.toArray(new ModuleType[0]);
	}
}
