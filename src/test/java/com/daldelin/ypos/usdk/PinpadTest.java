/*
 * Drives the service's pinpad through its AIDL interface and the on-screen keypad dialog. After
 * setOnPinInputListener, the service shows a keypad dialog with its own Looper thread and
 * publishes it in the static PinpadPara.mSendKeyToPinPadListener. Every view interaction is
 * therefore posted to that thread. Listener callbacks are recorded in order, and each test
 * compares that sequence with what the keypad should report.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlOnPinInputListener;
import com.daldelin.ypos.usdk.aidl.AidlPinpad;
import com.daldelin.ypos.usdk.data.PinpadPara;
import com.daldelin.ypos.usdk.stubs.ShadowNativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PinpadTest {
	private AidlPinpad pinpad;
	/**
	 * A CopyOnWriteArrayList is used because callbacks are added on the keypad thread while the
	 * test thread reads the list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final AidlOnPinInputListener listener = new AidlOnPinInputListener.Stub() {
		@Override
		public void onInput(int len, int key) {
			events.add("input " + len + " " + key);
		}

		@Override
		public void onCancel() {
			events.add("cancel");
		}

		@Override
		public void onConfirm(byte[] data, boolean isNonePin) {
			events.add(isNonePin ? "confirm no PIN" : "confirm " + new String(data));
		}
	};

	@Before
	public void bind() throws Exception {
		ShadowNativeLib.reset();
		// The static is cleared so that keypadShown cannot pick up a dialog left by the previous
		// test.
		PinpadPara.mSendKeyToPinPadListener = null;
		MyService myService = Robolectric.buildService(MyService.class).create().get();
		pinpad = AidlPinpad.Stub.asInterface(
				AidlDeviceService.Stub.asInterface(myService.onBind(new Intent())).getPinpad());
		pinpad.setPinLengthLimit(new byte[] { 4, 6 });
		pinpad.setOnPinInputListener(listener);
		// Setting the listener brings the keypad up; the wait is bounded at 10 s.
		assertTrue(TestUtil.idleUntil(PinpadTest::keypadShown, 10000));
	}

	/** The keypad's dialog is on screen, its views attached to its own Looper thread. */
	private static boolean keypadShown() {
		Dialog dialog = (Dialog) PinpadPara.mSendKeyToPinPadListener;
		// The decor view has a handler only once the window is attached, so a null handler means
		// the dialog exists but is not yet on screen.
		return dialog != null && dialog.getWindow().getDecorView().getHandler() != null;
	}

	/** Runs the action on the keypad dialog's own Looper thread and waits for it. */
	private static <T> T onDialogThread(java.util.concurrent.Callable<T> action) throws Exception {
		Dialog dialog = (Dialog) PinpadPara.mSendKeyToPinPadListener;
		Handler handler = dialog.getWindow().getDecorView().getHandler();
		FutureTask<T> task = new FutureTask<T>(action);
		// Views belong to the dialog's Looper thread, so the action is posted there. get rethrows
		// assertion failures from the action and fails after 10 s.
		handler.post(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	private static Button digit(Dialog dialog, String digit) {
		// Key labels are shuffled, so the button for a digit is found by scanning the ten
		// keyboard_btn ids for that label. It throws if no key shows it.
		for (int i = 0; i < 10; i++) {
			int id = dialog.getContext().getResources().getIdentifier("keyboard_btn" + i, "id",
					"com.daldelin.ypos.usdk");
			Button button = dialog.findViewById(id);
			if (button.getText().toString().equals(digit)) {
				return button;
			}
		}
		throw new AssertionError("no key " + digit);
	}

	@Test
	public void shuffledKeysTypeAPinThatIsConfirmed() throws Exception {
		Dialog dialog = (Dialog) PinpadPara.mSendKeyToPinPadListener;
		String field = onDialogThread(() -> {
			Set<String> digits = new HashSet<String>();
			for (int i = 0; i < 10; i++) {
				digits.add(digit(dialog, String.valueOf(i)).getText().toString());
			}
			// Ten distinct labels prove that each digit appears on exactly one key.
			assertEquals(10, digits.size());
			for (String d : new String[] { "1", "2", "3", "4" }) {
				digit(dialog, d).performClick();
			}
			dialog.findViewById(R.id.keyboard_btn_del).performClick();
			String shown = ((EditText) dialog.findViewById(R.id.pinText)).getText().toString();
			dialog.findViewById(R.id.keyboard_btn_confirm).performClick();
			return shown;
		});
		// Each typed digit is shown followed by four spaces. After the delete, three digits
		// remain, giving this string.
		assertEquals("1    2    3    ", field);
		// The delete reports the remaining length 3 with key 101, and confirm delivers the typed
		// digits. The field is then reported again with key 13.
		assertEquals(List.of("input 3 101", "confirm 123", "input 3 13"), events);
	}

	@Test
	public void cancelKeyAndSentKeysReachTheListener() throws Exception {
		Dialog dialog = (Dialog) PinpadPara.mSendKeyToPinPadListener;
		// Typing a digit adds no event. After key 101 the reported length is 0, and key 13 then
		// confirms with no PIN.
		onDialogThread(() -> digit(dialog, "7").performClick());
		onDialogThread(() -> pinpad.sendKey(101));
		// This sendKey runs on the test thread, not posted to the dialog, and still reaches the
		// listener.
		pinpad.sendKey(13);
		assertEquals(List.of("input 0 101", "confirm no PIN"), events);
		events.clear();

		// After confirm, the listener is set again to open a new keypad. The wait requires a
		// dialog other than the previous one, so a stale reference cannot satisfy it.
		pinpad.setOnPinInputListener(listener);
		assertTrue(TestUtil.idleUntil(() -> PinpadPara.mSendKeyToPinPadListener != dialog && keypadShown(), 10000));
		Dialog second = (Dialog) PinpadPara.mSendKeyToPinPadListener;
		onDialogThread(() -> second.findViewById(R.id.keyboard_cancle).performClick());
		// The cancel key gives onCancel followed by an input event with key 27.
		assertEquals(List.of("cancel", "input 0 27"), events);
		events.clear();

		pinpad.setOnPinInputListener(listener);
		assertTrue(TestUtil.idleUntil(() -> PinpadPara.mSendKeyToPinPadListener != second && keypadShown(), 10000));
		// Sending 27 through the service gives the same two events as pressing the cancel key.
		pinpad.sendKey(27);
		assertEquals(List.of("cancel", "input 0 27"), events);
		assertEquals("PINPAD调用失败，无效实参", pinpad.getErrorDescription(0x21));
	}
}
