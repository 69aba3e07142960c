package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.daldelin.ypos.usdk.aidl.AidlDeviceInfo;
import com.daldelin.ypos.usdk.aidl.AidlDeviceService;
import com.daldelin.ypos.usdk.aidl.AidlLed;
import com.daldelin.ypos.usdk.aidl.AidlPBOC;
import com.daldelin.ypos.usdk.aidl.AidlTMS;
import com.daldelin.ypos.usdk.stubs.ShadowNativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	private AidlDeviceService service;

	@Before
	public void bind() {
		MyService myService = Robolectric.buildService(MyService.class).create().get();
		service = AidlDeviceService.Stub.asInterface(myService.onBind(new Intent()));
	}

	@Test
	public void bindingSwitchesTheDeviceOnAndHandsOutEveryBinder() throws Exception {
		assertTrue(ShadowNativeLib.isUp());
		assertNotNull(service.getPrinter());
		assertNotNull(service.getPinpad());
		assertNotNull(service.getScan());
		assertNotNull(service.getBeeper());
		assertNotNull(service.getDeviceInfo());
		assertNotNull(service.getNFCCard());
		assertNotNull(service.getDSYPInfo());
		assertNotNull(service.getApdu());
		assertNotNull(AidlLed.Stub.asInterface(service.getLed()));
		assertNotNull(AidlTMS.Stub.asInterface(service.getTMS()));
		assertNotNull(AidlPBOC.Stub.asInterface(service.getPBOC()));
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
}
