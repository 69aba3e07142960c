/*
 * Integer codes for add, remove and remove-all operations, numbered 0x0201 through 0x0203.
 */
package com.daldelin.ypos.usdk.para;

public class AIDOperatorPara {
	private static final int AID_OPERATE_OFFSET = 0x0200;
	public static final int ADD = AID_OPERATE_OFFSET + 1;
	public static final int REMOVE = AID_OPERATE_OFFSET + 2;
    public static final int REMOVE_ALL = AID_OPERATE_OFFSET + 3;
}
