/*
 * Key codes for the PIN pad's cancel, clear and enter keys.
 */
package com.daldelin.ypos.usdk.pinpad;

public class PinKeyCode {
	public static final int KEY_CANCEL = 0x1b;
	public static final int KEY_CLEAR = 0x65;
	public static final int KEY_ENTER = 0x0D;
}
