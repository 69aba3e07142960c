/*
 * Points the HTTP proxy system properties at a local ReportServerStub, so requests made by the
 * DSYP binder reach it. The tests check both what the server recorded and what each call returned.
 * Calls run through callIdling so the main looper keeps running while each call waits for its
 * answer.
 */
package com.daldelin.ypos.usdk;

import static com.daldelin.ypos.usdk.TestUtil.callIdling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.daldelin.ypos.usdk.aidl.AidlDSYP;
import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.stubs.ReportServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	private ReportServerStub server;
	private AidlDeviceService service;

	@Before
	public void startServer() throws Exception {
		server = new ReportServerStub();
		MyService myService = Robolectric.buildService(MyService.class).create().get();
		service = AidlDeviceService.Stub.asInterface(myService.onBind(new Intent()));
		// The proxy properties are set after the server exists, so its port is known. They are
		// cleared in stopServer so they do not carry over to other tests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.close();
	}

	@Test
	public void eachCallFilesOneReportAndReturnsItsAnswer() throws Exception {
		AidlDSYP dsyp = AidlDSYP.Stub.asInterface(service.getDSYPInfo());
		// The server numbers its answers, so report 1 then 2 shows one request per call, in call
		// order.
		assertEquals("{\"code\":0,\"report\":1}", callIdling(() -> dsyp.getInfo("orderNo=A1&amount=100", "德商优品")));
		assertEquals("{\"code\":0,\"report\":2}", callIdling(() -> dsyp.getInfo("orderNo=A2&amount=250", "德商优品")));
		// The pause gives the server time to record both requests before reports() is read.
		Thread.sleep(300);
		assertEquals(List.of("orderNo=A1&amount=100", "orderNo=A2&amount=250"), server.reports());
	}

	@Test
	public void anEmptyReportFromAThreadWithoutALooperToastsAndIsNotFiled() throws Exception {
		// An empty parameter string returns null and shows a toast, even though callIdling runs
		// the call on a thread without a Looper.
		assertNull(callIdling(() -> AidlDSYP.Stub.asInterface(service.getDSYPInfo()).getInfo("", "德商优品")));
		assertEquals("参数为空，请检查数据", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		// No request reached the server for the empty report.
		assertEquals(List.of(), server.reports());
	}
}
