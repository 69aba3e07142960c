/*
 * Keys and values for request extras: a service type flag with the code 0x0301, and a transaction
 * state key with "create" and "get" values.
 */
package com.daldelin.ypos.usdk.para;

public class InputCode {
	public static final String DEVICE_SERVICE_TYPE_FLAG = "device_service_type_flag";
	private static final int DEVICE_SERVICE_TYPE_OFFSET = 0x0300;
	public static final int CHINA_UNIONPAY_SERVICE_TYPE = DEVICE_SERVICE_TYPE_OFFSET + 1;

	public static final String TRANSACTION_STATE = "transaction state";
	public static final String TRANSACTION_STATE_CREATE = "create transation";
	public static final String TRANSACTION_STATE_GET = "get transation";
}
