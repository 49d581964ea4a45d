/*
 * Carries the parameters of one EMV transaction request, which EmvModuleBase and SyncEmvModule
 * hand to TransInfoCommand or TransInfoOperation. Fields marked @EmvTagDefined are bound to an EMV
 * tag number; forced, aborted, status, the three option structures, pinRequired and online carry
 * no tag. The class only stores values: setters do no checking and keep arrays and structures by
 * reference.
 */
package com.newland.me.emv2;

import com.newland.emv.jni.type.emv_opt;
import com.newland.emv.jni.type.ep_opt;
import com.newland.emv.jni.type.rf_transdata;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

public class EmvTransParams extends AbstractEmvPackage {
	/**
	 * FLAG_OFF_ALT and FLAG_OFF are both 0, and FLAG_ON_ALT and FLAG_ON both 1, so either name of
	 * a pair gives the same value.
	 */
	public static final int FLAG_OFF_ALT = 0;

	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 0;

	public static final int FLAG_ON_ALT = 0x01;

	/**
	 * 金额
	 * 
	 */
	@EmvTagDefined(tag = 0x9f02)
	private String amountAuthorized;
	/**
	 * 额外金额
	 * 
	 */
	@EmvTagDefined(tag = 0x9f03)
	private String amountOther;

	/**
	 * 交易类型
	 * 
	 */
	@EmvTagDefined(tag = 0x9c)
	private int transType;

	/**
	 * Bound to tag 0xdf7c, and set and read as a plain int with no range check.
	 */
	@EmvTagDefined(tag = 0xdf7c)
	private int option;

	/**
	 * Bound to tag 0xdf71; no check ties it to mode or channel.
	 */
	@EmvTagDefined(tag = 0xdf71)
	private int cardMode;

	/**
	 * 工作模式
	 * 
	 */
	@EmvTagDefined(tag = 0xdf70)
	private int mode = 0;

	/**
	 * 通道
	 * 
	 */
	@EmvTagDefined(tag = 0xdf73)
	private int channel;

	/**
	 * 开关，1为开，0为关
	 * 
	 */
	@EmvTagDefined(tag = 0xdf72)
	private int switchValue = 1;

	/**
	 * 卡上数据
	 * 
	 */
	@EmvTagDefined(tag = 0xdf74)
	private byte[] cardData;

	/**
	 * 额外数据
	 * 
	 */
	@EmvTagDefined(tag = 0xdf35)
	private byte[] extraData;

	/**
	 * 是否强制结束emv
	 * 
	 */
	private boolean forced;

	/**
	 * 是否中断emv
	 * 
	 */
	private boolean aborted;

	/**
	 * 交易状态
	 * 
	 */
	private int status;

	/**
	 * The three option structures below are stored as given and bound to no tag.
	 */
	private ep_opt epOpt;

	private rf_transdata rfTransData;

	private emv_opt emvOpt;

	/**
	 * 是否配置onlinePin输入
	 * 
	 */
	private boolean pinRequired;

	/**
	 * 是否配置联机密码
	 * 
	 */
	private boolean online;

	public String getAmountAuthorized() {
		return amountAuthorized;
	}

	public void setTransType(int transType) {
		this.transType = transType;
	}

	public rf_transdata getRfTransData() {
		return rfTransData;
	}

	public void setEmvOpt(emv_opt emvOpt) {
		this.emvOpt = emvOpt;
	}

	public void setEpOpt(ep_opt epOpt) {
		this.epOpt = epOpt;
	}

	public void setRfTransData(rf_transdata rfTransData) {
		this.rfTransData = rfTransData;
	}

	public void setAmountAuthorized(String amountAuthorized) {
		this.amountAuthorized = amountAuthorized;
	}

	/**
	 * Stores the flag as 1 or 0, the int form the tagged field holds.
	 */
	public void setSwitchValue(boolean value) {
		this.switchValue = value ? 1 : 0;
	}

	/**
	 * The array is kept by reference, so later changes by the caller show through getCardData.
	 */
	public void setCardData(byte[] cardData) {
		this.cardData = cardData;
	}

	public String getAmountOther() {
		return amountOther;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setAmountOther(String amountOther) {
		this.amountOther = amountOther;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public int getTransType() {
		return transType;
	}

	public void setCardMode(int cardMode) {
		this.cardMode = cardMode;
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	public int getMode() {
		return mode;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setPinRequired(boolean pinRequired) {
		this.pinRequired = pinRequired;
	}

	public int getCardMode() {
		return cardMode;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * True only when the stored value is exactly 1; it starts at 1, so this is true until
	 * setSwitchValue(false) runs.
	 */
	public boolean isSwitchValue() {
		return switchValue == 1;
	}

	public int getChannel() {
		return channel;
	}

	public byte[] getCardData() {
		return cardData;
	}

	public byte[] getExtraData() {
		return extraData;
	}

	public int getOption() {
		return option;
	}

	public boolean isForced() {
		return forced;
	}

	public boolean isAborted() {
		return aborted;
	}

	public int getStatus() {
		return status;
	}

	public ep_opt getEpOpt() {
		return epOpt;
	}

	public emv_opt getEmvOpt() {
		return emvOpt;
	}

	public boolean isPinRequired() {
		return pinRequired;
	}

	public boolean isOnline() {
		return online;
	}

}
