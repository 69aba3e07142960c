/*
 * Builds threads named from a fixed prefix and a rising counter, each setting its own Android
 * priority before running its task.
 */
package com.daldelin.ypos.usdk.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class Z32ThreadFactory implements ThreadFactory {
    private final AtomicInteger mNumber = new AtomicInteger();
    private String mName = null;
    private int mPriority;
    
    public Z32ThreadFactory(final String name, final int priority) {
        
        this.mName = name;
        this.mPriority = priority;
    }
 
    @Override
    public Thread newThread(final Runnable r) {
    	
        // The atomic counter starts at 0, so name "io" gives io-0, io-1, with no repeats across
        // concurrent calls.
        return new Thread(r, mName + "-" + mNumber.getAndIncrement()) {
            @Override
            public void run() {
            	// This call sets the calling thread's priority, so it must run here on the new
            	// thread.
            	android.os.Process.setThreadPriority(mPriority);
                super.run();
            }
        };
    }
	
}
