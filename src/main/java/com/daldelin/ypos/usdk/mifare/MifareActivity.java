/*
 * Drives a test screen for Mifare cards: onCreate wires the buttons, creates a main-thread Handler
 * and runs SDKManager.init, whose callback sets isInit. The open button calls open, which starts
 * PiccReader polling; its callback, on the polling thread, takes the IDCard singleton, sets
 * isOpened and posts CARD_FOUND so the toast shows on the main thread. The write, increment,
 * decrement and read buttons need isOpened and a card, validate section and block through
 * checkinput, then call IDCard. Results come back as toasts or as MSG_FRESH, which shows mRespStr.
 * onDestroy stops the reader and deinitializes the SDK.
 */
package com.daldelin.ypos.usdk.mifare;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.util.NumberUtil;
import com.daldelin.ypos.usdk.idcard.PiccReaderCallback;
import com.daldelin.ypos.usdk.idcard.SDKManagerCallback;

public class MifareActivity extends Activity {
	Button mButtonscan;
	Button mButtonwr;
	Button mButtoninc;
	Button mButtondec;
	Button mButtonrd;

	TextView mTextView;
	
	EditText mValueET;
	EditText mSectionET;
	EditText mBlockET;
	private boolean isOpened = false;
	private boolean isInit = false;

	PiccReader mPiccReader;
	
	IDCard card;

	final String TAG = "zzymifareDemo";
	
	/**
	 * Set by checkinput from the section and block fields and read by each card button right after
	 * checkinput returns true.
	 */
	byte mSection = 0;
	byte mBlock = 0;
	int mValue = 0;

	Handler mHandler = null;
	/**
	 * Written by the read button and shown by the MSG_FRESH handler; null when the last read gave
	 * no data.
	 */
	String mRespStr = null;

	/**
	 * Message codes for mHandler: MSG_FRESH shows mRespStr, MSG_OUT_OF_BOUND shows the range
	 * toast, CARD_FOUND shows a card-found toast.
	 */
	public static final int MSG_FRESH = 106;
	public static final int MSG_OUT_OF_BOUND = 107;
	public static final int CARD_FOUND = 108;
	public final byte MM_LEN = 0x06;
	
