/*
 * TMS binder created on each getTMS call; it only keeps the context it is given.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;

import com.daldelin.ypos.usdk.aidl.AidlTMS;

public class TMSPara extends AidlTMS.Stub {
	private Context mContext;

	public TMSPara(Context context) {
		mContext = context;
	}
}
