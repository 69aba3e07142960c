/*
 * Upper-case hex of the bytes, two digits each, via NumberUtil.
 */
package com.daldelin.ypos.usdk.util;

public class StringUtil {

	public static String toHexString(byte[] bytes) {
		return NumberUtil.byte2HexStr(bytes);
	}
}
