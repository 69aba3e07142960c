/*
 * A demo screen that powers up and initializes the reader through SDKManager in onCreate. The open
 * button starts a 5-second card search with PiccReader. When an ID card (type 2) is reported, the
 * screen takes the IDCard singleton, marks itself opened and stops the search. The read button
 * hex-decodes the input field, passes it through IDCard.transmitID and hex-encodes the reply into
 * mRespStr. Search results and refreshes reach the views only as mHandler messages, because the
 * search callbacks run on PiccReader's polling thread or timer thread. onDestroy stops any search
 * and powers the reader down.
 */
package com.daldelin.ypos.usdk.idcard;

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

public class IDCardActivity extends Activity {

    Button mButtonscan;
    Button mButtonclose;
    Button mButtonrd;
    TextView mTextView;
    EditText mValueET;
    /**
     * Set only by the search callback; it stays true after close() stops polling, so reads still
     * work after a card is found.
     */
    private boolean isOpened = false;
    /**
     * SDKManager.init calls onFinish before it returns, so this is already true when onCreate
     * ends.
     */
    private boolean isInit = false;
    PiccReader mPiccReader;
    IDCard card;

    final String TAG = "zzytypeBDemo";

    Handler mHandler = null;

    String mRespStr = null;

    /**
     * The what codes that mHandler handles; background callbacks post them so that the toasts and
     * text updates run on the main thread.
     */
    public static final int MSG_FRESH = 106;

    public static final int CARD_FOUND = 108;
    public static final int TIME_OUT = 109;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_main);

        mButtonscan = findViewById(R.id.button_open);
        mButtonscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });

        mValueET = findViewById(R.id.inputarr);

        mButtonrd = findViewById(R.id.button_read);
        mButtonrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read needs an earlier successful search; the input must be hex, for example
                // "00A4" becomes the bytes 0x00 0xA4.
                byte[] resparr = null;
                mTextView.setText(R.string.display_cardid);
                if (isOpened) {
                    if (card != null) {
                        String valuestr = mValueET.getText()
                                .toString();
                        if ("".equals(valuestr)) {
                            String str = "array empty";
                            showToast(str);
                            return;
                        }
                        byte[] sendarr = NumberUtil.hexStr2Bytes(valuestr);
                        resparr = card.transmitID(sendarr);
                        // Cleared first, so that a null or empty reply clears the display and does
                        // not leave the previous response on screen.
                        mRespStr = null;
                        if (resparr != null && resparr.length != 0) {
                            mRespStr = NumberUtil.byte2HexStr(resparr);
                        }
                        Log.d(TAG, "mRespStr length=" + (mRespStr == null ? 0 : mRespStr.length()));
                        Message msg = new Message();
                        msg.what = MSG_FRESH;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    String cardstr = "Card not opened";
                    showToast(cardstr);
                }
            }
        });
        mTextView = findViewById(R.id.tv_dis);
        // Created in onCreate, so the handler is bound to the main thread's looper.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case CARD_FOUND:
                            String cardstr = "Card found";
                            showToast(cardstr);
                            break;
                        case TIME_OUT:
                            String timeoutstr = "time out";
                            showToast(timeoutstr);
                            break;
                        case MSG_FRESH:
                            mTextView.setText(mRespStr);
                            break;
                    }
                }
            };
        }

        Log.d(TAG, "ONCREAT");
        SDKManager.init(this, new SDKManagerCallback() {
            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish");
                isInit = true;
            }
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


    /**
     * Returns false when init has not finished or starting the search threw, which is toasted.
     * Otherwise the result arrives later through the callback.
     */
    public boolean open() {
        // Gives init one 200 ms grace period on the calling thread before it gives up.
        if (!isInit) {
            Log.d(TAG, "PosController unInit 0 waiting 1000ms");
            SystemClock.sleep(200);
        }
        if (!isInit) {
            Log.d(TAG, "PosController unInit 1");
            return false;
        }

        try {
            mPiccReader = PiccReader.getInstance();

            // The callback runs on the polling thread when a card type is detected, or on the
            // timer thread with (1, 0) after 5000 ms.
            mPiccReader.startSearchCard(5000, new PiccReaderCallback() {
                @Override
                public void onSearchResult(int ret, int cardType) {
                    Log.d(TAG, "onSearchResult ret:" + ret + " cardType:" + cardType);

                    // Only type 2 counts as an ID card; any other detected type ends in the last
                    // branch with isOpened false, and the search is not stopped there.
                    if (ret == 0 && cardType == 2) {
                        card = IDCard.getInstance();
                        Log.d(TAG, "EmvContactlessCard.connect");
                        Message msg1 = new Message();
                        msg1.what = CARD_FOUND;
                        mHandler.sendMessage(msg1);
                        if (card != null) {
                            isOpened = true;
                            // Polling stops once the card is found; isOpened stays true, so later
                            // reads go straight to IDCard.
                            close();
                        } else {
                            close();
                            isOpened = false;
                        }
                    }else if (ret == 1 && cardType == 0) {
                        Message msg2 = new Message();
                        msg2.what = TIME_OUT;
                        mHandler.sendMessage(msg2);
                        isOpened = false;
                        close();
                    }else {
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
        return true;
    }


    /**
     * Returns true only when a reader was active and stop() did not throw; mPiccReader is cleared
     * in both cases.
     */
    public boolean close() {
        boolean ubFlg = false;
        if (mPiccReader != null) {
            try {
                Log.d(TAG, " mPiccReader.release");
                mPiccReader.stop();
                ubFlg = true;
            } catch (Exception e) {
                Log.d(TAG, "Exception1");
            }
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
            return false;
        }
    }

    private void showToast(String str) {
        Toast toast = Toast.makeText(IDCardActivity.this, str, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

        // Stops polling before deinit powers the device off, so the worker thread does not query
        // hardware that has been shut down.
        close();
        isOpened = false;
        SDKManager.deinit(this);
        Log.d(TAG, "deinit");
        isOpened = false;

        isInit = false;
    }


}
