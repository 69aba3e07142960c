/*
 * Polls the native layer for a card number on one background thread every 200 ms and reports a
 * find through the callback given to startSearchCard. ticket is nonzero while a search is armed
 * and drops to 0 once a card is found, so each search reports at most one card while the thread
 * keeps looping until stop.
 */
package com.daldelin.ypos.usdk.mifare;

import android.util.Log;

import com.daldelin.ypos.usdk.idcard.PiccReaderCallback;
import com.seldeto.NativeLib;

public class PiccReader {
	public PiccReaderCallback picccb = null;
	public int ticket = 0;// count
	public boolean isruning = true;

	volatile Thread mifareThread = null;

	private static PiccReader m_instance = new PiccReader();

	private PiccReader() {

	}

	/**
	 * 获取模块单例
	 * 
	 * @return 返回PiccReader对象
	 */
	public static PiccReader getInstance() {
		return m_instance;
	}

	public void startSearchCard(final PiccReaderCallback piccreadcb) {

		picccb = piccreadcb;
		ticket = 20;
		isruning = true;
		Log.d("zzy", "zzy4");
		// An alive thread is reused: the callback and ticket set above take effect on its next
		// pass.
		if (mifareThread != null && mifareThread.isAlive()) {
			return;
		}
		mifareThread = new Thread(new Runnable() {
			String mifarecardUID;

			@Override
			public void run() {

				// poll for a card every 200ms until stopped; a thread that stop() let go ends even
				// when a new search has started
				while (isruning && mifareThread == Thread.currentThread()) {
					synchronized (this) {
						if (ticket > 0)
						{
							Log.d("zzy", "start getMifareCardNo");

							mifarecardUID = NativeLib.getMifareCardNo();
							if (mifarecardUID == null
									|| mifarecardUID.equals(""))
								;
							else {
								ticket = 0;
                               Log.d("zzy", "ticket1 = " + ticket);
								// Runs on the polling thread, not the caller's; (0, 0) is the only
								// result sent.
								picccb.onSearchResult(0, 0);
							
							}

						} else {
							ticket = 0;
							Log.d("zzy", "ticket2 = " + ticket);
						}

					}
					try {
						Thread.sleep(200);
					} catch (Exception e) {
					}
				}
			}
		});
		mifareThread.start();

	}

	public void stop() {

		if (mifareThread == null || (!mifareThread.isAlive())) {
		}else {
			Log.d("zzy", "close thread");
			ticket = 0;
			isruning = false;
			mifareThread.interrupt();
			// With isruning false and the interrupt waking the sleep, clearing the field makes the
			// loop exit after its current pass, even if startSearchCard later starts a new thread.
			mifareThread = null;

			
		}
	}

}
