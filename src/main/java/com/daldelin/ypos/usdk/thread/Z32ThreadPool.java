/*
 * Runs submitted tasks on a cached pool, which starts threads as needed and reuses idle ones; the
 * factory gets a name and background priority.
 */
package com.daldelin.ypos.usdk.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Z32ThreadPool {
	private final ExecutorService executor = Executors.newCachedThreadPool(
			new Z32ThreadFactory("Z32ThreadPool", Process.THREAD_PRIORITY_BACKGROUND));

	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}
}
