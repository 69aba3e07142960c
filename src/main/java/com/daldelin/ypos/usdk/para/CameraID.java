package com.daldelin.ypos.usdk.para;

/**
 * Function: 
 *  The camera ID
 */
public interface CameraID {
	/** the back camera */
	public static final int BACK = 0;
	/** the front camera */
	public static final int FRONT = 1;
}
