package com.newland.mpos.payswiff.me.cmd.pin;

import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtypex.codec.EnumCodec;

/**
 * Codecs of the online-PIN configuration payload.
 */
public final class PinConfigEncoder {

	/**
	 * Never instantiated; it only holds the nested codecs.
	 */
	private PinConfigEncoder() {
	}

	/** The key management type as one byte: MKSK 0x01, DUKPT 0x02. */
	public static class PinManageEncoder extends EnumCodec {

		public PinManageEncoder() {
			// One byte array per PinManageType constant: MKSK is 0x01 and DUKPT is 0x02.
			super(PinManageType.class, new byte[][]{{0x01}, {0x02}});
		}
	}
}
