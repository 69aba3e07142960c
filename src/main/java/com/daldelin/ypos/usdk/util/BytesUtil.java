package com.daldelin.ypos.usdk.util;

public class BytesUtil {

	/**
	 * Packs hex text, two digits a byte, high digit first: "12AB" gives {0x12, 0xAB}. An odd last
	 * digit fills the high half of the last byte.
	 */
	public static byte[] ASCII_To_BCD(byte[] ascii, int len) {
		byte[] bcd = new byte[(len + 1) / 2];
		for (int i = 0; i < len; i++) {
			int digit = Character.digit(ascii[i], 16);
			bcd[i / 2] |= (byte) (i % 2 == 0 ? digit << 4 : digit);
		}
		return bcd;
	}
}
