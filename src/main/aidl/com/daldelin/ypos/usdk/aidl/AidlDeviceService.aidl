package com.daldelin.ypos.usdk.aidl;

interface AidlDeviceService {
    IBinder getTMS();
    IBinder getScan();
    IBinder getPrinter();
    IBinder getPinpad();
    IBinder getPBOC();
    IBinder getLed();
    IBinder getDeviceInfo();
    IBinder getBeeper();
    IBinder getNFCCard();
    IBinder getDSYPInfo();
    IBinder getApdu();
    void DeviceLogin();
    void DeviceLogout();
}
