/*
 * PBOC binder created on each getPBOC call; it only keeps the context it is given.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;

import com.daldelin.ypos.usdk.aidl.AidlPBOC;

public class PBOCPara extends AidlPBOC.Stub {
	private Context mContext;

	public PBOCPara(Context context) {
		mContext = context;
	}
}
