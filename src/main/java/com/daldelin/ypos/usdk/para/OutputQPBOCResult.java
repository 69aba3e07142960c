/*
 * Holds the result of a qPBOC transaction as extras on the Intent given to the constructor, which
 * the base class keeps. Each setter writes under fixed keys, and the matching getter reads the
 * same key back, so a value is visible only after its setter has run on that Intent. Most values
 * are strings, but the reason code is an int and the CVM data a byte array. String getters return
 * null for an absent value, while the reason code falls back to -1.
 */
package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**类功能说明  qpboc返回参数
 */
public class OutputQPBOCResult extends BaseDecoration{
	
	
	
	/**
	 * The Intent goes to the base class, and all methods below read and write the base class's
	 * intent field.
	 */
	public OutputQPBOCResult(Intent intent) {
		super(intent);
	}
	/**
	 * Extra keys shared by each setter and its getter; code that reads the Intent directly must
	 * use these exact strings.
	 */
	public static final String TC_DATA_FLAG = "tcData";
	public static final String CARD_SEQ_NUM_FLAG = "cardSeqNum";
	public static final String MASKED_PAN_FLAG = "maskedPAN";
	public static final String PAN_FLAG = "PAN";
	public static final String FIELD_55_FLAG = "icData";
	public static final String TRACK2_FLAG = "track2";
	public static final String EXPIRED_DATE_FLAG = "expiredDate";
	
	public static final String EC_BALANCE = "ec_balance";
	public static final String PAYMENT_DATE = "payment_date";
	public static final String PAYMENT_TIME = "payment_time";
	public static final String REASON_CODE = "result_reason";
	public static final String REASON_DESCRIPTION = "result_description";
	/**
	 * Key for the CVM data, which is stored as a byte array rather than a string.
	 */
	public static final String DATA_9F6C = "CVM";
	
	
	
	/**接口说明
	* 设置 TCData
	* .
	*/
	public void  setTCData(String tcData){
		
		intent.putExtra(TC_DATA_FLAG, tcData);
	}
	/**接口说明
	* 获取 TCData
	* .
	*/
	public String  getTCData(){
		
		return intent.getStringExtra(TC_DATA_FLAG);
	}
	/**接口说明
	* 设置 cardSN
	* .
	*/
	public void  setCardSeqNum(String cardSN){
		
		intent.putExtra(CARD_SEQ_NUM_FLAG, cardSN);
	}
	/**接口说明
	* 获取 cardSN
	* .
	*/
	public String  getCardSN(){
		
		return intent.getStringExtra(CARD_SEQ_NUM_FLAG);
	}
	/**接口说明
	* 设置 maskedPAN
	* .
	*/
	public void  setMaskedPAN(String maskedPAN){
		
		intent.putExtra(MASKED_PAN_FLAG, maskedPAN);
	}
	/**接口说明
	* 获取  maskedPAN
	* .
	*/
	public String  getMaskedPan(){
		
		return intent.getStringExtra(MASKED_PAN_FLAG);
	}
		/**接口说明
	* 设置 PAN
	* .
	*/
	public void  setPAN(String pan){
		
		intent.putExtra(PAN_FLAG, pan);
	}
	/**接口说明
	* 获取  PAN
	* .
	*/
	public String  getPAN(){
		
		return intent.getStringExtra(PAN_FLAG);
	}
	/**接口说明
	* 设置 55域数据
	* .
	*/
	public void  set55Field(String field55){
		
		intent.putExtra(FIELD_55_FLAG, field55);
		
	}
	/**
	 * Alias of set55Field: both write under FIELD_55_FLAG, so whichever is called last wins.
	 */
	public void setICData(String icData){
		set55Field(icData);
	}
	/**接口说明
	* 获取55域
	* .
	*/
	public String  get55Field(){
		return intent.getStringExtra(FIELD_55_FLAG);
	}
	public String  getICData(){
		return get55Field();
	}
	
	/**接口说明
	* 存储2磁道数据
	* .
	*/
	public void  setTrack(String track2Data){
		
		intent.putExtra(TRACK2_FLAG, track2Data);
		
	}
	/**接口说明
	* 获取2磁道数据
	* .
	*/
	public String  getTrack(){
		return intent.getStringExtra(TRACK2_FLAG);
	}
	/**接口说明
	* 存储卡有效期
	* .
	*/
	public void  setExpiredDate(String expiredDate){
		
		intent.putExtra(EXPIRED_DATE_FLAG, expiredDate);
		
	}
	/**接口说明
	* 获取卡有效期
	* .
	*/
	public String  getExpiredDate(){
		return intent.getStringExtra(EXPIRED_DATE_FLAG);
	}
	public void  setECBalance(String ecBalance){
		intent.putExtra(EC_BALANCE, ecBalance);
	}
	public String getECBalance(){
		return intent.getStringExtra(EC_BALANCE);
	}
	public void setDate(String date){
		intent.putExtra(PAYMENT_DATE, date);
	}
	public String getDate(){
		return intent.getStringExtra(PAYMENT_DATE);
	}
	public void setTime(String time){
		intent.putExtra(PAYMENT_TIME, time);
	}
	public String getTime(){
		return intent.getStringExtra(PAYMENT_TIME);
	}
	/**
	 * Writes the code as an int extra and the description as a string extra; both replace any
	 * earlier values.
	 */
	public void setReason(int reasonCode,String reasonDescription){
		intent.putExtra(REASON_CODE, reasonCode);
		intent.putExtra(REASON_DESCRIPTION, reasonDescription);
		
	}
	/**接口说明
	* 获取失败原因描述
	* .
	*/
	public String getReasonDescription(){
		
		return intent.getStringExtra(REASON_DESCRIPTION);
	}
	/**接口说明
	* 获取失败原因编码
	* .
	*/
	public int getReasonCode(){
		
		// Falls back to -1 when no reason has been set, e.g. a result on which setReason was never
		// called reads back -1.
		return intent.getIntExtra(REASON_CODE, -1);
	}
	public void setCVM( byte[] cvm){
		intent.putExtra(DATA_9F6C, cvm);
	}
	public byte[] getCVM(){
		return intent.getByteArrayExtra(DATA_9F6C);
	}
	
}
