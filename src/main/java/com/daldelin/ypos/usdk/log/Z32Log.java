/*
 * Forwards each call unchanged to the Android Log method of the same level, with the same tag and
 * message.
 */
package com.daldelin.ypos.usdk.log;

import android.util.Log;

public class Z32Log {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
