package com.daldelin.ypos.usdk.aidl;

interface AidlBeeper {
    void beep(int milliseconds, int interval, int repeat);
}