	/**
	 * 手机输入的Key，如果另做应用，不一定是手机输入，可存放于EEPROM ,Config.java
	 */
	byte[] KEY_A = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};
	byte[] KEY_B = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF ,(byte) 0xFF};

	/**
	 * KEY Type值
	 */
	public final byte KEY_TYPE_A = 0x00;
	public final byte KEY_TYPE_B = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mifare_activity_main);

		mButtonscan = findViewById(R.id.button_open);
		mButtonscan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});

		mButtonwr = findViewById(R.id.button_write);
		mButtonwr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpened) {
					if (card != null) {
						if (checkinput()) {
							String valuestr = mValueET.getText().toString();
							if("".equals(valuestr))
						     {
						    	String str = "value empty";
					            showToast(str);
								return;
						     }
							// Text that is no int, such as one past the int range, is turned away.
							try {
								mValue = Integer.parseInt(valuestr);
							} catch (NumberFormatException e) {
								showToast("value error");
								return;
							}
							
							// Writes authenticate with key B, using whatever IDCard currently
							// holds in KEY_B.
							int ret = card.writeBlock(mSection, mBlock, KEY_TYPE_B, mValue);
							if (ret == 0) {
								String cardstr = "write success";
					             showToast(cardstr);
							} else {
								String cardstr = "write fail";
					             showToast(cardstr);
							}
						}
					}
				} else {
					String cardstr = "Card not opened";
		             showToast(cardstr);
				}
			}
		});

		mButtoninc = findViewById(R.id.button_inc);
		mButtoninc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpened) {
					if (card != null) {
						if (checkinput()) {
							String valuestr = mValueET.getText().toString();
							if("".equals(valuestr))
						     {
						    	String str = "value empty";
					            showToast(str);
								return;
						     }
							try {
								mValue = Integer.parseInt(valuestr);
							} catch (NumberFormatException e) {
								showToast("value error");
								return;
							}
							
							// Increments by mValue, also with key B; any nonzero native status is
							// shown as a failure.
							int ret = card.cardINC(mSection, mBlock, KEY_TYPE_B, mValue);
							if (ret == 0) {
								String cardstr = "inc success";
					             showToast(cardstr);
							} else {
								String cardstr = "inc fail";
					             showToast(cardstr);
							}
						}
					}
				} else {
					String cardstr = "Card not opened";
		             showToast(cardstr);
				}
			}
		});

		mButtondec = findViewById(R.id.button_dec);
		mButtondec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isOpened) {
					if (card != null) {
						if (checkinput()) {
							String valuestr = mValueET.getText().toString();
							if("".equals(valuestr))
						     {
						    	String str = "value empty";
					            showToast(str);
								return;
						     }
							try {
								mValue = Integer.parseInt(valuestr);
							} catch (NumberFormatException e) {
								showToast("value error");
								return;
							}
							
							int ret = card.cardDEC(mSection, mBlock, KEY_TYPE_B, mValue);
							if (ret == 0) {
								String cardstr = "dec success";
					             showToast(cardstr);
							} else {
								String cardstr = "dec fail";
					             showToast(cardstr);
							}
						}
					}
				} else {
					String cardstr = "Card not opened";
		             showToast(cardstr);
				}

			}
		});

		mButtonrd = findViewById(R.id.button_read);
		mButtonrd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The label is set first; the MSG_FRESH message later replaces it with the read
				// result.
				mTextView.setText(R.string.display_cardid);
				
				if (isOpened) {
					if (card != null) {
						if (checkinput()) {
							
							byte[] resparr = null;
							// Section 0 is read with key A, every other section with key B.
							if(mSection == 0) {
								resparr = card.readBlock(mSection, mBlock, KEY_TYPE_A);
							}
							else {
								resparr = card.readBlock(mSection, mBlock, KEY_TYPE_B);
							}
							
							// Reset before each read so a failed read does not keep showing the
							// previous block's data.
							mRespStr = null;
							if (resparr == null || resparr.length == 0) {
								
							} else {
								mRespStr = NumberUtil.byte2HexStr(resparr);
							}
							Log.d(TAG, "mRespStr=" + mRespStr);
							// The display update goes through mHandler, the same path the
							// card-found message from the polling thread takes.
							Message msg = new Message();
							msg.what = MSG_FRESH;
							mHandler.sendMessage(msg);
						}
					}
				} else {
					String cardstr = "Card not opened";
		             showToast(cardstr);
				}

			}
		});
        
		mValueET = findViewById(R.id.blockvalue);
		mSectionET = findViewById(R.id.section);
		mBlockET = findViewById(R.id.block);
		
		mTextView = findViewById(R.id.tv_dis);

		if (mHandler == null) {
			// Created on the main thread in onCreate, so handleMessage runs there even for
			// messages sent from the polling thread.
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					switch (msg.what) {

					// fresh display
					case MSG_FRESH:
						mTextView.setText(mRespStr);
						break;
					// Empty section or block fields also arrive here, so this one range text
					// covers them too.
					case MSG_OUT_OF_BOUND:						
						{
							String showresult = "section must 0-15,block must 0-3";
				             showToast(showresult);
							break;
						}						
					case CARD_FOUND:
							String cardstr = "Card found";
				             showToast(cardstr);
							break;
					}
				}
			};
		}
		Log.d(TAG, "ONCREAT");
		// SDKManager.init calls onFinish before it returns, so isInit is already true when
		// onCreate ends.
		SDKManager.init(this, new SDKManagerCallback() {
			@Override
			public void onFinish() {
				Log.d(TAG, "onFinish");
				isInit = true;
			};
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	private boolean checkinput()
	{
		boolean ret = true;
		
		 // Checks run in order, section empty, then block empty, then range, and each failure
		 // posts MSG_OUT_OF_BOUND and returns false.
		 String sectionstr = mSectionET.getText().toString();
		 if("".equals(sectionstr))
		 {
			 Log.d(TAG, "section empty");
			Message msg0 = new Message();
			msg0.what = MSG_OUT_OF_BOUND;
			mHandler.sendMessage(msg0);
			return false;
		 }
		 String blockstr = mBlockET.getText().toString();
		 if("".equals(blockstr))
		 {
			 Log.d(TAG, "block empty");
			Message msg0 = new Message();
			msg0.what = MSG_OUT_OF_BOUND;
			mHandler.sendMessage(msg0);
			return false;
		 }
		 // The range is checked on the ints, not on the bytes, so that "256" can't wrap to 0; text
		 // that is no int counts as out of range.
		 int section = -1;
		 int block = -1;
		 try {
			 section = Integer.parseInt(sectionstr);
			 block = Integer.parseInt(blockstr);
		 } catch (NumberFormatException e) {
		 }
		 // The fields are set before the range test, so they change even when the input is
		 // rejected; for example section 3 with block 2 passes, while section 16 or block 4 fails.
		 mSection = (byte) section;
		 mBlock = (byte) block;
		 if (section < 0 || section >= 16 || block < 0 || block >= 4) {
				Log.d(TAG, "section block out of bound");
				Message msg0 = new Message();
				msg0.what = MSG_OUT_OF_BOUND;
				mHandler.sendMessage(msg0);
				return false;
			}

		return ret;
	}

	public boolean open() {

		/**
		 * 等待SDK 模块初始化
		 */
		if (!isInit) {
			Log.d(TAG, "PosController unInit 0 waiting 1000ms");
			// Waits 200 ms once on the calling thread, then checks again with no further retry.
			SystemClock.sleep(200);
		}
		if (!isInit) {
			Log.d(TAG, "PosController unInit 1");
			return false;
		}

		try {

			// 获取POS终端射频读卡器模块对象
			mPiccReader = PiccReader.getInstance();

			// If the polling thread is still alive, PiccReader only swaps in this callback and
			// rearms the search.
			mPiccReader.startSearchCard(new PiccReaderCallback() {
				
				@Override
				public void onSearchResult(int ret, int cardType) {

					Log.d(TAG, "onSearchResult ret:" + ret + " cardType:"
							+ cardType);

					// Only ret 0 with cardType 0, the pair PiccReader sends on finding a card,
					// counts as found; any other result clears isOpened.
					if (ret == 0 && cardType == 0) {

						card = IDCard.getInstance();

						Log.d(TAG, "EmvContactlessCard.connect");

						Message msg1 = new Message();
						msg1.what = CARD_FOUND;
						mHandler.sendMessage(msg1);

						if (card != null) {
							isOpened = true;
						} else {
							close();
						}
					} else {
						isOpened = false;
					}
				}
			});

			
		} catch (Throwable e) {

			e.printStackTrace();
			String str = "open fail-e";
			Log.i(TAG, str);
			showToast(str);
			return false;
		}

		// The search started; an uninitialized SDK or a throw above gives false.
		return true;

	}

	public boolean close() {
		// True only when a reader existed and stop did not throw; isOpened is cleared either way.
		boolean ubFlg = false;

		isOpened = false;
		if (mPiccReader != null) {

			try {
				Log.d(TAG, " mPiccReader.release");
				mPiccReader.stop();
				ubFlg = true;
			} catch (Exception e) {
				Log.d(TAG, "Exception1");
			}

			// Dropped so a later open fetches the singleton again through getInstance.
			mPiccReader = null;
		}

		Log.d(TAG, "close");
		return ubFlg;
	}

	public boolean hasOpen() {
		try {

			return isOpened;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private void showToast(String str) {

		Toast toast = Toast.makeText(MifareActivity.this, str,
				Toast.LENGTH_SHORT);

		toast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy");
		// close runs before SDKManager.deinit, so the polling loop is told to stop before the
		// native device is deinitialized and its power is cut.
		close();
		SDKManager.deinit(this);
		Log.d(TAG, "deinit");

		isOpened = false;
		
		// Cleared so a later open on this instance fails until init runs again.
		isInit = false;
	}
}
