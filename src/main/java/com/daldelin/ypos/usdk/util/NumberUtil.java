package com.daldelin.ypos.usdk.util;

public class NumberUtil {

	public static byte[] hexStr2Bytes(String hex) {
		return BytesUtil.ASCII_To_BCD(hex.getBytes(), hex.length());
	}

	/** Upper-case hex, two digits a byte. */
	public static String byte2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/** The big-endian 2-byte value at offset, as a signed short. */
	public static short byte2ToShort(byte[] bytes, int offset) {
		return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
	}
}
