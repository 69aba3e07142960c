/*
 * Integer codes for the PBOC transaction type a caller selects, each formed as 0x100 plus an
 * ordinal from 1 to 15, so the set runs from 0x101 to 0x10F.
 */
package com.daldelin.ypos.usdk.para;

/**类功能说明  
 * pboc  的交易类型
 */
public class PBOCOption {
	/**
	 * Base for the codes; e.g. ONLINE_PAY is 0x100 + 2 = 0x102 (258), and the last,
	 * ONLINE_CREDIT_FOR_CIRCLE, is 0x100 + 15 = 0x10F (271).
	 */
	private static final int OFFSET = 0x00000100;
	public static final int MSC_PAY = OFFSET+1;
	public static final int ONLINE_PAY = OFFSET+2;
	public static final int ONLINE_INQUIRY = OFFSET+3;
	public static final int ONLINE_CREDIT_FOR_LOAD = OFFSET+4;
	public static final int OFFLINE_INQUIRY = OFFSET+5;
	public static final int ONLINE_CANCEL = OFFSET+6;
	
	public static final int GET_TRACK2 = OFFSET+7;
	
	// pre-auth
	public static final int PRE_AUTH = OFFSET+8;
	public static final int PRE_AUTH_COMPLETE_REQUEST = OFFSET+9;
	public static final int PRE_AUTH_CANCEL = OFFSET+10;
	public static final int PRE_AUTH_COMPLETE_NOTIFIATION = OFFSET+11;
	public static final int PRE_AUTH_COMPLETE_CANCEL = OFFSET+12;
	// no pboc transaction
	public static final int NO_PBOC = OFFSET+13;
	// read ec info from iccard before trans
	public static final int READ_IC_CARD_OFFLINE_INFO = OFFSET+14;
	public static final int ONLINE_CREDIT_FOR_CIRCLE = OFFSET+15;
	

}
