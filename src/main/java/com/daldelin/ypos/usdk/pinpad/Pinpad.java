/*
 * Key type selectors 0 to 4 and key offsets for the PIN pad. KEYTYPE_ENC_DEC_KEY is an alias of
 * KEYTYPE_TD_KEY_2 (4) rather than a separate type.
 */
package com.daldelin.ypos.usdk.pinpad;

public class Pinpad {
	/** 主密钥*/
	public static final int KEYTYPE_MAIN_KEY=0;
	/** MAC密钥*/
	public static final int KEYTYPE_MAC_KEY=1;
	/**PIN密钥*/
	public static final int KEYTYPE_PIN_KEY=2;
	/**3DES密钥 ，同时做为加解密主密钥*/
	public static final int KEYTYPE_TD_KEY=3;
	/**3DES密钥 ，同时做为加解密主密钥*/
	public static final int KEYTYPE_TD_KEY_2=4;
	/**加密解密主密钥*/
	public static final int KEYTYPE_ENC_DEC_KEY=KEYTYPE_TD_KEY_2;
	
	/**重载键盘*/
	public static final int KEYOFFSET_MAINKEY=1;
	/**
	 * The offsets after the main key step by 8: 100, 108, 116, 124.
	 */
	public static final int KEYOFFSET_PINKEY=100;
	public static final int KEYOFFSET_MACKEY=108;
	public static final int KEYOFFSET_TDKEY=116;
	public static final int KEYOFFSET_ENC_MAINKEY=124;
}
