/*
 * Serves the AIDL pinpad interface by showing an on-screen PIN dialog. A caller sets the PIN
 * length limit, then registers an input listener, which opens the dialog on its own looper thread.
 * Keys sent through sendKey reach the dialog side only through the static listener that side
 * registers. Key-loading, MAC and crypto calls return constant results without doing any work.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.aidl.AidlOnPinInputListener;
import com.daldelin.ypos.usdk.aidl.AidlPinpad;
import com.daldelin.ypos.usdk.pinpad.PinpadErrorCode;

public class PinpadPara extends AidlPinpad.Stub
{
	private String TAG = "PinpadPara";
	private PinPadDialog selectDialog;
	private Context mContext;
	private AidlOnPinInputListener mListener;
	/**
	 * Static, so one listener is shared by every instance. It stays null until
	 * setmSendKeyToPinPadListener is called.
	 */
	public static SendKeyToPinPadListener mSendKeyToPinPadListener;
	
	public interface SendKeyToPinPadListener {
		void sendKeyToPinPad(int key);
	}
	
	public static void  setmSendKeyToPinPadListener(SendKeyToPinPadListener mListener){
		mSendKeyToPinPadListener = mListener;
	}
	public PinpadPara(Context context)
	{
		mContext = context;
	}

	@Override
	public boolean loadTKKey(int index, String key) throws RemoteException
	{
		return false;
	}

	@Override
	public boolean loadEncMainKey(int index, String key, String kcv) throws RemoteException
	{
		return true;
	}

	@Override
	public boolean loadWorkKey(int index, int keyType, String keyValue, String checkKey, int Mianindex) throws RemoteException
	{
		return true;
	}

	@Override
	public void setPinLengthLimit(byte[] lenLimit) throws RemoteException
	{
		// Keeps the larger of the first two bytes in the static PinPadDialog.MAX_PIN; for example
		// {4, 12} stores 12. The array needs at least two entries, or an
		// ArrayIndexOutOfBoundsException is thrown.
		if(lenLimit[0] > lenLimit[1]) PinPadDialog.MAX_PIN = lenLimit[0];
		else PinPadDialog.MAX_PIN = lenLimit[1];
		Log.d(TAG, "kestrel:=lenLimit[0]="+lenLimit[0]+"===lenLimit[1]="+lenLimit[1]+"===PinPadDialog.MAX_PIN=="+PinPadDialog.MAX_PIN);
	}

	@Override
	public void setOnPinInputListener(AidlOnPinInputListener listener) throws RemoteException
	{
		mListener = listener;
		Log.d(TAG, "kestrel: start PinPad==============");
        // A Dialog needs a Looper on the thread that builds it, so this thread prepares one first.
        // Looper.loop then blocks to dispatch the dialog's events. Each call starts another thread
        // and replaces selectDialog.
        new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				selectDialog = new PinPadDialog(mContext, R.style.common_dialog, mListener);
				Window window = selectDialog.getWindow();
				selectDialog.setCanceledOnTouchOutside(true);
				// A system-alert window type lets the dialog appear from a non-activity context,
				// bottom-aligned on screen.
				window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				window.setGravity(Gravity.BOTTOM);
				selectDialog.show();
				Looper.loop();			
			}
		}).start();
       
	}

	@Override
	public void inputOnlinePin(String pan) throws RemoteException
	{

	}

	@Override
	public boolean sendKey(int key) throws RemoteException {
		// If no pinpad side has registered yet, the key is logged and dropped.
		if(mSendKeyToPinPadListener!=null){
			mSendKeyToPinPadListener.sendKeyToPinPad(key);
		}else{
			Log.i(TAG, "kestrel: mSendKeyToPinPadListener is null,the pinpad is not initialize");
		}
		// Returns false whether or not the key was forwarded.
		return false;
	}

	@Override
	public String calcMAC(int index, String data) throws RemoteException
	{
		return null;
	}

	@Override
	public String encryptMagTrack(int index, String data) throws RemoteException
	{
		return null;
	}

	@Override
	public int getLastError() throws RemoteException
	{
		return 0;
	}

	@Override
	public String getErrorDescription(int errorCode) throws RemoteException
	{
		return PinpadErrorCode.getErrorDescription(errorCode);
	}

	@Override
	public void inputOfflinePin() throws RemoteException
	{

	}

	@Override
	public boolean format() throws RemoteException
	{
		return false;
	}

	@Override
	public boolean resetMWKey(int index) throws RemoteException
	{
		return false;
	}

	@Override
	public boolean isLoadMainKey(int index) throws RemoteException
	{
		return true;
	}

	@Override
	public String getCipherSN(int mode, byte[] data) throws RemoteException
	{
		return null;
	}

	@Override
	public byte[] encryptData(int index, int keyId, byte[] data) throws RemoteException
	{
		return null;
	}

	@Override
	public byte[] decryptData(int index, int keyId, byte[] data) throws RemoteException
	{
		return null;
	}

	@Override
	public byte[] getRandom() throws RemoteException {
		return null;
	}

}
