/*
 * Powers the NFC module by writing a single byte to a device file, then initializes the native
 * device and calls the callback directly on the caller's thread. deinit runs the same steps in
 * reverse, native deinit first and power off last.
 */
package com.daldelin.ypos.usdk.mifare;

import android.content.Context;
import android.util.Log;

import com.daldelin.ypos.usdk.idcard.SDKManagerCallback;
import com.seldeto.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDKManager {

	private static final String TAG = "zzySDKManager";

	
	private static String pos_fileName ="/dev/mtk_pos_power_ctrl";//nfc module
	private static final byte POWER_OPEN = 1;
	private static final byte POWER_CLOSED = 0;
	/**
	 * @Explain 初始化
	 * @param context
	 */

	public static void init(Context context, SDKManagerCallback sdkcb) {
		Log.d(TAG, "init");
		
		controlPower(POWER_OPEN);//open.
		
		NativeLib.initDevice(null);

		sdkcb.onFinish();
	}

	/**
	 * @Explain 反初始化
	 * @param context
	 */
	public static void deinit(Context context) {
		Log.d(TAG, "deinit");

		NativeLib.deinitDevice(null);
		
		controlPower(POWER_CLOSED);//close.
	}
	
	private static void controlPower(byte status)//nfc module
	{
		BufferedOutputStream pos = null;
		try
		{
			pos = new BufferedOutputStream(new FileOutputStream(pos_fileName));
			// Writes 1 to power on or 0 to power off; file errors are printed and ignored, so init
			// still goes on to the native setup.
			pos.write(status);
			Log.d("controlPower111 =","nfc + pos + z32= " + status);
			pos.close();
		}catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
