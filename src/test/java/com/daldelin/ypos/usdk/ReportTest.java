package com.daldelin.ypos.usdk;

import static com.daldelin.ypos.usdk.TestUtil.callIdling;
import static org.junit.Assert.assertEquals;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
	private ReportServerStub server;

	@Before
	public void startServer() throws Exception {
		server = new ReportServerStub();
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
		MyService myService = Robolectric.buildService(MyService.class).create().get();
		AidlDSYP dsyp = AidlDSYP.Stub.asInterface(
				AidlDeviceService.Stub.asInterface(myService.onBind(new Intent())).getDSYPInfo());
		assertEquals("{\"code\":0,\"report\":1}", callIdling(() -> dsyp.getInfo("orderNo=A1&amount=100", "德商优品")));
		assertEquals("{\"code\":0,\"report\":2}", callIdling(() -> dsyp.getInfo("orderNo=A2&amount=250", "德商优品")));
		Thread.sleep(300);
		assertEquals(List.of("orderNo=A1&amount=100", "orderNo=A2&amount=250"), server.reports());
	}
}
