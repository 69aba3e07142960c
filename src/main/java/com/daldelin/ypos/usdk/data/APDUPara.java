/*
 * Exposes contact-card operations over an AIDL binder. Status queries and APDU exchanges go
 * straight to native calls. When an exchange returns nothing, the device is power-cycled through a
 * control file and re-initialized, then its version is polled until it reads a usable value.
 */
package com.daldelin.ypos.usdk.data;

import android.os.RemoteException;
import android.util.Log;

import com.daldelin.ypos.usdk.aidl.AidlAPDU;
import com.seldeto.NativeLib;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class APDUPara extends AidlAPDU.Stub {
	private String pos_fileName = "/dev/mtk_pos_power_ctrl";	
	private final byte POWER_OPEN = 1;
	private final byte POWER_CLOSED = 0;
	/**
	 * Holds the last version string read by the recovery loop in APDUExchange; it is reset to null
	 * at the start of each recovery.
	 */
	public String Z32Info = null;
	@Override
	public int getCardStatus() throws RemoteException {
		int cardStatus = NativeLib.MIDCardGetStatus();
		// Any positive native status is reported as 1, and zero or a negative value as 0.
		if(cardStatus>0){
			cardStatus = 1;
			return cardStatus;
		}else{
			return 0;
		}
		
	}
	@Override
	public String APDUExchange(byte[] senddata, int senddatalen) throws RemoteException {
		Log.d("DEVTAG","111111111111");
		NativeLib.ContactPowerup();	
		Log.d("DEVTAG","33333333333");
		String apduInfo = NativeLib.ContactAPDU(senddata, senddatalen);
		Log.d("DEVTAG","222222222222222");
		if(apduInfo!=null&&!"".equals(apduInfo)){
			return apduInfo;
		}else{
			// The steps run in the order power off, native deinit, power on, native init, so the
			// device is released before power drops and is only re-initialized once power is back.
			controlPower(POWER_CLOSED);
			NativeLib.deinitDevice(null);
			controlPower(POWER_OPEN);
			NativeLib.initDevice(null);
			// Each failure reads the version anew, for at most about 30 seconds.
			Z32Info=null;
			// For example, if the version comes back valid on the third try, the loop ends after
			// three one-second sleeps; the method still returns null to signal the failed
			// exchange.
			int i=30;
			while((Z32Info==null||"".equals(Z32Info)|Z32Info=="FFFFFF"||"FFFFFF".equals(Z32Info))&&i-->0){
				Log.d("DEVTAG","进入循环，读取版本信息。");
				Z32Info=NativeLib.GetSwVersion();
				Log.d("DEVTAG","读取到的版本信息："+"Z32Info = "+Z32Info);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d("DEVTAG","离开循环");
			return null;
		}
	}

	/**
	 * Writes one status byte (1 for open, 0 for closed) to the power control node; exceptions are
	 * printed and swallowed, so the caller gets no sign of failure.
	 */
	public void controlPower(byte status){
		BufferedOutputStream pos = null;
		try {
			pos = new BufferedOutputStream(new FileOutputStream(pos_fileName));
			pos.write(status);		
			Log.d("controlPower111 =","nfc + pos + z32= "+status);
			pos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
