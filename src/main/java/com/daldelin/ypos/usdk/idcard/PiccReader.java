/*
 * Singleton that polls the native card status every 200 ms on a background thread and reports to a
 * PiccReaderCallback. It calls onSearchResult(0, type) when a positive type appears, or
 * onSearchResult(1, 0) from a Timer once timeoutMs has passed. The worker thread, the timer and
 * stop() share ticket, isruning and mifareThread, and clearing them makes the worker loop exit.
 */
package com.daldelin.ypos.usdk.idcard;

import android.util.Log;

import com.seldeto.NativeLib;

import java.util.Timer;
import java.util.TimerTask;

public class PiccReader {

    public PiccReaderCallback picccb = null;

    /**
     * Polling happens only while this is positive; it is set to 20 at the start of a search and to
     * 0 when a card is detected or stop() runs.
     */
    public int ticket = 0;
    public boolean isruning = true;
    volatile Thread mifareThread = null;
    boolean isTimeOut = false;

    private static PiccReader m_instance = new PiccReader();

    Timer timer = new Timer();

    private PiccReader(){}

    public static PiccReader getInstance(){
        return m_instance;
    }

    public void startSearchCard(int timeoutMs, PiccReaderCallback piccreadcb) {
        picccb = piccreadcb;
        ticket = 20;
        isruning = true;
        Log.d("zzy", "zzy4");
        //启动定时器,超时信号
        timer.schedule(new TimerTask() {//匿名内部类的写法
            @Override
            public void run() {
                Log.d("zzy", "timer out 1>");
                isTimeOut = true;
                // Polling is stopped before the timeout is reported, so no detection can follow
                // the (1, 0) result.
                PiccReader.this.stop();
                picccb.onSearchResult(1, 0);
                Log.d("zzy", "timer out 2>");
            }
        }, timeoutMs);
        // A worker that is still alive is reused; it reads picccb on each pass, so it reports to
        // the newest callback.
        if (mifareThread == null || !mifareThread.isAlive()) {
            mifareThread = new Thread(new Runnable() {
                int cardtype = -1;
                @Override
                public void run() {
                    // A thread that stop() let go ends even when a new search has started.
                    while (isruning && mifareThread == Thread.currentThread()) {
                        synchronized (this) {
                            if (ticket > 0) {
                                Log.d("zzy", "start getMifareCardNo");
                                cardtype = NativeLib.MIDCardGetStatus();
                                if(cardtype > 0){
                                    ticket = 0;
                                    Log.d("zzy", "ticket1 = " + ticket);
                                    picccb.onSearchResult(0, cardtype);
                                    // A cancelled Timer rejects any further schedule, so a fresh
                                    // one is created for the next search.
                                    timer.cancel();
                                    timer = new Timer();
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

    }

    public void stop() {
        if (mifareThread != null && mifareThread.isAlive()) {
            Log.d("zzy", "close thread");
            ticket = 0;
            isruning = false;
            mifareThread.interrupt();
            mifareThread = null;
        }
    }

}
