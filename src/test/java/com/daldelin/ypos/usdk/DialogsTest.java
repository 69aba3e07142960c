/*
 * Exercises three dialog classes on a Robolectric activity by clicking their views, then checks
 * whether each dialog is showing, what text it displays and which intents it started. Each test
 * builds its own dialog on the activity made in openActivity, so the activity's shadow holds only
 * intents started by that test.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldelin.ypos.usdk.dialog.DisplayConsumeResultDialog;
import com.daldelin.ypos.usdk.dialog.PBOCAlertDialog;
import com.daldelin.ypos.usdk.dialog.PBOCProgressDialog;
import com.daldelin.ypos.usdk.status.ConsumeResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity activity;

	@Before
	public void openActivity() {
		// setup() takes the activity through create, start and resume so dialogs can attach
		// windows to it. A fresh activity per test keeps getNextStartedActivity free of intents
		// from earlier tests.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void alertConfirmOpensSigninInANewTaskAndCancelOnlyCloses() {
		PBOCAlertDialog dialog = new PBOCAlertDialog(activity, R.style.common_dialog);
		dialog.show();
		// The dialog widens its window to the full screen width, and the check only holds after
		// show().
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only dismisses the dialog: nothing was started, so the queue of started
		// activities is empty and this returns null.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The same instance is shown again after it was dismissed, so confirm is tested on a
		// reused dialog.
		dialog.show();
		dialog.findViewById(R.id.confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SigninActivity.class.getName(), started.getComponent().getClassName());
		// The mask tests only the NEW_TASK bit, so other flags set on the intent do not fail the
		// check.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void progressSpinnerRunsOnceTheWindowHasFocus() {
		PBOCProgressDialog dialog = new PBOCProgressDialog(activity, R.style.common_dialog);
		dialog.show();
		AnimationDrawable spinner = (AnimationDrawable) dialog.findViewById(R.id.spinnerImageView).getBackground();
		// Showing the dialog alone leaves the animation stopped. The test delivers the focus
		// change itself and expects the animation to run only after it.
		assertFalse(spinner.isRunning());
		dialog.onWindowFocusChanged(true);
		assertTrue(spinner.isRunning());
	}

	@Test
	public void consumeResultShowsTheTransactionAndBackCloses() {
		DisplayConsumeResultDialog dialog = new DisplayConsumeResultDialog(activity, R.style.common_dialog,
				android.R.style.Animation_Dialog);
		dialog.setConsumeResult(new ConsumeResult("000123", "000001", "20261216", "101500", "12.34"));
		dialog.show();
		assertEquals("000123", text(dialog.findViewById(R.id.txt_transNO)));
		assertEquals("000001", text(dialog.findViewById(R.id.txt_transBatch)));
		assertEquals("12.34", text(dialog.findViewById(R.id.txt_transAmt)));
		// The date and time fields are joined with a single space in one text view.
		assertEquals("20261216 101500", text(dialog.findViewById(R.id.txt_transDateTime)));
		dialog.findViewById(R.id.viewBack).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void hidingTheKeyboardNeedsNoFocusedView() {
		// The anonymous subclass calls hideSoftInput right after show, while nothing in the dialog
		// has focus, to check that the call copes with no focused view.
		DisplayConsumeResultDialog dialog = new DisplayConsumeResultDialog(activity, R.style.common_dialog,
				android.R.style.Animation_Dialog) {
			@Override
			public void show() {
				super.show();
				hideSoftInput();
			}
		};
		dialog.setConsumeResult(new ConsumeResult("000123", "000001", "20261216", "101500", "12.34"));
		dialog.show();
		// A null current focus confirms the condition the test is about. The dialog still showing
		// means hideSoftInput neither threw nor dismissed it.
		assertNull(dialog.getCurrentFocus());
		assertTrue(dialog.isShowing());
	}

	/**
	 * The cast means passing a view that is not a TextView throws ClassCastException.
	 */
	private static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}
}
