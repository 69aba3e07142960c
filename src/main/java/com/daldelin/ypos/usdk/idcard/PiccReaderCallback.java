package com.daldelin.ypos.usdk.idcard;

/** Used by the idcard and the mifare readers alike. */
public interface PiccReaderCallback {
    void onSearchResult(int ret, int cardType);
}
