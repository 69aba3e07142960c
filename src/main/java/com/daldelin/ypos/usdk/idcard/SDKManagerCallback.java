package com.daldelin.ypos.usdk.idcard;

/** Used by the idcard and the mifare SDK managers alike. */
public interface SDKManagerCallback {
    void onFinish();
}
