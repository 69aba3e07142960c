/*
 * Maps a stored status code to a user-facing string from the app's resources. setStatus records
 * the code and the message type together, and getMsg switches on the code, consulting the type
 * only for code 0. A new instance holds code 0 and a null type until setStatus runs.
 */
package com.daldelin.ypos.usdk.status;

import android.content.Context;

import com.daldelin.ypos.usdk.R;

/**
 * A status code with its message. 0 is success; 5001 to 5008 are the TCP client's; 6001 to 6004
 * are the POS host's activation and sign-in steps and refusals.
 */
public class StatusCode {
	public static final int ACTIVATING = 6001;
	public static final int SIGNING_IN = 6002;
	public static final int ACTIVATION_REFUSED = 6003;
	public static final int SIGNIN_REFUSED = 6004;

	private final Context mContext;
	private int statusCode;
	private HandlerMsgType msgType;

	public StatusCode(Context context) {
		mContext = context;
	}

	public void setStatus(int code, HandlerMsgType type) {
		statusCode = code;
		msgType = type;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMsg() {
		switch (statusCode) {
		// Code 0 splits by type: (0, OnlineActive) gives status_activated, (0, OnlineSignin) gives
		// status_signed_in, and (0, SocketStatus) or a null type gives status_success.
		case 0:
			if (msgType == HandlerMsgType.OnlineActive) {
				return mContext.getString(R.string.status_activated);
			}
			if (msgType == HandlerMsgType.OnlineSignin) {
				return mContext.getString(R.string.status_signed_in);
			}
			return mContext.getString(R.string.status_success);
		case 5001:
			return mContext.getString(R.string.status_5001);
		case 5002:
			return mContext.getString(R.string.status_5002);
		case 5003:
			return mContext.getString(R.string.status_5003);
		case 5004:
			return mContext.getString(R.string.status_5004);
		case 5005:
			return mContext.getString(R.string.status_5005);
		case 5006:
			return mContext.getString(R.string.status_5006);
		case 5007:
			return mContext.getString(R.string.status_5007);
		case 5008:
			return mContext.getString(R.string.status_5008);
		case ACTIVATING:
			return mContext.getString(R.string.online_activating);
		case SIGNING_IN:
			return mContext.getString(R.string.online_signin);
		case ACTIVATION_REFUSED:
			return mContext.getString(R.string.status_activation_refused);
		case SIGNIN_REFUSED:
			return mContext.getString(R.string.status_signin_refused);
		default:
			// Any other code is formatted into status_unknown, so 7000 still yields a message
			// rather than an exception.
			return mContext.getString(R.string.status_unknown, statusCode);
		}
	}
}
