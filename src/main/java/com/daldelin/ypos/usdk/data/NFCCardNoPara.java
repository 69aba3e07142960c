/*
 * Reads a card number from one of three readers (IC, magnetic swipe or contactless) for a blocking
 * binder call. A worker runnable polls NativeLib every 200 ms and posts its first usable number to
 * a main-looper Handler, which stores it in cardNo. Each get method starts a worker if none is
 * held, waits in one-second steps for cardNo to change or for the timeout to run out, and then
 * beeps. It then calls closeThread to stop the worker and clear cardNo, and returns the number or
 * "timeout". The thread field, the three run flags and cardNo are shared by all these steps.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.aidl.AidlNFCCard;
import com.seldeto.NativeLib;

public class NFCCardNoPara extends AidlNFCCard.Stub {
	private final int MSG_SUCCESS = 1;
	private final int MSG_FAIL = 2;
	AutoForIC iCCardThread;
	AutoForSwipe swipeCardThread;
	AutoForNFC nfcCardThread;
	/**
	 * Each worker loops on its own flag: isruning for IC, isruning2 for swipe, isruning3 for NFC.
	 * closeThread clears all three, and each get method sets only its own.
	 */
	Boolean isruning = true;
	Boolean isruning2 = true;
	Boolean isruning3 = true;
	/**
	 * An empty string means no number has arrived yet, and the wait loops run only while it stays
	 * empty.
	 */
	String cardNo = "";
	/**
	 * Non-null while a worker is held. No get method starts a second worker until closeThread has
	 * set this back to null.
	 */
	Thread thread;
	private MediaPlayer mediaPlayer;
	Context mContext;

	public NFCCardNoPara(Context context) {
		mContext = context;
	}

	public class AutoForIC implements Runnable {
		@Override
		public void run() {
			Log.d("tanmingyu", "第二步。。。。。。");
			int c = 1;
			int count = 0;
			String tempNo = "";
			while (isruning) {
				synchronized (this) {
					Log.d("tanmingyu", "第三步。。。。。。");
					tempNo = NativeLib.getICCardNo();
					Log.d("tanmingyu", "tempNo length = " + (tempNo == null ? 0 : tempNo.length()));
					// Readings that are null, empty or "FFFFFF" are skipped and the loop polls
					// again.
					if (tempNo != null && !tempNo.equals("") && !tempNo.equals("FFFFFF")) {
					Log.d("tanmingyu", "in");
					// c starts at 1, so only the first valid reading is posted. Later readings
					// from the same runnable fail this test.
					if(c++<2){
						Message msg = handler.obtainMessage();
						if (bundle0 == null)
							bundle0 = new Bundle();
						bundle0.putString("cardNo", tempNo);
						msg.setData(bundle0);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
						}
				    }
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}

			}

		}
	}

	/**
	 * This worker polls the same way as AutoForIC, but it reads through getSwipCardNo, stops on
	 * isruning2 and posts through bundle1.
	 */
	public class AutoForSwipe implements Runnable {
		@Override
		public void run() {
			Log.d("tanmingyu", "第二步。。。。。。");
			int c = 1;
			int count = 0;
			String tempNo = "";
			while (isruning2) {
				synchronized (this) {
					Log.d("tanmingyu", "第三步。。。。。。");
					tempNo = NativeLib.getSwipCardNo();
					Log.d("tanmingyu", "tempNo length = " + (tempNo == null ? 0 : tempNo.length()));
					if (tempNo != null && !tempNo.equals("") && !tempNo.equals("FFFFFF")) {
					Log.d("tanmingyu", "in");
					if(c++<2){
						Message msg = handler.obtainMessage();
						if (bundle1 == null)
							bundle1 = new Bundle();
						bundle1.putString("cardNo", tempNo);
						msg.setData(bundle1);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
						}
				    }
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}

			}

		}
	}

	/**
	 * This worker polls the same way as AutoForIC, but it reads through getMifareCardNo, stops on
	 * isruning3 and posts through bundle2.
	 */
	public class AutoForNFC implements Runnable {
		@Override
		public void run() {
			Log.d("tanmingyu", "第二步。。。。。。");
			int c = 1;
			int count = 0;
			String tempNo = "";
			while (isruning3) {
				synchronized (this) {
					Log.d("tanmingyu", "第三步。。。。。。");
					tempNo = NativeLib.getMifareCardNo();
					Log.d("tanmingyu", "tempNo length = " + (tempNo == null ? 0 : tempNo.length()));
					if (tempNo != null && !tempNo.equals("") && !tempNo.equals("FFFFFF")) {
					Log.d("tanmingyu", "in");
					if(c++<2){
						Message msg = handler.obtainMessage();
						if (bundle2 == null)
							bundle2 = new Bundle();
						bundle2.putString("cardNo", tempNo);
						msg.setData(bundle2);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
						}
				    }
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}

			}

		}
	}
	/**
	 * Each reader has one bundle, created on its first post and reused for every message that
	 * reader sends.
	 */
	Bundle bundle0;Bundle bundle1;Bundle bundle2;

	/**
	 * The handler runs on the main looper, and it is the only place a worker's number is written
	 * into cardNo, which the waiting get methods then read.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				Bundle bundle = msg.getData();
				cardNo = bundle.getString("cardNo");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clearing all three flags lets whichever worker is running leave its loop. The method then
	 * blocks in 200 ms steps until that thread has ended, and nulls the reference so the next
	 * request starts a fresh worker.
	 */
	public void closeThread() {
		cardNo = "";
		isruning = false;
		isruning2 = false;
		isruning3 = false;
		Boolean flag = true;
		while (flag) {
			if (thread != null) {
				if (thread.isAlive()) {
					Log.d("tanmingyu", "close thread。。。。。。");
					try {
						Thread.sleep(200);
						continue;
					} catch (Exception e) {
						continue;
					}

				} else {
					thread = null;
					continue;
				}
			} else {
				flag = false;
			}
		}
		// A number the worker posted before it stopped is dropped with the stopped search.
		handler.removeMessages(MSG_SUCCESS);
		// Cleared again because the handler may have stored a number while the wait above was
		// running.
		cardNo = "";

	}

	/**
	 * Each beep uses a new player that releases itself when playback ends.
	 */
	public void beep() {
		mediaPlayer = MediaPlayer.create(mContext,
				R.raw.beep);
		mediaPlayer.setOnCompletionListener(mp -> mp.release());
		mediaPlayer.start();
	}

	@Override
	public String getICCardNo(int timeOutSecond) throws RemoteException {
		isruning = true;
		Log.d("tanmingyu", "......getICCardNo。。。。。。");

		if (thread == null) {
			iCCardThread = new AutoForIC();
			thread = new Thread(iCCardThread);
			Log.d("tanmingyu", "start thread。。。。。。");
			thread.start();
		}

		// Timeouts under 10 s become 30 s. For example, 5 waits up to 30 one-second steps, while
		// 12 waits up to 12.
		if (timeOutSecond < 10) {
			timeOutSecond = 30;
		}
		while ("".equals(cardNo) && timeOutSecond > 0) {
			timeOutSecond--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		// Every exit beeps and calls closeThread, so the worker is stopped and cardNo cleared
		// before the next request.
		if (!"".equals(cardNo)&&cardNo!= null&&!cardNo.equals("FFFFFF")) {
			// The number is copied first because closeThread empties cardNo.
			String cardInfo = cardNo;
			beep();
			closeThread();
			return cardInfo;
		}else if("FFFFFF".equals(cardNo)){
			beep();
			closeThread();
			return "FFFFFF";
		}
		beep();
		closeThread();
		return "timeout";

	}

	/**
	 * Follows the same flow as getICCardNo, but sets isruning3 and starts an AutoForNFC worker.
	 */
	@Override
	public String getNFCCardNo(int timeOutSecond) throws RemoteException {
		isruning3 = true;
		Log.d("tanmingyu", "......getNFCCardNo。。。。。。");

		if (thread == null) {
			nfcCardThread = new AutoForNFC();
			thread = new Thread(nfcCardThread);
			Log.d("tanmingyu", "start thread。。。。。。");
			thread.start();
		}

		if (timeOutSecond < 10) {
			timeOutSecond = 30;
		}
		while ("".equals(cardNo) && timeOutSecond > 0) {
			timeOutSecond--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		if (!"".equals(cardNo)&&cardNo!= null&&!cardNo.equals("FFFFFF")) {
			String cardInfo = cardNo;
			beep();
			closeThread();
			return cardInfo;
		}else if("FFFFFF".equals(cardNo)){
			beep();
			closeThread();
			return "FFFFFF";
		}
		beep();
		closeThread();
		return "timeout";

	}

	/**
	 * Follows the same flow as getICCardNo, but sets isruning2 and starts an AutoForSwipe worker.
	 */
	@Override
	public String getSwipeCardNo(int timeOutSecond) throws RemoteException {
		isruning2 = true;
		Log.d("tanmingyu", "......getSwipeCardNo。。。。。。");

		if (thread == null) {
			swipeCardThread = new AutoForSwipe();
			thread = new Thread(swipeCardThread);
			Log.d("tanmingyu", "start thread。。。。。。");
			thread.start();
		}

		if (timeOutSecond < 10) {
			timeOutSecond = 30;
		}
		while ("".equals(cardNo) && timeOutSecond > 0) {
			timeOutSecond--;
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		if (!"".equals(cardNo)&&cardNo!= null&&!cardNo.equals("FFFFFF")) {
			String cardInfo = cardNo;
			beep();
			closeThread();
			return cardInfo;
		}else if("FFFFFF".equals(cardNo)){
			beep();
			closeThread();
			return "FFFFFF";
		}
		beep();
		closeThread();
		return "timeout";

	}

}
