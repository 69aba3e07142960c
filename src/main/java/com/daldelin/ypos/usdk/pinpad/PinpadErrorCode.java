/*
 * Lists PIN pad error codes and turns a code into a Chinese description. The codes fall into
 * groups: 0 and 1, the cancel code 0x1B, a block built as 0x20 plus an offset, and extended input
 * codes 0xFF01 to 0xFF03. getErrorDescription switches over the named error codes and returns a
 * fixed text for each one it lists. For any other value it writes a debug log line and returns a
 * generic text. Key offset constants matching those in Pinpad sit alongside the codes.
 */
package com.daldelin.ypos.usdk.pinpad;

import android.util.Log;

public class PinpadErrorCode {
	public static final int ERROR_NONE =0;
	public static final int ERROR_ERROR =1;
	/**
	 * This is 27, which is below the 0x20 block and the same value as PinKeyCode.KEY_CANCEL.
	 */
	public static final int ERROR_ABOLISH=0x1B;								/**<用户取消*/
	/**
	 * Base of the main block: each code is 32 plus an offset, e.g. ERROR_TIME_OUT = 32 + 3 = 35.
	 */
	public static final int ERROR_BASE						=((0x00000020));						/**<pinpad基础错误码*/
	/**
	 * Offset 0, so this code equals the base itself, 32.
	 */
	public static final int ERROR_NO_SUCH_PINPAD			=((ERROR_BASE));						/**<用户指定名称的pinpad不存在*/
	public static final int ERROR_INVALID_ARGUMENT			=((ERROR_BASE+1));						/**<无效实参*/
	public static final int ERROR_NO_ENOUGH_SPACE			=((ERROR_BASE+2));						/**<空间不足*/
	public static final int ERROR_TIME_OUT					=((ERROR_BASE+3));						/**<超时*/
	public static final int ERROR_COMM_ERR					=((ERROR_BASE+4));						/**<通讯错误*/
	public static final int ERROR_UNSUPPORTED_FUNC			=((ERROR_BASE+5));						/**<当前pinpad版本不支持该功能*/
	public static final int ERROR_BUSY						=((ERROR_BASE+6));						/**<pinpad忙*/	
	public static final int ERROR_NO_SUCH_KEY				=((ERROR_BASE+7));						/**<无指定密钥*/
	/**
	 * Offset 8 (value 40) has no constant, so getErrorDescription gives 40 the generic text.
	 */
	public static final int ERROR_FAIL_TO_AUTH				=((ERROR_BASE+9));						/**<敏感服务认证错误*/
	public static final int ERROR_CANCELLED_BY_USER			=((ERROR_BASE+10));						/**<输入pin 时，用户按取消退出*/
	public static final int ERROR_NO_PIN_ENTERED			=((ERROR_BASE+11));						/**<无pin*/
	public static final int ERROR_DUKPT_COUNTER_OVERFLOW	=((ERROR_BASE+12));						/**<dukpt计数器溢出*/
	public static final int ERROR_REOPEN_PINPAD				=((ERROR_BASE+13));						/**<不可重复打开pinpad设备*/
	public static final int ERROR_BAD_STATUS				=((ERROR_BASE+14));						/**<pinpad模块当前状态错误或者当前状态不支持该调用*/
	public static final int ERROR_BAD_KEY_USAGE				=((ERROR_BASE+15));						/**<超出密钥的用途*/
	public static final int ERROR_BAD_MODE_OF_KEY_USE		=((ERROR_BASE+16));						/**<密钥的用途错*/
	public static final int ERROR_INVALID_KEY_HANDLE		=((ERROR_BASE+17));						/**<无效的密钥句柄*/
	public static final int ERROR_NO_SUCH_KAP				=((ERROR_BASE+18));						/**<该操作指定的密钥区不存在*/
	public static final int ERROR_KAP_ALREADY_EXIST			=((ERROR_BASE+19));						/**<指定的密钥区已经存在*/
	public static final int ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH	=((ERROR_BASE+20)); 		/**<待下载的密钥用途与用途模式不匹配*/
	/**
	 * Offsets 21 and 23 to 29 (values 53 and 55 to 61) are unused.
	 */
	public static final int ERROR_REFER_TO_KEY_OUTSIDE_KAP	=((ERROR_BASE+22)); 					/**<无法使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥*/
	/**
	 * Jumps to offset 30: 32 + 30 = 62. Values 65 to 71, after ERROR_WRONG_KAP_MODE (64), are
	 * likewise unused.
	 */
	public static final int ERROR_PERMISSION_DENY			=((ERROR_BASE+30));						/**<没有权限访问Pinpad*/
	public static final int ERROR_ACCESSING_KAP_DENY		=((ERROR_BASE+31));						/**<没有权限访问该密钥区*/
	public static final int ERROR_WRONG_KAP_MODE			=((ERROR_BASE+32));						/**<该密钥区不兼容*/
	public static final int ERROR_PIN_ENTRY_TOO_FREQUENTLY	=((ERROR_BASE+40));						/**<PIN输入调用太频繁*/
	public static final int ERROR_DUKPT_NOT_INITED			=((ERROR_BASE+41));						/**<当前密钥区的dukpt机构尚未初始化*/
	public static final int ERROR_INCOMPATIBLE_KEY_SYSTEM	=((ERROR_BASE+42));						/**<当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容*/
	public static final int ERROR_ENC_KEY_FMT_TOO_SIMPLE	=((ERROR_BASE+43));						/**<当前待载入的密文密钥的格式太简单*/
	public static final int ERROR_SAME_KEY_VALUE_DETECTED	=((ERROR_BASE+44));						/**<当前待载入的密钥和设备中已有的其他密钥重复，禁止下载*/
	public static final int ERROR_KEYBUNDLE_ERR				=((ERROR_BASE+45));						/**<当前待载入的密文密钥的打包内容错误*/
	/**
	 * Highest code in the block: 32 + 46 = 78.
	 */
	public static final int ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY					=((ERROR_BASE+46));		 /**<调用磁道加密操作太频繁*/
	
		
	/**
	 * Extended input codes 65281 to 65283, far above the 0x20 block, so they do not overlap it.
	 */
	public static final int EXTEND_ERR_INPUT_TIMEOUT = 0xFF01;
	public static final int EXTEND_ERR_INPUT_COMM_ERR = 0xFF02;
	public static final int EXTEND_ERR_INPUT_UNKNOWN = 0xFF03;
	
