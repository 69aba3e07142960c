/*
 * Powers the reader by writing one byte to a device control file, then initializes the native
 * library; deinit releases the library first and removes power afterwards. init reports completion
 * through the callback synchronously, before it returns.
 */
package com.daldelin.ypos.usdk.idcard;

import android.content.Context;
import android.util.Log;

import com.seldeto.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDKManager {

    private static String pos_fileName = "/dev/mtk_pos_power_ctrl";
    private static final byte POWER_OPEN = 0x01;
    private static final byte POWER_CLOSED = 0x00;


    private static final String TAG = "zzySDKManager";

    public static void init(Context context,SDKManagerCallback sdkcb) {
        Log.d(TAG, "init");
        controlPower(POWER_OPEN);

        NativeLib.initDevice(null);

        sdkcb.onFinish();
    }
    public static void deinit(Context context){
        Log.d(TAG, "deinit");
        NativeLib.deinitDevice(null);

        controlPower(POWER_CLOSED);
    }



    /**
     * Open and write failures are only printed, so init and deinit continue whether or not the
     * power change took effect.
     */
    private static void controlPower(byte status) {
        BufferedOutputStream pos = null;
        try {
            pos = new BufferedOutputStream(new FileOutputStream(pos_fileName));
            pos.write(status);
            Log.d("controlPower111 =", "nfc + pos + z32= " + status);
            pos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
