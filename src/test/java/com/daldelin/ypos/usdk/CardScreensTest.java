/*
 * Robolectric tests for the two contactless readers and the ID card and Mifare screens, with
 * native calls answered by ShadowNativeLib, which each test resets and then loads with a card.
 * Screen tests press buttons and read back either the toast the press leads to or the text in
 * tv_dis after idling the main looper. The reader test checks that a search restarted from inside
 * its own callback leaves one polling thread per reader.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.daldelin.ypos.usdk.idcard.IDCardActivity;
import com.daldelin.ypos.usdk.idcard.PiccReaderCallback;
import com.daldelin.ypos.usdk.mifare.MifareActivity;
import com.daldelin.ypos.usdk.stubs.ShadowNativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

	@Before
	public void resetDevice() {
		ShadowNativeLib.reset();
	}

	/** Clicks the button and returns the toast it leads to, idling the main looper for it. */
	private static String click(Activity activity, int button) throws InterruptedException {
		// The toast count is taken before the click, so only a toast raised after it passes the
		// wait, even if its text repeats an earlier one.
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(button).performClick();
		assertTrue(TestUtil.idleUntil(() -> ShadowToast.shownToastCount() > shown, 15000));
		return ShadowToast.getTextOfLatestToast();
	}

	/** The threads that run the reader's polling loop. */
	private static long pollingThreads(Class<?> reader) {
		// Counts live threads with any stack frame in a class nested in the reader, such as its
		// anonymous polling Runnable.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(reader.getName() + "$"))).count();
	}

	@Test
	public void aSearchRestartedFromItsCallbackPollsOnOneThread() throws Exception {
		ShadowNativeLib.presentMifareCard("A1B2C3D4");
		AtomicInteger found = new AtomicInteger();
		PiccReaderCallback counting = (ret, cardType) -> found.incrementAndGet();
		com.daldelin.ypos.usdk.mifare.PiccReader mifare = com.daldelin.ypos.usdk.mifare.PiccReader.getInstance();
		// The callback runs on the polling thread. stop drops the thread reference, so the restart
		// starts a new thread, and the old one leaves its loop because it is no longer
		// mifareThread.
		mifare.startSearchCard((ret, cardType) -> {
			mifare.stop();
			mifare.startSearchCard(counting);
		});
		com.daldelin.ypos.usdk.idcard.PiccReader idcard = com.daldelin.ypos.usdk.idcard.PiccReader.getInstance();
		idcard.startSearchCard(5000, (ret, cardType) -> {
			idcard.stop();
			idcard.startSearchCard(5000, counting);
		});
		// Both counts come from the restarted searches, one per reader, because the first
		// callbacks never call counting.
		assertTrue(TestUtil.idleUntil(() -> found.get() == 2, 5000));
		// The pause gives the released threads time to leave their loops before threads are
		// counted.
		Thread.sleep(500);
		assertEquals(1, pollingThreads(mifare.getClass()));
		assertEquals(1, pollingThreads(idcard.getClass()));
		// Stopping both readers keeps their polling threads out of later tests.
		mifare.stop();
		idcard.stop();
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private static String shown(Activity activity) {
		// Idling first lets work queued on the main looper update tv_dis before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(R.id.tv_dis)).getText().toString();
	}

	@Test
	public void bothScreensAreLauncherEntriesBesideSignin() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> entries = new ArrayList<String>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			entries.add(info.activityInfo.name);
		}
		// List equality depends on order, so the three launcher activities must resolve in exactly
		// this order.
		assertEquals(List.of(SigninActivity.class.getName(), IDCardActivity.class.getName(),
				MifareActivity.class.getName()), entries);
	}

	@Test
	public void idCardScreenFindsTheCardAndExchangesHex() throws Exception {
		IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class).setup().get();
		assertTrue(ShadowNativeLib.isUp());
		// Reading before any open is refused, and opening with no card presented yet ends in time
		// out.
		assertEquals("Card not opened", click(activity, R.id.button_read));
		assertEquals("time out", click(activity, R.id.button_open));

		ShadowNativeLib.presentIdCard("A000000003");
		assertEquals("Card found", click(activity, R.id.button_open));
		assertEquals("array empty", click(activity, R.id.button_read));
		// A select command whose AID matches the presented card answers 9000; one differing in the
		// last byte answers 6A82.
		type(activity, R.id.inputarr, "00A4040005A000000003");
		activity.findViewById(R.id.button_read).performClick();
		assertEquals("9000", shown(activity));
		type(activity, R.id.inputarr, "00A4040005A000000004");
		activity.findViewById(R.id.button_read).performClick();
		assertEquals("6A82", shown(activity));

		Thread.sleep(300);
		assertEquals("Card found", click(activity, R.id.button_open));
		// No log line may contain a card reply; transmitID logs only the reply's length.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("6A82"));
		}
	}

	@Test
	public void mifareScreenWritesIncrementsDecrementsAndReadsABlock() throws Exception {
		MifareActivity activity = Robolectric.buildActivity(MifareActivity.class).setup().get();
		assertEquals("Card not opened", click(activity, R.id.button_write));
		ShadowNativeLib.Card card = ShadowNativeLib.presentMifareCard("A1B2C3D4");
		assertEquals("Card found", click(activity, R.id.button_open));

		type(activity, R.id.section, "1");
		type(activity, R.id.block, "1");
		assertEquals("value empty", click(activity, R.id.button_write));
		// 99999999999 does not fit in an int, so the screen rejects it with value error.
		type(activity, R.id.blockvalue, "99999999999");
		assertEquals("value error", click(activity, R.id.button_write));
		type(activity, R.id.blockvalue, "100");
		assertEquals("write success", click(activity, R.id.button_write));
		type(activity, R.id.blockvalue, "20");
		assertEquals("inc success", click(activity, R.id.button_inc));
		type(activity, R.id.blockvalue, "50");
		assertEquals("dec success", click(activity, R.id.button_dec));
		activity.findViewById(R.id.button_read).performClick();
		// The expected value is 100 + 20 - 50 = 70 = 0x46. The block holds it little-endian as
		// 46000000, then its inverse B9FFFFFF, the value again, and address byte 01 with its
		// inverse FE.
		assertEquals("46000000B9FFFFFF4600000001FE01FE", shown(activity));

		type(activity, R.id.section, "16");
		// Section must be 0 to 15 and block 0 to 3; an overflowing number gets the same message.
		assertEquals("section must 0-15,block must 0-3", click(activity, R.id.button_write));
		type(activity, R.id.section, "99999999999");
		assertEquals("section must 0-15,block must 0-3", click(activity, R.id.button_read));
		type(activity, R.id.section, "1");
		type(activity, R.id.block, "4");
		assertEquals("section must 0-15,block must 0-3", click(activity, R.id.button_read));

		type(activity, R.id.block, "1");
		// Giving the card new key B bytes for sector 1 makes the screen's next write report
		// failure.
		ShadowNativeLib.setMifareKeyB(card, 1, new byte[] { 1, 2, 3, 4, 5, 6 });
		assertEquals("write fail", click(activity, R.id.button_write));
	}
}
