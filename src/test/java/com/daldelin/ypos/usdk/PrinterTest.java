/*
 * Prints JSON entry lists and bitmaps through the printer binder, then reads back the rows
 * recorded by ShadowNativeLib as a one-bit image W pixels wide. Barcodes are decoded with ZXing
 * and text alignment is measured from black pixel bounds, so the checks cover layout as well as
 * the start, finish and error callbacks. printedRows accumulates across prints within a test,
 * which is what aJpgEntryWithoutImagesTakesNoRoom relies on.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlPrinter;
import com.daldelin.ypos.usdk.aidl.AidlPrinterListener;
import com.daldelin.ypos.usdk.stubs.ShadowNativeLib;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
	/**
	 * Five entries: large bold centred text, small right-aligned text, a Code 128 barcode, a
	 * 200-pixel QR code, and a jpg entry that takes the bitmaps passed to print.
	 */
	private static final String RECEIPT = "["
			+ "{\"content-type\":\"txt\",\"size\":5,\"bold\":1,\"position\":\"center\",\"content\":\"RECEIPT\"},"
			+ "{\"content-type\":\"txt\",\"size\":1,\"bold\":0,\"position\":\"right\",\"content\":\"Total 12.34\"},"
			+ "{\"content-type\":\"one-dimension\",\"size\":2,\"content\":\"ORDER-0042\"},"
			+ "{\"content-type\":\"two-dimension\",\"size\":200,\"content\":\"https://pay.example/0042\"},"
			+ "{\"content-type\":\"jpg\"}]";
	/**
	 * The row width in pixels; each row holds ROW_BYTES bytes.
	 */
	private static final int W = ShadowNativeLib.PRINT_WIDTH;

	private AidlPrinter printer;
	private final List<String> events = new ArrayList<String>();
	private final AidlPrinterListener listener = new AidlPrinterListener.Stub() {
		@Override
		public void onStart() {
			events.add("start");
		}

		@Override
		public void onFinish() {
			events.add("finish");
		}

		@Override
		public void onError(int errorCode, String detail) {
			events.add("error " + errorCode);
		}
	};

	@Before
	public void bind() throws Exception {
		ShadowNativeLib.reset();
		MyService myService = Robolectric.buildService(MyService.class).create().get();
		printer = AidlPrinter.Stub.asInterface(
				AidlDeviceService.Stub.asInterface(myService.onBind(new Intent())).getPrinter());
	}

	private static List<Bitmap> logo() {
		Bitmap logo = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.BLACK);
		return List.of(logo);
	}

	@Test
	public void printsTextBarcodesAndImagesThatReadBack() throws Exception {
		printer.print(RECEIPT, logo(), listener);
		assertEquals(List.of("start", "finish"), events);

		byte[] rows = ShadowNativeLib.printedRows();
		assertEquals(0, rows.length % 1152);
		int height = rows.length / ShadowNativeLib.ROW_BYTES;
		int[] pixels = new int[W * height];
		int bottom = 0;
		for (int i = 0; i < pixels.length; i++) {
			// Pixel i is bit i % 8 of byte i / 8, counting from the high bit. This treats the rows
			// as packed back to back, W pixels each.
			boolean black = (rows[i / 8] & (0x80 >> (i % 8))) != 0;
			pixels[i] = black ? 0xFF000000 : 0xFFFFFFFF;
			if (black) {
				// bottom ends as one past the last row that holds any black pixel.
				bottom = i / W + 1;
			}
		}
		// From the bottom up: the 40-row image, the 200-row QR code, the 100-row barcode, the text.
		assertEquals(0xFF000000, pixels[(bottom - 1) * W + W / 2]);
		// Cropping 200 rows from bottom − 240 covers the QR code alone, since the 40-row image
		// lies below it. The barcode crop starts 100 rows higher.
		assertEquals("https://pay.example/0042", new QRCodeReader().decode(crop(pixels, bottom - 240, 200)).getText());
		assertEquals("ORDER-0042", new Code128Reader().decode(crop(pixels, bottom - 340, 100)).getText());

		// Everything above the barcode is text. A leftmost black pixel past column 40 shows no
		// text starts at the left edge. A rightmost one past W − 24 shows the right-aligned line
		// reaches near the right edge.
		int textRows = bottom - 340;
		int left = W, right = 0;
		for (int i = 0; i < textRows * W; i++) {
			if (pixels[i] == 0xFF000000) {
				left = Math.min(left, i % W);
				right = Math.max(right, i % W);
			}
		}
		assertTrue("centred and right-aligned text only", left > 40 && right > W - 24);
	}

	@Test
	public void aJpgEntryWithoutImagesTakesNoRoom() throws Exception {
		String a = "{\"content-type\":\"txt\",\"size\":2,\"bold\":0,\"position\":\"left\",\"content\":\"A\"},";
		String b = "{\"content-type\":\"txt\",\"size\":2,\"bold\":0,\"position\":\"left\",\"content\":\"B\"}";
		// A null image list is accepted.
		printer.print("[" + a + b + "]", null, listener);
		byte[] aAboveB = ShadowNativeLib.printedRows();
		printer.print("[" + a + "{\"content-type\":\"jpg\"}," + b + "]", null, listener);
		assertEquals(List.of("start", "finish", "start", "finish"), events);
		byte[] all = ShadowNativeLib.printedRows();
		// The second print's rows are the tail of the accumulated rows. Their match with the first
		// print shows that a jpg entry with no images added nothing.
		assertArrayEquals(aAboveB, Arrays.copyOfRange(all, aAboveB.length, all.length));
	}

	@Test
	public void everyImageOfAJpgEntryComesBeforeTheEntriesAfterIt() throws Exception {
		// Two full-width black images, 10 and 20 rows tall. Exactly 30 fully black rows among the
		// first 40 shows both printed first, one after the other, and that the text follows them.
		Bitmap wide = Bitmap.createBitmap(W, 10, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.BLACK);
		Bitmap tall = Bitmap.createBitmap(W, 20, Bitmap.Config.ARGB_8888);
		tall.eraseColor(Color.BLACK);
		printer.print("[{\"content-type\":\"jpg\"},"
				+ "{\"content-type\":\"txt\",\"size\":2,\"bold\":0,\"position\":\"left\",\"content\":\"B\"}]",
				List.of(wide, tall), listener);
		assertEquals(List.of("start", "finish"), events);
		byte[] rows = ShadowNativeLib.printedRows();
		int black = 0;
		for (int row = 0; row < 40; row++) {
			boolean all = true;
			for (int b = 0; b < ShadowNativeLib.ROW_BYTES; b++) {
				all &= rows[row * ShadowNativeLib.ROW_BYTES + b] == (byte) 0xFF;
			}
			black += all ? 1 : 0;
		}
		assertEquals(30, black);
		int text = 0;
		// Any nonzero byte after the 30 image rows belongs to the text.
		for (int i = 30 * ShadowNativeLib.ROW_BYTES; i < rows.length; i++) {
			text += rows[i] != 0 ? 1 : 0;
		}
		assertTrue("the text follows the images", text > 0);
	}

	@Test
	public void aCodeThatCantBeEncodedIsLeftOutAndMalformedDataIsAnError() throws Exception {
		// A 4000-character payload exceeds what a QR code can hold. The entry is skipped, the text
		// before it prints, and the print still finishes.
		String tooLong = "a".repeat(4000);
		printer.print("[{\"content-type\":\"txt\",\"size\":2,\"bold\":0,\"position\":\"left\",\"content\":\"A\"},"
				+ "{\"content-type\":\"two-dimension\",\"size\":200,\"content\":\"" + tooLong + "\"}]", null, listener);
		assertEquals(List.of("start", "finish"), events);
		// Truncated JSON reports error -1 after start, with no finish.
		printer.print("[{\"content-type\":\"txt\"", null, listener);
		assertEquals(List.of("start", "finish", "start", "error -1"), events);
	}

	/**
	 * Copies rows top to top + rows − 1 of the full-width page into a ZXing bitmap. top must not
	 * be negative, or arraycopy throws.
	 */
	private static BinaryBitmap crop(int[] pixels, int top, int rows) {
		int[] part = new int[W * rows];
		System.arraycopy(pixels, top * W, part, 0, part.length);
		return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(W, rows, part)));
	}

	@Test
	public void paperOutReportsTheErrorAndPowerCyclesThePrinter() throws Exception {
		assertTrue(printer.hasPaper());
		ShadowNativeLib.setPaperOut(true);
		assertFalse(printer.hasPaper());

		int starts = ShadowNativeLib.initCount();
		printer.print(RECEIPT, null, listener);
		// Out of paper, the print reports error 2 after start, initialises the device one more
		// time and records no rows.
		assertEquals(List.of("start", "error 2"), events);
		assertEquals(starts + 1, ShadowNativeLib.initCount());
		assertEquals(0, ShadowNativeLib.printedRows().length);
		// These two calls are only checked not to throw while paper is out.
		printer.printBottomFeedLine(3);
		printer.setGray(5);
	}
}
