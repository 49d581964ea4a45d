/*
 * Wraps a list of transaction log entries. Each LogRecord keeps its fields as raw byte arrays, and
 * nothing here decodes them into amounts, dates or text.
 */
package com.mf.mpos.pub.result;

import java.util.List;

/**
 * 交易日志结果内容类
 */
public class QueryLogRecordResult extends CommResult {

	/**
	 * Null until setList is called. The setter stores the list reference it is given, so later
	 * changes to that list show through getList.
	 */
	private List<LogRecord> list;

	public List<LogRecord> getList() {
		return list;
	}

	public void setList(List<LogRecord> list) {
		this.list = list;
	}

	/**
	 * Static, so records can be built without an outer result instance. Each field is null until
	 * its setter runs.
	 */
	public static class LogRecord {
		private byte[] transType;// 交易类型
		private byte[] authAmount;// 金额
		private byte[] otherAmount;// 其他金额
		private byte[] currencyCode;// 交易货币代码
		private byte[] countryCode;// 终端国家代码
		private byte[] transDate;// 交易日期
		private byte[] transTime;// 交易时间
		private byte[] merchantName;// 商家名称
		/**
		 * Stored as raw bytes. To read a number, a caller can pass it to CommTLVResult.bytesToInt,
		 * which reads big-endian.
		 */
		private byte[] count;// 流水次数

		public byte[] getAuthAmount() {
			return authAmount;
		}

		public byte[] getCount() {
			return count;
		}

		public byte[] getCountryCode() {
			return countryCode;
		}

		public byte[] getCurrencyCode() {
			return currencyCode;
		}

		public byte[] getMerchantName() {
			return merchantName;
		}

		public byte[] getOtherAmount() {
			return otherAmount;
		}

		public byte[] getTransDate() {
			return transDate;
		}

		public byte[] getTransTime() {
			return transTime;
		}

		public byte[] getTransType() {
			return transType;
		}

		public void setAuthAmount(byte[] authAmount) {
			this.authAmount = authAmount;
		}

		public void setCount(byte[] count) {
			this.count = count;
		}

		public void setCountryCode(byte[] countryCode) {
			this.countryCode = countryCode;
		}

		public void setCurrencyCode(byte[] currencyCode) {
			this.currencyCode = currencyCode;
		}

		public void setMerchantName(byte[] merchantName) {
			this.merchantName = merchantName;
		}

		public void setOtherAmount(byte[] otherAmount) {
			this.otherAmount = otherAmount;
		}

		public void setTransDate(byte[] transDate) {
			this.transDate = transDate;
		}

		public void setTransTime(byte[] transTime) {
			this.transTime = transTime;
		}

		public void setTransType(byte[] transType) {
			this.transType = transType;
		}

	}
}