	/**
	 * Same values as the matching Pinpad.KEYOFFSET_* constants.
	 */
	public static final int KEYOFFSET_MAINKEY=1;
	public static final int KEYOFFSET_PINKEY=100;
	public static final int KEYOFFSET_MACKEY=108;
	public static final int KEYOFFSET_TDKEY=116;
	
	/**
	 * Returns a Chinese text for errCode and never returns null, because every branch assigns
	 * info. Each case ends in break, so there is no fall-through. Java requires case values to be
	 * distinct, so a new constant with an existing value cannot be added as a case.
	 */
	public static String getErrorDescription(int errCode){
		// Placeholder only; every switch branch replaces it, so the result is never empty.
		String info = ""; 
		switch(errCode)
		{
		case PinpadErrorCode.ERROR_ABOLISH:
			info = "用户取消";
			break;
		case PinpadErrorCode.ERROR_ACCESSING_KAP_DENY:
			info = "没有权限访问该密钥区";
			break;
		case PinpadErrorCode.ERROR_BAD_KEY_USAGE:
			info = "超出密钥的用途";
			break;
		case PinpadErrorCode.ERROR_BAD_MODE_OF_KEY_USE:
			info = "密钥的用途错";
			break;
		case PinpadErrorCode.ERROR_BAD_STATUS:
			info = "pinpad模块当前状态错误或者当前状态不支持该调用";
			break;
		case PinpadErrorCode.ERROR_BUSY :
			info = "PINPAD忙!";
			break;
		case PinpadErrorCode.ERROR_CANCELLED_BY_USER:
			info = "输入PIN 时，用户按取消退出";
			break;
		case PinpadErrorCode.ERROR_COMM_ERR :
			info = "通讯错误";
			break;
		case PinpadErrorCode.ERROR_TIME_OUT :
			info = "超时";
			break;
		case PinpadErrorCode.ERROR_FAIL_TO_AUTH :
			info = "敏感服务认证错误";
			break;
		case PinpadErrorCode.ERROR_DUKPT_COUNTER_OVERFLOW :
			info = "DUKPT计数器溢出";
			break;
		case PinpadErrorCode.ERROR_REOPEN_PINPAD :
			info = "不可重复打开Pinpad设备";
			break;
		case PinpadErrorCode.ERROR_INVALID_ARGUMENT :
			info = "PINPAD调用失败，无效实参";
			break;
		case PinpadErrorCode.ERROR_INVALID_KEY_HANDLE :
			info = "无效的密钥句柄";
			break;
		case PinpadErrorCode.ERROR_KAP_ALREADY_EXIST:
			info = "指定的密钥区已经存在";
			break;
		case PinpadErrorCode.ERROR_KEY_USAGE_AND_MODE_OF_USE_NOT_MATCH:
			info = "待下载的密钥用途与用途模式不匹配";
			break;
		case PinpadErrorCode.ERROR_NO_ENOUGH_SPACE :
			info = "空间不足";
			break;
		case PinpadErrorCode.ERROR_NO_PIN_ENTERED:
			info = "无PIN";
			break;
		case PinpadErrorCode.ERROR_NO_SUCH_KAP :
			info = "该操作指定的密钥区不存在";
			break;
		case PinpadErrorCode.ERROR_NO_SUCH_KEY :
			info = "无指定密钥";
			break;
		case PinpadErrorCode.ERROR_NO_SUCH_PINPAD:
			info = "用户指定名称的pinpad不存在";
			break;
		case PinpadErrorCode.ERROR_PERMISSION_DENY :
			info = "没有权限访问Pinpad";
			break;
		case PinpadErrorCode.ERROR_UNSUPPORTED_FUNC:
			info = "当前PINPAD版本不支持该功能";
			break;
		case PinpadErrorCode.ERROR_REFER_TO_KEY_OUTSIDE_KAP:
			info = "无法使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥";
			break;
		case PinpadErrorCode.ERROR_WRONG_KAP_MODE:
			info = "该密钥区不兼容";
			break;
		case PinpadErrorCode.ERROR_PIN_ENTRY_TOO_FREQUENTLY :
			info = "PIN输入调用太频繁";
			break;	
		case PinpadErrorCode.ERROR_DUKPT_NOT_INITED :
			info = "当前密钥区的dukpt机构尚未初始化";
			break;
		case PinpadErrorCode.ERROR_INCOMPATIBLE_KEY_SYSTEM :
			info = "当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容";
			break;
		case PinpadErrorCode.ERROR_ENC_KEY_FMT_TOO_SIMPLE :
			info = "当前待载入的密文密钥的格式太简单";
			break;
		case PinpadErrorCode.ERROR_SAME_KEY_VALUE_DETECTED :
			info = "当前待载入的密钥和设备中已有的其他密钥重复，禁止下载";
			break;
		case PinpadErrorCode.ERROR_KEYBUNDLE_ERR :
			info = "当前待载入的密文密钥的打包内容错误";
			break;
		case PinpadErrorCode.ERROR_ENCRYPT_MAG_TRACK_TOO_FREQUENTLY :
			info = "调用磁道加密操作太频繁";
			break;
		// The extended codes get their own PIN-input texts, separate from ERROR_TIME_OUT and
		// ERROR_COMM_ERR.
		case PinpadErrorCode.EXTEND_ERR_INPUT_TIMEOUT :
			info = "PIN输入超时";
			break;
		case PinpadErrorCode.EXTEND_ERR_INPUT_COMM_ERR :
			info = "PIN输入通讯异常";
			break;
		case PinpadErrorCode.EXTEND_ERR_INPUT_UNKNOWN :
			info = "未知的PIN输入错误";
			break;
		// Covers ERROR_NONE (0), ERROR_ERROR (1), unused values such as 40, and any unknown code.
		// For example, getErrorDescription(0) logs the code at debug level under the tag "pinpad
		// module" and returns the generic text "错误".
		default:
			Log.d("pinpad module", " -------------------unkown - error ----------------------- "+errCode);
			info = "错误";
			break;
		}
		return info;
	}
	
}
