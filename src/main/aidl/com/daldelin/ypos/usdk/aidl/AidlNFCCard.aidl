package com.daldelin.ypos.usdk.aidl;

interface AidlNFCCard {
    String getICCardNo(int timeOutSecond);
    String getNFCCardNo(int timeOutSecond);
    String getSwipeCardNo(int timeOutSecond);
}
