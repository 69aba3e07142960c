package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**
 * Function:
 * 
 */
public class OutputCardInfoData extends BaseDecoration{

	/**
	 * Constructor.
	 */
	public OutputCardInfoData(Intent intent) {
		// Only an Intent constructor is offered; a null argument starts from an empty intent.
		super(intent);
	}
	
	/** The PAN flag. @see {@link #setPAN(String)} */
	public static final String PAN_FLAG = "PAN";
	/** The PAN. 卡号
	 * @param PAN PAN.
	 * */
	public void setPAN(String PAN) {
		// Key "PAN" differs in case from OutputMagCardInfo's "pan", so those two classes do not
		// see each other's PAN. OutputPBOCAAData writes its masked PAN under this same "PAN" key.
		intent.putExtra(PAN_FLAG, PAN);
	}
	
	/** The PAN. 卡号 */
	public String getPAN() {
		return intent.getStringExtra(PAN_FLAG);
	}
	
	/** The service code flag. @see {@link #setServiceCode(String)} */
	public static final String SERVICE_CODE_FLAG = "serviceCode";
	/** The service code. 服务码
	 * @param serviceCode service code.
	 * */
	public void setServiceCode(String serviceCode) {
		intent.putExtra(SERVICE_CODE_FLAG, serviceCode);
	}
	
	/** The service code. 服务码 */
	public String getServiceCode() {
		return intent.getStringExtra(SERVICE_CODE_FLAG);
	}
	
	/** The card squence number flag. @see {@link #setCardSN(String)} */
	public static final String CARD_SN_FLAG = "cardSequenceNumber";
	/** The card squence number.卡片序列号
	 * @param cardSN Card squence number.
	 * */
	public void setCardSN(String cardSN) {
		intent.putExtra(CARD_SN_FLAG, cardSN);
	}
	
	/** The card squence number 卡片序列号. */
	public String getCardSN() {
		return intent.getStringExtra(CARD_SN_FLAG);
	}
	
	/** The expired date flag. @see {@link #setExpiredDate(String)} */
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	/** The expired date 过期日
	 * @param expiredDate Expired date.
	 * */
	public void setExpiredDate(String expiredDate) {
		// The expiredDate, serviceCode and maskedPAN keys match OutputMagCardInfo's, so these
		// values read back through either class.
		intent.putExtra(EXPIRED_DATE_FLAG, expiredDate);
	}

	/** The expired date 过期日 */
	public String getExpiredDate() {
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}
	
	/** Track2 original data flag. @see {@link #setTrack(String)} */
	public static final String TRACK2_FLAG = "track2";
	/**
	 * Set track2 original data.
	 * @param track Track2 original data, similar "6200000000000000D30122010000000000";
	 */
	public void setTrack(String track) {
		// The raw track text goes under "track2"; the hex form under "track2Ex" is separate and is
		// not derived from it here.
		intent.putExtra(TRACK2_FLAG, track);
	}
	
	/** Get track2 original data. */
	public String getTrack() {
		return intent.getStringExtra(TRACK2_FLAG);
	}
	
	/** Track2 original hex string data flag. @see {@link #setTrackHexString(String)} */
	public static final String TRACK2_HEX_STRING_FLAG = "track2Ex";
	/**
	 * Set track2 original hex string data.<br>
	 * For example "6200000000000000D30122010000000000" is
	 * "36323030303030303030303030303030443330313232303130303030303030303030"
	 * @param trackHexStr Track2 original data.
	 */
	public void setTrackHexString(String trackHexStr) {
		// The hex form has two hex digits per character, so the 34-character example becomes 68
		// digits.
		intent.putExtra(TRACK2_HEX_STRING_FLAG, trackHexStr);
	}
	
	/** Get track2 original hex string data. */
	public String getTrackHexString() {
		return intent.getStringExtra(TRACK2_HEX_STRING_FLAG);
	}
	
	/** Masked PAN data flag. @see {@link #setMaskedPAN(String)} */
	public static final String MASKED_PAN_FLAG = "maskedPAN";
	/**
	 * Set masked PAN .跟assist组合正常显示卡号
	 * @param maskedPAN masked PAN.
	 */
	public void setMaskedPAN(String maskedPAN) {
		intent.putExtra(MASKED_PAN_FLAG, maskedPAN);
	}
	
	/** Masked PAN .跟assist组合正常显示卡号 */
	public String getMaskedPAN() {
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}
	
	
	/** IC card original data flag. @see {@link #setICData(String)} */
	public static final String IC_DATA_FLAG = "ic_data";
	/**
	 * The IC card original data flag.
	 * @param icdata The ic card original data.
	 */
	public void setICData(String icdata) {
		// Key "ic_data" is not the "icData" key used by the PBOC classes, so those values are kept
		// apart.
		intent.putExtra(IC_DATA_FLAG, icdata);
	}

	/** Get the ic card original data.*/
	public String getICData() {
		return intent.getStringExtra(IC_DATA_FLAG);
	}
	
}
