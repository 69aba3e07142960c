/*
 * Answers device-information queries over the AIDL binder from the platform's Build constants.
 * getSN, getBrand, getModel and getVName each log their value before returning it. getCSN, getVID
 * and getKSN return null, and each of the seven isSupport checks returns false.
 */
package com.daldelin.ypos.usdk.data;

import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.daldelin.ypos.usdk.aidl.AidlDeviceInfo;

public class DeviceInfoPara extends AidlDeviceInfo.Stub {

	private String TAG = "DeviceInfoPara";

	@Override
	public String getSN() throws RemoteException {
		Log.d(TAG, "===dora====Build.SERIAL=====" + Build.SERIAL);
		return Build.SERIAL;
	}

	@Override
	public String getCSN() throws RemoteException {
		return null;
	}

	@Override
	public String getBrand() throws RemoteException {
		Log.d(TAG, "===dora====Build.BRAND=====" + Build.BRAND);
		return Build.BRAND;
	}

	@Override
	public String getModel() throws RemoteException {
		Log.d(TAG, "===dora====Build.MODEL=====" + Build.MODEL);
		return Build.MODEL;
	}

	@Override
	public String getVID() throws RemoteException {
		return null;
	}

	@Override
	public String getVName() throws RemoteException {
		// The vendor name reported here is the manufacturer string.
		Log.d(TAG, "===dora====Build.MANUFACTURER=====" + Build.MANUFACTURER);
		return Build.MANUFACTURER;
	}

	@Override
	public String getKSN() throws RemoteException {
		return null;
	}

	/**
	 * These checks return constants and never query the hardware, so a caller that trusts them
	 * treats IC, magnetic, RF, printing, offline, beep and LED support as absent.
	 */
	@Override
	public boolean isSupportIcCard() throws RemoteException {
		return false;
	}

	@Override
	public boolean isSupportMagCard() throws RemoteException {
		return false;
	}

	@Override
	public boolean isSupportRFCard() throws RemoteException {
		return false;
	}

	@Override
	public boolean isSupportPrint() throws RemoteException {
		return false;
	}

	@Override
	public boolean isSupportOffLine() throws RemoteException {
		return false;
	}

	@Override
	public boolean isSupportBeep() throws RemoteException {
		return false;
	}

	@Override
	public boolean isSupportLed() throws RemoteException {
		return false;
	}

}
