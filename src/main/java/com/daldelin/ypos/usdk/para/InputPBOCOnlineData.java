package com.daldelin.ypos.usdk.para;

import android.content.Intent;

/**
 * Function:
 * 
 */
public class InputPBOCOnlineData extends BaseDecoration{

	/** Constructor. */
	public InputPBOCOnlineData() {
		super();
	}

	
	/** Constructor.
	 * @param intent Intent Decoration
	 * */
	public InputPBOCOnlineData(Intent intent) {
		super(intent);
	}

	/** IC data 55 flag. @see {@link #setICData(String)} */
	public static final String IC_DATA_FLAG = "icData";
	/**
	 * Set IC data. IC卡数据域
	 * @param icData The ic data.
	 */
	public void setICData(String icData) {
		// Stored under "icData", the same key OutputPBOCAAData uses for field 55, so one intent
		// reads the same through either class. Setters here return void and cannot be chained.
		intent.putExtra(IC_DATA_FLAG, icData);
	}
	
	/**
	 * Get IC data. IC卡数据域
	 * @return The ic data.
	 */
	public String getICData() {
		return intent.getStringExtra(IC_DATA_FLAG);
	}
	
	/** Response code. @see {@link #setResponseCode(String)} */
	public static final String RESPONSE_CODE_FLAG = "respCode";
	/**
	 * Set response code. 
	 * @param responseCode The response code. 
	 */
	public void setResponseCode(String responseCode) {
		// The response and auth code getters return null when unset.
		intent.putExtra(RESPONSE_CODE_FLAG, responseCode);
	}

	/**  Get response code. */
	public String getResponseCode() {
		return intent.getStringExtra(RESPONSE_CODE_FLAG);
	}
	
	/** Authorization Code. @see {@link #setAuthCode(String)} */
	public static final String AUTH_CODE_FLAG = "authCode";
	/**
	 * Set authorization code.
	 * @param authCode The  authorization code. 
	 */
	public void setAuthCode(String authCode) {
		intent.putExtra(AUTH_CODE_FLAG, authCode);
	}

	/**  Get authorization code. */
	public String getAuthCode() {
		return intent.getStringExtra(AUTH_CODE_FLAG);
	}
	
	/** Is online or offline.  @see {@link #setOnlineFlag(boolean)} */
	public static final String ONLINE_FLAG = "onlineFlag";
	/**
	 * Set online or offline.<br>
	 *  在pboc内核中如果存在conditional接口则是有条件联网（可以通过判断是否需要认证的情况来进行联网交易处理）还有一种是直接联网接口（必须进行联网交易处理），
	 *  如果配置的是conditional接口时就可以通过此接口进行判断，需要认证时就进行联网，否则做脱机与导入卡内脚本处理。
	 */
	public void setOnlineFlag(boolean isOnline) {
		// An absent flag reads back as online (true), so offline handling needs an explicit false.
		intent.putExtra(ONLINE_FLAG, isOnline);
	}
	
	/** Is online or offline.默认为联机.
	 * @return  Is online or offline. If the result is true, is the online for pboc.
	 * */
	public boolean isOnline() {
		return intent.getBooleanExtra(ONLINE_FLAG, true);
	}
	
}
