package com.daldelin.ypos.usdk.aidl;

interface AidlPrinterListener {
    void onStart();
    void onFinish();
    void onError(int errorCode, String detail);
}
