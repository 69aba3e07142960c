package com.daldelin.ypos.usdk.aidl;

import com.daldelin.ypos.usdk.aidl.AidlOnPinInputListener;

interface AidlPinpad {
    boolean loadTKKey(int index, String key);
    boolean loadEncMainKey(int index, String key, String kcv);
    boolean loadWorkKey(int index, int keyType, String keyValue, String checkKey, int Mianindex);
    void setPinLengthLimit(in byte[] lenLimit);
    void setOnPinInputListener(AidlOnPinInputListener listener);
    void inputOnlinePin(String pan);
    boolean sendKey(int key);
    String calcMAC(int index, String data);
    String encryptMagTrack(int index, String data);
    int getLastError();
    String getErrorDescription(int errorCode);
    void inputOfflinePin();
    boolean format();
    boolean resetMWKey(int index);
    boolean isLoadMainKey(int index);
    String getCipherSN(int mode, in byte[] data);
    byte[] encryptData(int index, int keyId, in byte[] data);
    byte[] decryptData(int index, int keyId, in byte[] data);
    byte[] getRandom();
}
