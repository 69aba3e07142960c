package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**
 * Function: 
 *  The magnetic card information.
 */
public class OutputMagCardInfo extends  OutputBaseMagCardInfo {

	/** Constructor.
	 * @param intent Intent Decoration
	 * */
	public OutputMagCardInfo(Intent intent) {
		// Only an Intent constructor is offered; the base class supplies the track arrays in the
		// same intent.
		super(intent);
	}

	/** Primary Account Number.  @see {@link #setPAN(String)} */
	public static final String PAN_FLAG = "pan";
	/**
	 * Set Primary Account Number. <br>
	 *
	 * @param pan The Primary Account Number
	 */
	public void setPAN(String pan) {
		// Lower-case "pan" key, so an intent filled through OutputCardInfoData or OutputPBOCAAData
		// ("PAN") gives null here.
		intent.putExtra(PAN_FLAG, pan);
	}
	
	/** 
	 * Get Primary Account Number. <br>
	 *
	 * @return Primary Account Number
	 */
	public  String getPAN() {
		// Returns null when no PAN was set.
		return intent.getStringExtra(PAN_FLAG);
	}

	/** The flag for Masked PAN . @see {@link #setMaskedPAN(String)}  */
	public static final String MASKED_PAN_FLAG = "maskedPAN";
	/**
	 * Set  Masked PAN . <br>
	 * @param maskedPAN Masked PAN .
	 */
	public void setMaskedPAN(String maskedPAN) {
		// The maskedPAN, expiredDate and serviceCode keys match OutputCardInfoData's, so one
		// intent serves both classes for these fields.
		intent.putExtra(MASKED_PAN_FLAG, maskedPAN);
	}

	/** Get Masked PAN . */
	public String getMaskedPAN() {
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}
	
	/** The flag for expiry date. @see {@link #setExpiredDate(String)}  */
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	/**
	 * Set expiry date. 有效日期
	 * @param expiredDate expiry date
	 */
	public void setExpiredDate(String expiredDate) {
		intent.putExtra(EXPIRED_DATE_FLAG, expiredDate);
	}
	
	/** Get expiry date. 有效日期 */
	public String getExpiredDate() {
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}
	
	/** The flag for service code. @see {@link #setServiceCode(String)}  */
	public static final String SERVICE_CODE_FLAG = "serviceCode";
	/**
	 * Set service code.
	 * @param serviceCode service code
	 */
	public void setServiceCode(String serviceCode) {
		intent.putExtra(SERVICE_CODE_FLAG, serviceCode);
	}
	/** Get service code. */
	public String getServiceCode() {
		return intent.getStringExtra(SERVICE_CODE_FLAG);
	}
	
	/** The flag for track2 formate like
	 * "Track2Data{PAN=6200000000000000,expiredData=3012, bank=0,cardSeriaNo=000, serviceCode=201, pvv=0000,dcv=0000, creditCvv=00}"
	 *  @see {@link #setTrack2HexString(String)}  */
	public static final String TRACK2_HEX_STRING_FLAG = "track2WithHexString";
	/**
	 * Set Track2 formate like "Track2Data{PAN=6200000000000000,expiredData=3012, bank=0,cardSeriaNo=000, serviceCode=201, pvv=0000,dcv=0000, creditCvv=00}" 
	 * 
	 * @param trackHexStr track2 formate like "Track2Data{PAN=6200000000000000,expiredData=3012, bank=0,cardSeriaNo=000, serviceCode=201, pvv=0000,dcv=0000, creditCvv=00}" 
	 */
	public void setTrack2HexString(String trackHexStr) {
		// Stored as given; nothing here parses or checks the Track2Data text. Key
		// "track2WithHexString" is separate from OutputCardInfoData's "track2Ex".
		intent.putExtra(TRACK2_HEX_STRING_FLAG, trackHexStr);
	}
	/** 
	 * Get Track2 formate like "Track2Data{PAN=6200000000000000,expiredData=3012, bank=0,cardSeriaNo=000, serviceCode=201, pvv=0000,dcv=0000, creditCvv=00}" 
	 * 
	 * @return track2 formate like "Track2Data{PAN=6200000000000000,expiredData=3012, bank=0,cardSeriaNo=000, serviceCode=201, pvv=0000,dcv=0000, creditCvv=00}" 
	 * @see {@link #setTrack2HexString(String)} 
	 */
	public String getTrack2HexString() {
		// Returns null when unset.
		return intent.getStringExtra(TRACK2_HEX_STRING_FLAG);
	}
	
	/** The flag for track3 formate like
	 * "Track3Data{cardHolderName=64, statusCode=5,version=82,iso7811Version=8,encrytRule=0, masterKeyNo=0,pinKeyNo=1001, macKeyNo=1001, desKeyNo=4, serialNo=0125,atm-presetAmount=EF4135EEF2B3B9AD,pos-presetAmount=68F54D2E7910575F,desKSN=????????????, desData=????????????????}"
	 *  @see {@link #setTrack3HexString(String)}  */
	public static final String TRACK3_HEX_STRING_FLAG = "track3WithHexString";
	/**
	 * Set Track3 formate like "Track3Data{cardHolderName=64, statusCode=5,version=82,iso7811Version=8,encrytRule=0, masterKeyNo=0,pinKeyNo=1001, macKeyNo=1001, desKeyNo=4, serialNo=0125,atm-presetAmount=EF4135EEF2B3B9AD,pos-presetAmount=68F54D2E7910575F,desKSN=????????????, desData=????????????????}"
	 * @param trackHexStr track3 formate like "Track3Data{cardHolderName=64, statusCode=5,version=82,iso7811Version=8,encrytRule=0, masterKeyNo=0,pinKeyNo=1001, macKeyNo=1001, desKeyNo=4, serialNo=0125,atm-presetAmount=EF4135EEF2B3B9AD,pos-presetAmount=68F54D2E7910575F,desKSN=????????????, desData=????????????????}"
	 */
	public void setTrack3HexString(String trackHexStr) {
		// Stored as given with no parsing of the Track3Data text.
		intent.putExtra(TRACK3_HEX_STRING_FLAG, trackHexStr);
	}
	/** 
	 * Get Track3 formate like "Track3Data{cardHolderName=64, statusCode=5,version=82,iso7811Version=8,encrytRule=0, masterKeyNo=0,pinKeyNo=1001, macKeyNo=1001, desKeyNo=4, serialNo=0125,atm-presetAmount=EF4135EEF2B3B9AD,pos-presetAmount=68F54D2E7910575F,desKSN=????????????, desData=????????????????}"
	 * @return track3 formate "Track3Data{cardHolderName=64, statusCode=5,version=82,iso7811Version=8,encrytRule=0, masterKeyNo=0,pinKeyNo=1001, macKeyNo=1001, desKeyNo=4, serialNo=0125,atm-presetAmount=EF4135EEF2B3B9AD,pos-presetAmount=68F54D2E7910575F,desKSN=????????????, desData=????????????????}"
	 * 
	 */
	public String getTrack3HexString() {
		// Returns null when unset.
		return intent.getStringExtra(TRACK3_HEX_STRING_FLAG);
	}
	
	
}
