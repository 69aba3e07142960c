/*
 * Singleton that sends a raw command to the native ID-card exchange and decodes its hex-string
 * reply into bytes.
 */
package com.daldelin.ypos.usdk.idcard;

import android.util.Log;

import com.seldeto.NativeLib;
import com.daldelin.ypos.usdk.util.NumberUtil;

public class IDCard {

    final String TAG = "zzyIDCard";
    private static IDCard m_instance = new IDCard();

    private IDCard() {
    }

    public static IDCard getInstance(){
        return m_instance;
    }


    /**
     * Returns null when the native reply is null or empty; otherwise returns the hex-decoded reply
     * bytes.
     */
    public byte[] transmitID(byte[] dataarr) {
        String datastr = NativeLib.IDExchange(dataarr, dataarr.length);
        // Only the length: the card's personal data stays out of the log.
        Log.d(TAG, "datastr length = " + (datastr == null ? 0 : datastr.length()));
        if (datastr == null || "".equals(datastr)) {
            return null;
        }
        byte[] dataarray = NumberUtil.hexStr2Bytes(datastr);
        return dataarray;
    }
}
