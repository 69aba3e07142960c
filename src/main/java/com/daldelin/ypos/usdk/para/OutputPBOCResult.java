package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**
 * Function:
 * 
 */
public class OutputPBOCResult extends BaseDecoration{

	/** The result. Indicate the pboc process result. */
	public static final int ONLINE_RESULT_OFFSET = 0xFD00;// online result
	
	/** The result. Script not executed */
	public static final int ONLINE_RESULT_SCRIPT_NOT_EXECUTE = ONLINE_RESULT_OFFSET + 1;
	/** The result. Script execution failed */
	public static final int ONLINE_RESULT_SCRIPT_EXECUTE_FAIL = ONLINE_RESULT_OFFSET + 2;
	/** offline tc*/
	public static final int ONLINE_RESULT_OFFLINE_TC = ONLINE_RESULT_OFFSET + 3;
	/** no script*/
	public static final int ONLINE_RESULT_NO_SCRIPT = ONLINE_RESULT_OFFSET + 4;
	/** too much script*/
	public static final int ONLINE_RESULT_TOO_MANY_SCRIPT = ONLINE_RESULT_OFFSET + 5;
	
	/** The result. Online transaction certificate.*/
	public static final int ONLINE_RESULT_TC = 0;
	/** The result. offline Reject.*/
	public static final int ONLINE_RESULT_AAC = 1;
	
	
	/** The result. Indicate the answer result. */
	public static final int AARESULT_AAC 	= 0x01;
	/** The result. The answer to here is online transaction certificate.*/
	public static final int AARESULT_TC 	= 0x00;

	/**
	 * Constructor.
	 */
	public OutputPBOCResult() {
		super();
	}
	/**
	 * Constructor.
	 * @param intent Intent decoration.
	 */
	public OutputPBOCResult(Intent intent) {
		super(intent);
	}
	
	/** Script data. @see {@link #setScriptData(String)} */
	public static final String SCRIPT_DATA_FLAG = "scriptData";
	/**
	 * Set script data.
	 * @param scriptData The script data.
	 * */
	public void setScriptData(String scriptData) {
		intent.putExtra(SCRIPT_DATA_FLAG, scriptData);
	}

	/**
	 * Get script data.
	 * @return The script data.
	 * */
	public String getScriptData() {
		return intent.getStringExtra(SCRIPT_DATA_FLAG);
	}
	
	/**
	 * Result. @see {@link #setResult(int)} 
	 */
	public static final String RESULT_CODE_FLAG = "result";
	/**
	 * Set result.
	 * @param result The result. The common value are
	 * <ul>
	 * <li>{@link #ONLINE_RESULT_AAC}
	 * <li>{@link #ONLINE_RESULT_TC}
	 * <ul>
	 */
	public void setResult(int result) {
		// Any int is stored. TC is 0, AAC is 1, and script outcomes run from 0xFD01 to 0xFD05;
		// e.g. too many scripts is 0xFD05.
		intent.putExtra(RESULT_CODE_FLAG, result);
	}

	/** Get result. */
	public int getResult() {
		// -1 when unset, which differs from every defined result code.
		return intent.getIntExtra(RESULT_CODE_FLAG, -1);
	}
	
	/**Reversal data. @see {@link #setReversalData(String)} */
	public static final String REVERSAL_DATA_FLAG = "reversalData";
	/**
	 * Set reversal data.
	 * @param reversalData The Reversal data.
	 */
	public void setReversalData(String reversalData) {
		// Key "reversalData" is shared with OutputPBOCAAData.
		intent.putExtra(REVERSAL_DATA_FLAG, reversalData);
	}

	/** Get reversal data. */
	public String getReversalData() {
		return intent.getStringExtra(REVERSAL_DATA_FLAG);
	}
	
	/** TC data.  @see{@link #setTCData(String)} */
	public static final String TC_DATA_FLAG = "tcData";
	/**
	 * Set tc data.
	 * @param tcData TC data.
	 */
	public void setTCData(String tcData) {
		intent.putExtra(TC_DATA_FLAG, tcData);
	}
	
	/** Get tc data. */
	public String getTCData() {
		return intent.getStringExtra(TC_DATA_FLAG);
	}

	/**
	 * These two keys are always written together by setECBalance.
	 */
	public static final String BALANCE = "balance";
	public static final String CURRENCY_TYPE = "currency";
	/**
	 * Set EC balance.
	 * @param currencyType currencyType.
	 * @param balance EC balance.
	 */
	public void setECBalance(String currencyType, String balance){
		// Currency and balance are stored as a pair but read by separate getters, each null if
		// unset.
		intent.putExtra(CURRENCY_TYPE, currencyType);
		intent.putExtra(BALANCE, balance);
	}
	
	/**
	 * The second balance uses key "sec_balance", but its currency uses "second_currency".
	 */
	public static final String SECOND_BALANCE = "sec_balance";
	public static final String SECOND_CURRENCY_TYPE = "second_currency";
	/**
	 * Set second EC balance.
	 * @param secondCurrencyType currencyType.
	 * @param secondBalance EC balance.
	 */
	public void setSecondECBalance(String secondCurrencyType, String secondBalance){
		// Written as a pair like the first balance, under keys that differ from it so both can
		// coexist.
		intent.putExtra(SECOND_CURRENCY_TYPE, secondCurrencyType);
		intent.putExtra(SECOND_BALANCE, secondBalance);
	}
	/**
	 * Get EC balance.
	 *@return ec balance
	 */
	public String getECBalance(){
		return intent.getStringExtra(BALANCE);
	}
	
	/**
	 * Get ec second balance.
	 * @return Second ec balance.
	 */
	public String getSecondECBalance(){
		return intent.getStringExtra(SECOND_BALANCE);
	}
	
	/**
	 * Get the currency type.
	 * @return The currency type.
	 */
	public String getCurrencyType(){
		return intent.getStringExtra(CURRENCY_TYPE);
	}
	
	/**
	 * Get the second currency type.
	 * @return The second currency type.
	 */
	public String getSecondCurrencyType(){
		return intent.getStringExtra(SECOND_CURRENCY_TYPE);
	}
}
