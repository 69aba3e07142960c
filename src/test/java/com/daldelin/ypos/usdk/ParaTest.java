/*
 * Checks the Intent-backed parameter classes. Separate classes write and read the same extras,
 * getters have defaults and device flags, toString uses a getter-based format, and pinpad error
 * codes map to descriptions.
 */
package com.daldelin.ypos.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daldelin.ypos.usdk.para.InputPBOCInitData;
import com.daldelin.ypos.usdk.para.OutputCardInfoData;
import com.daldelin.ypos.usdk.para.OutputPBOCAAData;
import com.daldelin.ypos.usdk.para.OutputPBOCErrorResult;
import com.daldelin.ypos.usdk.para.OutputPBOCResult;
import com.daldelin.ypos.usdk.para.OutputQPBOCResult;
import com.daldelin.ypos.usdk.pinpad.PinpadErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParaTest {

	@Test
	public void classesSharingAKeyOnOneIntentSeeEachOthersValues() {
		// Values live in the intent's extras, so a value written through OutputPBOCAAData reads
		// back through any class using the same key. setMaskedPAN and getPAN are shown to share a
		// key.
		Intent intent = new Intent();
		OutputPBOCAAData aa = new OutputPBOCAAData(intent);
		aa.setTCData("9F2608ABCDEF");
		aa.setReversalData("REV1");
		aa.setMaskedPAN("622202******0001");
		assertEquals("9F2608ABCDEF", new OutputPBOCResult(intent).getTCData());
		assertEquals("9F2608ABCDEF", new OutputQPBOCResult(intent).getTCData());
		assertEquals("REV1", new OutputPBOCResult(intent).getReversalData());
		assertEquals("622202******0001", new OutputCardInfoData(intent).getPAN());
	}

	@Test
	public void gettersGiveTheirDefaultsAndMaskRules() {
		// A null intent still gives working getters, each returning its default. All three card
		// kinds and the three QPBOC options default to true, and EC support defaults to false.
		InputPBOCInitData init = new InputPBOCInitData(null);
		assertTrue(init.isMagCardUsed() && init.isICCardUsed() && init.isRFCardUsed());
		assertTrue(init.isQPBOCSupport() && init.isPBOCSupportFirst() && init.isQPBOCForceOnline());
		assertFalse(init.isECSupport());
		// The USE_ constants are added together, and the result replaces the defaults, so the IC
		// card becomes unused.
		init.selectDevice(InputPBOCInitData.USE_MAG_CARD + InputPBOCInitData.USE_RF_CARD);
		assertTrue(init.isMagCardUsed() && init.isRFCardUsed());
		assertFalse(init.isICCardUsed());
		// A newly built error result starts with error code 0x8F.
		assertEquals(0x8F, new OutputPBOCErrorResult().getErrorCode());
	}

	@Test
	public void toStringListsTheGettersValues() {
		OutputPBOCErrorResult result = new OutputPBOCErrorResult().setState("online").setErrorCode(3);
		String text = result.toString();
		// Each getter appears as {Name=[value]}, with a null value printed as [null]. An array
		// lists each element as [index=[value]].
		assertTrue(text, text.contains("{State=[online]}"));
		assertTrue(text, text.contains("{ErrorCode=[3]}"));
		assertTrue(text, text.contains("{ErrorDescription=[null]}"));
		assertTrue(new InputPBOCInitData().setCardTag(new String[] { "a", "b" }).toString()
				.contains("{CardTag=[[0=[a]][1=[b]]]}"));
	}

	@Test
	public void pinpadErrorDescriptions() {
		assertEquals("用户取消", PinpadErrorCode.getErrorDescription(PinpadErrorCode.ERROR_ABOLISH));
		assertEquals("PIN输入超时", PinpadErrorCode.getErrorDescription(PinpadErrorCode.EXTEND_ERR_INPUT_TIMEOUT));
		// A code with no entry falls back to the generic description.
		assertEquals("错误", PinpadErrorCode.getErrorDescription(12345));
	}
}
