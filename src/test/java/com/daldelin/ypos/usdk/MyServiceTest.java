/*
 * Binds the device service in-process and checks each sub-interface it hands out, with card, chip,
 * paper and printer state set through ShadowNativeLib. A scan blocks until it gets a result
 * broadcast, is stopped or times out. It therefore runs on a worker thread from TestUtil.submit
 * while the test thread idles the main looper and sends broadcasts. Tone playback is timed by
 * advancing the main looper. The private MediaPlayer of each binder is read by reflection to see
 * whether it was released.
 */
package com.daldelin.ypos.usdk;

import static com.daldelin.ypos.usdk.TestUtil.callIdling;
import static com.daldelin.ypos.usdk.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.daldelin.ypos.usdk.aidl.AidlAPDU;
import com.daldelin.ypos.usdk.aidl.AidlBarcodeCallBack;
import com.daldelin.ypos.usdk.aidl.AidlBeeper;
import com.daldelin.ypos.usdk.aidl.AidlDeviceInfo;
import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlLed;
import com.daldelin.ypos.usdk.aidl.AidlNFCCard;
import com.daldelin.ypos.usdk.aidl.AidlPBOC;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlScan;
import com.daldelin.ypos.usdk.aidl.AidlTMS;
import com.daldelin.ypos.usdk.data.BeeperPara;
import com.daldelin.ypos.usdk.data.NFCCardNoPara;
import com.daldelin.ypos.usdk.stubs.ShadowNativeLib;
import com.daldelin.ypos.usdk.util.NumberUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	/**
	 * The application holds this permission only once a test grants it.
	 * scanAsksTheScannerAndPassesOnOnlyItsBarcode grants it partway through to show that earlier
	 * barcodes are dropped.
	 */
	private static final String SCAN_PERMISSION = "com.daldelin.ypos.usdk.permission.SCAN_RESULT";
	private AidlDeviceService service;

	@Before
	public void bind() {
		// Native state is static, so each test first clears what the previous one left.
		ShadowNativeLib.reset();
		// Every media source reports a 100 ms duration and no preparation delay, so a tone
		// finishes within the looper time the tests advance.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MyService myService = Robolectric.buildService(MyService.class).create().get();
		// onBind is called directly and its binder is wrapped with asInterface. For a local Stub
		// this returns the object itself, so calls run on the caller's thread without IPC. That is
		// also why getBeeper and getNFCCard can be cast to their Para classes.
		service = AidlDeviceService.Stub.asInterface(myService.onBind(new Intent()));
	}

	@Test
	public void bindingSwitchesTheDeviceOnAndHandsOutEveryBinder() throws Exception {
		// Creating and binding the service is expected to have brought the device up before any
		// binder is requested.
		assertTrue(ShadowNativeLib.isUp());
		assertNotNull(service.getPrinter());
		assertNotNull(service.getPinpad());
		assertNotNull(service.getScan());
		assertNotNull(service.getBeeper());
		assertNotNull(service.getDeviceInfo());
		assertNotNull(service.getNFCCard());
		assertNotNull(service.getDSYPInfo());
		assertNotNull(service.getApdu());
		// These three binders are wrapped with asInterface to check that each yields its
		// interface.
		assertNotNull(AidlLed.Stub.asInterface(service.getLed()));
		assertNotNull(AidlTMS.Stub.asInterface(service.getTMS()));
		assertNotNull(AidlPBOC.Stub.asInterface(service.getPBOC()));
		// Login and logout are only invoked: the test passes as long as neither throws.
		service.DeviceLogin();
		service.DeviceLogout();
	}

	@Test
	public void deviceInfoReportsTheBuild() throws Exception {
		AidlDeviceInfo info = AidlDeviceInfo.Stub.asInterface(service.getDeviceInfo());
		assertEquals(Build.SERIAL, info.getSN());
		assertEquals(Build.BRAND, info.getBrand());
		assertEquals(Build.MODEL, info.getModel());
		assertEquals(Build.MANUFACTURER, info.getVName());
		assertFalse(info.isSupportPrint());
	}

	/**
	 * Records callbacks as strings in call order, so a test can compare the whole sequence with
	 * one assertEquals.
	 */
	private static AidlBarcodeCallBack recorder(List<String> events) {
		return new AidlBarcodeCallBack.Stub() {
			@Override
			public void onScanResult(String barcode) {
				events.add("result " + barcode);
			}

			@Override
			public void onFinish() {
				events.add("finish");
			}
		};
	}

	private static Intent barcode(String barcode) {
		// Builds the broadcast that carries a scanned code. startScan uses it with an empty code
		// only to ask whether a receiver matches this action.
		return new Intent("com.daldelin.myservice").putExtra("barcode", barcode);
	}

	/** Starts a scan from a binder thread and waits until the scanner was asked and can answer. */
	private static Future<?> startScan(AidlScan scan, List<String> events) throws Exception {
		// startScan blocks until a result arrives, stopScan is called or the timeout passes, so it
		// runs off the test thread.
		Future<?> scanning = TestUtil.submit(() -> {
			scan.startScan(5000, recorder(events));
			return null;
		});
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Both conditions are needed. The started capture activity shows the scanner was asked. A
		// registered receiver shows that a barcode broadcast sent now will not be missed. The wait
		// is bounded at 5 s.
		assertTrue(idleUntil(() -> app.peekNextStartedActivity() != null && app.hasReceiverForIntent(barcode("")), 5000));
		// This consumes the started intent, so later checks on the next started activity see only
		// newer ones.
		assertEquals("captureActivity", app.getNextStartedActivity().getAction());
		return scanning;
	}

	@Test
	public void scanAsksTheScannerAndPassesOnOnlyItsBarcode() throws Exception {
		List<String> events = new ArrayList<String>();
		AidlScan scan = AidlScan.Stub.asInterface(service.getScan());
		Future<?> scanning = startScan(scan, events);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(barcode("0000000000000"));
		shadowOf(Looper.getMainLooper()).idle();
		// Without the permission the broadcast was not delivered, so after idling no callback has
		// been recorded.
		assertEquals(List.of(), events);

		shadowOf(app).grantPermissions(SCAN_PERMISSION);
		app.sendBroadcast(barcode("6901234567892"));
		// The scan thread finishes only after it delivered the result and onFinish. get() rethrows
		// any exception thrown on that thread.
		assertTrue(idleUntil(scanning::isDone, 5000));
		scanning.get();
		assertEquals(List.of("result 6901234567892", "finish"), events);
	}

	@Test
	public void eachScanDeliversItsOwnBarcodeOnce() throws Exception {
		List<String> events = new ArrayList<String>();
		AidlScan scan = AidlScan.Stub.asInterface(service.getScan());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SCAN_PERMISSION);
		for (String code : List.of("111", "222")) {
			Future<?> scanning = startScan(scan, events);
			RuntimeEnvironment.getApplication().sendBroadcast(barcode(code));
			assertTrue(idleUntil(scanning::isDone, 5000));
		}
		assertEquals(List.of("result 111", "finish", "result 222", "finish"), events);
	}

	@Test
	public void aScanEndsAtItsTimeoutOrWhenStopped() throws Exception {
		List<String> events = new ArrayList<String>();
		AidlScan scan = AidlScan.Stub.asInterface(service.getScan());
		// With a 300 ms timeout and no broadcast, the call returns after the timeout having
		// recorded only finish. It still starts the capture activity, which is consumed next.
		scan.startScan(300, recorder(events));
		assertEquals(List.of("finish"), events);
		assertEquals("captureActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		Future<?> scanning = startScan(scan, events);
		// stopScan ends the waiting scan; the one-second bound on get fails the test if it does
		// not. The stopped scan adds no onFinish, so the list still holds only the timed-out
		// scan's finish.
		scan.stopScan();
		scanning.get(1, TimeUnit.SECONDS);
		assertEquals(List.of("finish"), events);
	}

	/**
	 * Reads the private field named mediaPlayer by reflection, so renaming that field in
	 * BeeperPara or NFCCardNoPara breaks these tests.
	 */
	private static MediaPlayer player(Object owner, Class<?> type) throws Exception {
		Field field = type.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return (MediaPlayer) field.get(owner);
	}

	@Test
	public void beepVibratesAndPlaysTheToneThreeTimesASecond() throws Exception {
		BeeperPara beeper = (BeeperPara) service.getBeeper();
		AidlBeeper.Stub.asInterface(beeper).beep(1000, 0, 0);
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The first beep argument, 1000, shows up as the vibrator's duration in milliseconds.
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());

		MediaPlayer player = player(beeper, BeeperPara.class);
		// At 250 ms the tone is still playing. Another 100 ms passes the 100 ms media length set
		// in bind, and the player has then been released (END).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void cardNumbersComeFromTheCardPresentOrTimeOut() throws Exception {
		NFCCardNoPara para = (NFCCardNoPara) service.getNFCCard();
		AidlNFCCard cards = AidlNFCCard.Stub.asInterface(para);
		ShadowNativeLib.insertContactCard("6222020000000001");
		// callIdling runs the blocking read while idling the main looper. Each read here passes
		// 10, the same value as in the timeout case below.
		assertEquals("6222020000000001", callIdling(() -> cards.getICCardNo(10)));
		ShadowNativeLib.swipeCard("6222020000000002");
		assertEquals("6222020000000002", callIdling(() -> cards.getSwipeCardNo(10)));
		ShadowNativeLib.presentMifareCard("A1B2C3D4");
		assertEquals("A1B2C3D4", callIdling(() -> cards.getNFCCardNo(10)));

		ShadowNativeLib.removeCards();
		// With no card present, the read returns the string "timeout" rather than null or an
		// exception.
		assertEquals("timeout", callIdling(() -> cards.getICCardNo(10)));

		// After 150 ms the tone from the card reads has finished and its player is released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(para, NFCCardNoPara.class)).getState());
		// Every log line is checked against the card number prefix and the NFC id, so no read may
		// log that data.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("62220200000000") || item.msg.contains("A1B2C3D4"));
		}
	}

	@Test
	public void apduReachesTheContactCardAndPowerCyclesWithoutOne() throws Exception {
		AidlAPDU apdu = AidlAPDU.Stub.asInterface(service.getApdu());
		// getCardStatus gives 0 with no card and 1 once an ID card is presented.
		assertEquals(0, apdu.getCardStatus());
		ShadowNativeLib.presentIdCard();
		assertEquals(1, apdu.getCardStatus());

		// The contact card is given an application id. A SELECT naming that id answers 9000, and
		// one naming a different id answers 6A82.
		ShadowNativeLib.insertContactCard("6222020000000001", "A000000333010101");
		byte[] select = NumberUtil.hexStr2Bytes("00A4040008A000000333010101");
		assertEquals("9000", apdu.APDUExchange(select, select.length));
		byte[] otherSelect = NumberUtil.hexStr2Bytes("00A4040008A000000333010102");
		assertEquals("6A82", apdu.APDUExchange(otherSelect, otherSelect.length));
		byte[] challenge = NumberUtil.hexStr2Bytes("0084000008");
		// The 0084 command returns 8 bytes as 16 uppercase hex digits followed by 9000.
		assertTrue(apdu.APDUExchange(challenge, challenge.length).matches("[0-9A-F]{16}9000"));

		ShadowNativeLib.removeCards();
		int starts = ShadowNativeLib.initCount();
		// With the card removed, the exchange returns null, the device is initialised one more
		// time and is left up.
		assertNull(apdu.APDUExchange(select, select.length));
		assertEquals(starts + 1, ShadowNativeLib.initCount());
		assertTrue(ShadowNativeLib.isUp());
	}

	@Test
	public void aChipThatNeverGivesItsVersionEndsTheApduAndPaperWaits() throws Exception {
		AidlAPDU apdu = AidlAPDU.Stub.asInterface(service.getApdu());
		AidlPrinter printer = AidlPrinter.Stub.asInterface(service.getPrinter());
		// With the chip giving no version, both calls run on worker threads. Each must give up
		// within 45 s, the APDU exchange with null and the paper check with false.
		ShadowNativeLib.setVersionSilent(true);
		byte[] select = NumberUtil.hexStr2Bytes("00A4040008A000000333010101");
		Future<String> exchange = TestUtil.submit(() -> apdu.APDUExchange(select, select.length));
		Future<Boolean> paper = TestUtil.submit(() -> printer.hasPaper());
		assertNull(exchange.get(45, TimeUnit.SECONDS));
		assertFalse(paper.get(45, TimeUnit.SECONDS));
	}
}
