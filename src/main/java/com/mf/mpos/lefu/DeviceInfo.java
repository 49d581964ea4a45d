/*
 * Holds a device's connection mode, communication identifier and name as plain mutable fields with
 * getters and setters and no validation.
 */
package com.mf.mpos.lefu;

import com.mf.mpos.pub.CommEnum;

/**
 * 该类用来保存设备的基本信息
 */
public class DeviceInfo {
	/**
	 * Defaults to Bluetooth, so a new instance reports that channel until setDevChannel changes
	 * it, while identifier and name start as null.
	 */
	private CommEnum.CONNECTMODE mode = CommEnum.CONNECTMODE.BLUETOOTH;
	private String identifier;
	private String name;

	/**
	 * 获得设备连接方式
	 */
	public CommEnum.CONNECTMODE getDevChannel() {
		return mode;
	}

	/**
	 * 获得设备通信标识
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * 获得设备名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置设备连接方式
	 */
	public void setDevChannel(CommEnum.CONNECTMODE mode) {
		this.mode = mode;
	}

	/**
	 * 设置设备通信标识
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * 设置设备名称
	 */
	public void setName(String name) {
		this.name = name;
	}
}
