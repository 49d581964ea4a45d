/*
 * Holds an EMV transaction outcome: an AID list string, the card number and a result code. The
 * nested EnumTransResult maps codes 1 to 4 to its constants and back.
 */
package com.mf.mpos.pub.result;

/**
 * EMV交易结果类
 *
 */
public class EmvTransResult extends CommResult {
	/**
	 * AID列表
	 */
	private String aidList;
	/**
	 * 卡号
	 */
	private String cardNo;
	/**
	 * EMV交易结果
	 */
	private EnumTransResult emvTransResult;

	public String getAidList() {
		return aidList;
	}

	public String getCardNo() {
		return cardNo;
	}

	public EnumTransResult getEmvTransResult() {
		return emvTransResult;
	}

	public void setAidList(String aidList) {
		this.aidList = aidList;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setEmvTransResult(EnumTransResult emvTransResult) {
		this.emvTransResult = emvTransResult;
	}

	/**
	 * 交易返回类型
	 *
	 */
	public enum EnumTransResult {
		SUCCESS((byte) 0x01), // 交易成功
		FAIL((byte) 0x02), // 交易失败
		CARD_LOCK((byte) 0x03), // 卡锁
		APP_LOCK((byte) 0x04);// 应用锁

		private byte value;

		private EnumTransResult(byte value) {
			this.value = value;
		}

		/**
		 * Starts at SUCCESS, so any byte other than 1 to 4, such as 0 or 5, also yields SUCCESS.
		 * For example, 3 yields CARD_LOCK.
		 */
		public static EnumTransResult toEnum(byte value) {
			EnumTransResult result = SUCCESS;
			switch (value) {
			case 1:
				result = EnumTransResult.SUCCESS;
				break;
			case 2:
				result = EnumTransResult.FAIL;
				break;
			case 3:
				result = EnumTransResult.CARD_LOCK;
				break;
			case 4:
				result = EnumTransResult.APP_LOCK;
				break;
			}
			return result;
		}

		/**
		 * Returns the code passed to the constructor, so toEnum(x.toByte()) gives back x for each
		 * of the four constants.
		 */
		public byte toByte() {
			return value;
		}
	}

}
