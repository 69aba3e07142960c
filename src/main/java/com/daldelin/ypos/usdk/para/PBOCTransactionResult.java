/*
 * Result codes for a PBOC or qPBOC transaction in two bands: plain PBOC outcomes at 0x201 to 0x206
 * and qPBOC outcomes at 0xFB01 to 0xFB07.
 */
package com.daldelin.ypos.usdk.para;

/**类功能说明  
 * pboc 交易返回值的宏定义
 */
public class PBOCTransactionResult {
	
	/**
	 * Private base for the PBOC band; e.g. DECLINED is 0x200 + 2 = 0x202 (514).
	 */
	private static final int PBOC_RESULT_OFFSET=0x00000200;
	/** 交易通过**/
	public static final int APPROVED=PBOC_RESULT_OFFSET+1;;
	/** 交易拒绝**/
	public static final int DECLINED=PBOC_RESULT_OFFSET+2;;
	/** 用户取消**/
	public static final int CANCEL=PBOC_RESULT_OFFSET+3;;
	/** 交易终止**/
	public static final int TERMINATED=PBOC_RESULT_OFFSET+4;;
	/**交易错误**/
	public static final int ERROR=PBOC_RESULT_OFFSET+5;;	
	
	
	
	/**IC 交易结束**/
	public static final int FINISH=PBOC_RESULT_OFFSET+6;;	
	
	/**
	 * Public base for the qPBOC band; e.g. QPBOC_TC is 0xFB00 + 4 = 0xFB04 (64260).
	 */
	public static final int QPBOC_OFFSET=0x0000FB00;
	/**qpboc需要联机请求 **/
	public static final int QPBOC_ARQC=QPBOC_OFFSET+1;;
	/**qpboc返回拒绝 **/
	public static final int QPBOC_AAC=QPBOC_OFFSET+2;;
	/**qpboc交易失败,需要重试**/
	public static final int QPBOC_ERROR=QPBOC_OFFSET+3;;
	/**qpboc交易成功 **/
	public static final int QPBOC_TC=QPBOC_OFFSET+4;;
	/**qpboc需要继续**/
	public static final int QPBOC_CONT=QPBOC_OFFSET+5;;
	/**qpboc应用被锁定**/
	public static final int QPBOC_NO_APP=QPBOC_OFFSET+6;;
	/**qpboc不是复合借记/贷记类小额支付**/
	public static final int QPBOC_NOT_CPU_CARD=QPBOC_OFFSET+7;;
	
	

}
