package com.daldelin.ypos.usdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/** Runs calls that block while the main looper must deliver their result. */
public final class TestUtil {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private TestUtil() {
	}

	/** Runs the call on another thread, as a binder thread would. */
	public static <T> Future<T> submit(Callable<T> call) {
		return EXECUTOR.submit(call);
	}

	/** Runs the call on another thread, idling the main looper until it ends. */
	public static <T> T callIdling(Callable<T> call) throws Exception {
		Future<T> future = submit(call);
		idleUntil(future::isDone, 60000);
		return future.get();
	}

	/** Idles the main looper until the condition holds or the time runs out. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}
}
