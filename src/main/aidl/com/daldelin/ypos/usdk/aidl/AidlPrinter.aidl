package com.daldelin.ypos.usdk.aidl;

import android.graphics.Bitmap;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;

interface AidlPrinter {
    void print(String json, in List<Bitmap> bitmap, AidlPrinterListener listener);
    void printBottomFeedLine(int line);
    void setGray(int value);
    boolean hasPaper();
}
