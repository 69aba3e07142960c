/*
 * Carries terminal details (type, maker, operating-system code and serial number) as string extras
 * on the Intent kept by the base class. Each setter and its getter share one key constant, and a
 * getter returns null when its value has not been set.
 */
package com.daldelin.ypos.usdk.para;

import android.content.Intent;

public class OutputTerminalInfo extends BaseDecoration {

	public OutputTerminalInfo(Intent intent) {
		super(intent);
	}

	/**
	 * Extra keys; code that reads the Intent directly must use these exact strings.
	 */
	public static final String TERMINAL_TYPE = "terminal_type";
	public static final String EQUIPMENT_MANUFACTURERS = "equipment_manufacturers";
	public static final String PLATFORM = "platform";
	public static final String SERIAL_NUMBER = "serial_number";

	/**
	 * 设置终端类型
	 *
	 * @param terminalType
	 */
	public void setTerminalType(String terminalType) {
		intent.putExtra(TERMINAL_TYPE, terminalType);
	}

	/**
	 * 获取终端类型
	 */
	public String getTerminalType() {
		return intent.getStringExtra(TERMINAL_TYPE);
	}

	/**
	 * 设置设备生产厂商信息
	 *
	 * @param em
	 */
	public void setEquipmentManufacturers(String em) {
		intent.putExtra(EQUIPMENT_MANUFACTURERS, em);
	}

	/**
	 * 获取设备生产厂商信息
	 */
	public String getEquipmentManufacturers() {
		return intent.getStringExtra(EQUIPMENT_MANUFACTURERS);
	}

	/**
	 * 设置操作系统代码
	 *
	 * @param platform
	 */
	public void setPlatform(String platform) {
		intent.putExtra(PLATFORM, platform);
	}

	/**
	 * 获取操作系统代码
	 */
	public String getPlatform() {
		return intent.getStringExtra(PLATFORM);
	}

	/**
	 * 设置设备序列号
	 *
	 * @param sn
	 */
	public void setSn(String sn) {
		intent.putExtra(SERIAL_NUMBER, sn);
	}

	/**
	 * 获取设备序列号
	 */
	public String getSn() {
		return intent.getStringExtra(SERIAL_NUMBER);
	}

}
