package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**
 * Function:
 * 
 */
public class InputPBOCInitData  extends BaseDecoration{

	/**
	 * Constructor.
	 */
	public InputPBOCInitData() {
		super();
	}
	
	
	/**
	 * Wraps an existing intent so its extras can be read through the getters; null starts from an
	 * empty intent.
	 */
	public InputPBOCInitData(Intent intent) {
		super(intent);
	}
	
	/** The EC support flag in the request intent. @see {@link #setSuppertEC(boolean)} */
	public static final String IS_SUPPERT_EC_FLAG = "isSupportEC";
	/** Is support EC. Default is not support.  
	 * @return Is support EC.*/
	public boolean isECSupport() {
		return intent.getBooleanExtra(IS_SUPPERT_EC_FLAG, false);
	}
	/**
	 * Set the supported support EC.
	 * @param isSupportEC Is support EC.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setSuppertEC(boolean isSupportEC) {
		intent.putExtra(IS_SUPPERT_EC_FLAG, isSupportEC);
		return this;
	}

	/** The amount flag in the request intent. @see {@link #setAmount(int)} */
	public static final String AMOUNT_FLAG = "amount";
	/**
	 * Set the current amount。<br>
	 * The unit is cent.. For example, the value "1234" is 12.34RMB.
	 * @param amount Current amount, unit is cent.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setAmount(int amount) {
		// An unset amount reads back as 0, the same as an explicit zero amount.
		intent.putExtra(AMOUNT_FLAG, amount);
		return this;
	}

	/**
	 * Get the current amount。<br>
	 * The unit is cent.. For example, the value "1234" is 12.34RMB.
	 * @return Current amount, unit is cent.
	 */
	public int getAmount() {
		return intent.getIntExtra(AMOUNT_FLAG, 0);
	}

	/** The transaction time flag in the request intent. @see {@link #setTransactionTime(String)} */
	public static final String TRANSACTION_TIME_FLAG = "transactionTime";
	/**
	 * Set the pboc transaction time.</br>
	 * Format ：YYYYMMDDHHmmss
	 * @param transactionTime The transaction time
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setTransactionTime(String transactionTime) {
		intent.putExtra(TRANSACTION_TIME_FLAG, transactionTime);
		return this;
	}

	/**
	 * Get the pboc transaction time.
	 * @return The transaction time,Format ：YYYYMMDDHHmmss
	 */
	public String getTransactionTime() {
		// Returns null when no transaction time was set. The format is not checked on either side.
		return intent.getStringExtra(TRANSACTION_TIME_FLAG);
	}
	/** Does it select the IC device. @see {@link #setICDevice(String)} */
	public static final String USE_IC_DEVICE_FLAG = "use_IC_device";
	/** IC Normal IC device Name. @see {@link #setICDevice(String)} */
	public static final String NORMAL_IC_DEVICE = "USERCARD";
	/** IC Other IC device Name. @see {@link #setICDevice(String)} */
	public static final String OTHER_IC_DEVICE = "MASTERCARD";
	/**
	 * Set use the IC device.<br>
	 *
	 * @param ICDeviceName Select device name.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setICDevice(String ICDeviceName){
		// Any string is stored as given, not only NORMAL_IC_DEVICE or OTHER_IC_DEVICE. It reads
		// back as null when unset.
		intent.putExtra(USE_IC_DEVICE_FLAG, ICDeviceName);
		return this;
	}
	
	/**
	 * Get the IC device.<br>
	 *
	 * @return The selected device name.
	 */
	public String getICDevice(){
		return intent.getStringExtra(USE_IC_DEVICE_FLAG);
	}
	
	/** QPBOC support flag. @see {@link #setSuppertQPBOC(boolean)} */
	public static final String IS_QPBOC_SUPPORT_FLAG = "isSupportQ";
	/** Is support Q. Default is support.  
	 * @return Is support QPBOC.*/
	public boolean isQPBOCSupport() {
		// Unlike EC support, QPBOC support defaults to true when the extra is absent.
		return intent.getBooleanExtra(IS_QPBOC_SUPPORT_FLAG, true);
	}
	/**
	 * Set the support QPBOC.
	 * @param isSupportQ Is support QPBOC.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setSuppertQPBOC(boolean isSupportQ) {
		intent.putExtra(IS_QPBOC_SUPPORT_FLAG, isSupportQ);
		return this;
	}	
	
	/** Is it supported to process PBOC before Q hint. @see {@link #setSuppertPBOCFirst(boolean)} */
	public static final String IS_SUPPERT_PBOC_FIRST = "isSupportPBOCFirst";
	/** Is it supported to process PBOC before Q hint. Default is support.  
	 * @return Is it supported to process PBOC first.*/
	public boolean isPBOCSupportFirst() {
		// Defaults to true, so PBOC-first must be turned off explicitly with false.
		return intent.getBooleanExtra(IS_SUPPERT_PBOC_FIRST, true);
	}
	/**
	 * Set the support called PBOC before Q hint.
	 * @param isSupport Is support called PBOC before Q hint.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setSuppertPBOCFirst(boolean isSupport) {
		intent.putExtra(IS_SUPPERT_PBOC_FIRST, isSupport);
		return this;
	}	
	
	/** Is it debug. Default isn't debug. @see {@link #setDebug()} */
	private static final String IS_DEBUG_FLAG = "LandiIsDebug";
	/**
	 * Set to debug for test.
	 * @return  The input PBOC init data.
	 */
	public InputPBOCInitData setDebug() {
		// Only ever stores true, and this class has no way to clear it, so the flag stays set for
		// the life of the intent.
		intent.putExtra(IS_DEBUG_FLAG, true);
		return this;
	}

