package com.daldelin.ypos.usdk.para;

import android.content.Intent;

public class OutputPBOCAAData extends BaseDecoration{
	/** Constructor. */
	public OutputPBOCAAData() {
		super();
	}
	
	/** Constructor.
	 * @param intent intent decoration
	 * */
	public OutputPBOCAAData(Intent intent) {
		super(intent);
	}
	
	/** TC data. @see {@link #setTCData(String)} */
	public static final String TC_DATA_FLAG = "tcData";
	/**
	 * Set transaction certificate data.
	 * @param tcdata The transaction certificate data.
	 * */
	public void setTCData(String tcdata) {
		// TC and reversal data use the same keys as OutputPBOCResult, so either class can read
		// them from one intent.
		intent.putExtra(TC_DATA_FLAG, tcdata);
	}

	/** Get the transaction certificate data. */
	public String getTCData() {
		return intent.getStringExtra(TC_DATA_FLAG);
	}
	
	/** Transaction card sequence number. @see {@link #setCardSeqNum(String)} */
	public static final String CARD_SEQ_NUM_FLAG = "cardSeqNum";
	/**
	 * Set the transaction card sequence number.
	 * @param cardSeqNum The ic card sequence number. 3 bytes or more.
	 * */
	public void setCardSeqNum(String cardSeqNum){
		intent.putExtra(CARD_SEQ_NUM_FLAG, cardSeqNum);
	}

	/** Get the transaction card sequence number. */
	public String getCardSeqNum(){
		return intent.getStringExtra(CARD_SEQ_NUM_FLAG);
	}
	
	/** PAN data 5A.  @see {@link #setMaskedPAN(String)} */
	public static final String PAN_FLAG = "PAN";
	/**
	 * Set Pan Data.
	 *
	 * @param pan masked Pan Data like 62xxxxxxxxxxxx3626
	 */
	public void setMaskedPAN(String pan) {
		// Key "PAN" is shared with OutputCardInfoData, whose getPAN then returns this masked
		// value.
		intent.putExtra(PAN_FLAG, pan);
	}
	
	/** Get Pan Data. */
	public String getMaskedPan() {
		return intent.getStringExtra(PAN_FLAG);
	}
	
	/** IC data 55 flag. @see {@link #set55Field(String)}*/
	public static final String FIELD_55_FLAG = "icData";
	/**
	 * Set the IC data.
	 * @param field55 IC data 55 field, the TLVE(-like) type data.
	 */
	public void set55Field(String field55) {
		// setICData and getICData are aliases for the field 55 accessors, and all of them use the
		// "icData" key shared with InputPBOCOnlineData.
		intent.putExtra(FIELD_55_FLAG, field55);
	}
	
	/** Set the IC data. @see {@link #set55Field(String)} */
	public void setICData(String icData) {
		set55Field(icData);
	}
	
	/** Get IC data 55. */
	public String get55Field() {
		return intent.getStringExtra(FIELD_55_FLAG);
	}
	
	/** Get IC data 55.  @see {@link #set55Field(String)}*/
	public String getICData() {
		return get55Field();
	}
	
	/**reversal data. @see {@link #setReversalData(String)} */
	public static final String REVERSAL_DATA_FLAG = "reversalData";
	/**
	 * Set reversal data.
	 * @param reversalData The reversal data. 
	 */
	public void setReversalData(String reversalData) {
		intent.putExtra(REVERSAL_DATA_FLAG, reversalData);
	}

	/**  Get reversal data. */
	public String getReversalData() {
		return intent.getStringExtra(REVERSAL_DATA_FLAG);
	}
	
	/**Answer to Billing result code. @see {@link #setAAResult(int)} */
	public static final String AA_RESULT_CODE_FLAG = "AA_result";
	/**
	 * Set answer to Billing result status.
	 * @param aaResultCode The answer to AA result code.
	 */
	public void setAAResult(int aaResultCode){
		intent.putExtra(AA_RESULT_CODE_FLAG, aaResultCode);
	}
	
	/**
	 * Get the answer to Billing result status. 
	 * @return The answer to Billing result stataus. The common value are
	 * <ul>
	 * <li>{@link OutputPBOCResult#AARESULT_AAC}
	 * <li>{@link OutputPBOCResult#AARESULT_TC}
	 * <ul>
	 */
	public int getAAResult(){
		// An unset result reads as -1, which is neither AARESULT_TC (0) nor AARESULT_AAC (1).
		return intent.getIntExtra(AA_RESULT_CODE_FLAG, -1);
	}
}
