/*
 * Operation codes for the RID list (add, remove and remove all) at 0x201 to 0x203.
 */
package com.daldelin.ypos.usdk.para;

public class RIDOperatorPara {
	
	private static final int RID_OPERATE_OFFSET=0x00000200;
	
	
	
	public static final int ADD=RID_OPERATE_OFFSET+1;
	public static final int REMOVE=RID_OPERATE_OFFSET+2;
	public static final int REMOVE_ALL=RID_OPERATE_OFFSET+3;

}