	/** Is it debug. Default isn't debug. @see {@link #setDebug()}
	 * @return the result, default is false.
	 * */
	public boolean isDebug() {
		return intent.getBooleanExtra(IS_DEBUG_FLAG, false);
	}
	
	/** The transaction tag. @see {@link #setCardTag(String[])} */
	private static final String TRANSACTION_TAG = "transaction tag";
	/**
	 * Set the filter card tag.
	 * @param transactionTag tag eg {"TAG1","TAG2"}.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setCardTag(String[] transactionTag) {
		// The array is stored as given; getCardTag returns null if it was never set.
		intent.putExtra(TRANSACTION_TAG, transactionTag);
		return this;
	}

	/**
	 * Get the filter card tag.
	 * @return The transaction tag, eg {"TAG1","TAG2"}.
	 */
	public String[] getCardTag() {
		return intent.getStringArrayExtra(TRANSACTION_TAG);
	}
	
	/**  Device select flag.
	 * @see #selectDevice(int). */
	public  static final String USE_DEVICE_FLAG = "use_device";
	/**  
	 * Use Mag card. @see #selectDevice(int).
	 */
	public  static final int USE_MAG_CARD = 1;
	/**  
	 * Use IC card. @see #selectDevice(int).
	 */
	public  static final int USE_IC_CARD = 2;
	/**  
	 * Use RF card. @see #selectDevice(int).
	 */
	public  static final int USE_RF_CARD = 4;
	/**
	 * Select device. Is uses the Mag or IC or RF device  or combination.
	 * @param useDevice the device , its value is eg:<br>USE_MAG_CARD + USE_RF_CARD
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData selectDevice(int useDevice) {
		// useDevice is a bit mask with MAG=1, IC=2 and RF=4; e.g. 5 selects the mag and RF readers
		// and leaves IC off.
		intent.putExtra(USE_DEVICE_FLAG, useDevice);
		return this;
	}
	
	/**
	 * Is use mag card
	 * @return Is use mag card
	 */
	public boolean isMagCardUsed() {
		// With no selection the default 7 (1|2|4) reports all three readers as used. Any value
		// with bit 1 set counts, e.g. 3 or 5.
		int temp = intent.getIntExtra(USE_DEVICE_FLAG, 7);
		if ((USE_MAG_CARD & temp) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is use IC card
	 * @return Is use ic card
	 */
	public boolean isICCardUsed() {
		// Same mask test for bit 2; e.g. 6 or 7 enables IC.
		int temp = intent.getIntExtra(USE_DEVICE_FLAG, 7);
		if ((USE_IC_CARD & temp) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is use RF card
	 * @return Is use RF card
	 */
	public boolean isRFCardUsed() {
		// Same mask test for bit 4; e.g. 5 enables RF but 3 does not.
		int temp = intent.getIntExtra(USE_DEVICE_FLAG, 7);
		if ((USE_RF_CARD & temp) > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/** Q force online.  @see {@link #setQPBOCForceOnline(boolean)} */
	public static final String IS_QPBOC_FORCE_ONLINE = "is QPBOC force online";
	/** Is it force online for QPBOC. Default is force online. 
	 * @return Is force online for QPBOC. The default value is true.
	 * @see #setQPBOCForceOnline(boolean)
	 * */
	public boolean isQPBOCForceOnline() {
		// Absent flag means force online, so false must be set explicitly to allow offline QPBOC.
		return intent.getBooleanExtra(IS_QPBOC_FORCE_ONLINE, true);
	}
	/**
	 * Set QPBOC force online.<br>
	 * @param isForceOnline  Is it force online for QPBOC.
	 * @return The input PBOC init data.
	 */
	public InputPBOCInitData setQPBOCForceOnline(boolean isForceOnline) {
		intent.putExtra(IS_QPBOC_FORCE_ONLINE, isForceOnline);
		return this;
	}
}
