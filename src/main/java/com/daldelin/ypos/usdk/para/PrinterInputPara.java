/*
 * Named string tokens for printer fonts and scaling: ASCII dot-matrix fonts, ASCII scale factors,
 * Chinese-character (HZ) dot fonts and scales, and picture scales. Each constant is a fixed string
 * value, and nothing here checks or converts it.
 */
package com.daldelin.ypos.usdk.para;

/**
 * The dot-font tokens mix letter case (ASCIIDOT5X7 but ASCIIDOT16x8), so their values must be
 * copied exactly as written.
 */
public class PrinterInputPara {
/**ASC system font**/
	/**5*7**/
	public static final String ASC_DOT5x7		= "ASCIIDOT5X7";
	/**7*7**/
	public static final String ASC_DOT7x7		= "ASCIIDOT7X7";
	/**8*16**/
	public static final String ASC_DOT16x8		= "ASCIIDOT16x8";
	/**12*24**/
	public static final String ASC_DOT24x12	= "ASCIIDOT24x12";
	
	/**ASC 1x1**/
	public static final String ASC_SC1x1		= "ASCIIPRN1X1";
	
	/**1x2**/
	public static final String ASC_SC1x2		= "ASCIIPRN1X2";
	/**1x3**/
	public static final String ASC_SC1x3		= "ASCIIPRN1X3";
	/**2x1**/
	public static final String ASC_SC2x1		= "ASCIIPRN2X1";
	/**2x2**/
	public static final String ASC_SC2x2		= "ASCIIPRN2X2";
	/**2x3**/
	public static final String ASC_SC2x3		= "ASCIIPRN2X3";
	/**3x1**/
	public static final String ASC_SC3x1		= "ASCIIPRN3X1";
	/**3x2**/
	public static final String ASC_SC3x2		= "ASCIIPRN3X2";
	/**3x3**/
	public static final String ASC_SC3x3		= "ASCIIPRN3X3";
	
	
	/**
	 * Unlike the ASCIIPRN<W>X<H> scale tokens above, this value uses an ASCIIPRN_DOT form; use the
	 * value as it stands.
	 */
	public static final String ASC_SC2x1SP		= "ASCIIPRN_DOT7X7D";
	
	
	/**HZ system font**/
	/**16x16**/
	public static final String HZ_DOT16x16 = "HZDOT16X16";
	/**24x24**/
	public static final String HZ_DOT24x24 = "HZDOT24X24";
	
	/**HZ 1x1**/
	public static final String HZ_SC1x1	   = "HZPRN1X1";
	/**1x2**/
	public static final String HZ_SC1x2	   = "HZPRN1X2";
	/**1x3**/
	public static final String HZ_SC1x3	   = "HZPRN1X3";
	/**2x1**/
	public static final String HZ_SC2x1	   = "HZPRN2X1";
	/**2x2**/
	public static final String HZ_SC2x2	   = "HZPRN2X2";
	/**2x3**/
	public static final String HZ_SC2x3	   = "HZPRN2X3";
	/**3x2**/
	public static final String HZ_SC3x2	   = "HZPRN3X2";
	/**3x3**/
	public static final String HZ_SC3x3	   = "HZPRN3X3";
	/**
	 * The 3x1 HZ scale, placed after 3x3; its value follows the same HZPRN<W>X<H> pattern as the
	 * others.
	 */
	public static final String HZ_SC3x1	   = "HZPRN3X1";
	
	
	/**PIC  **/
	/**1x1**/
	public static final String PIC_SC1x1	   = "PIC1X1";
	/**2x2**/
	public static final String PIC_SC2x2	   = "PIC2X2";
	/**3x3**/
	public static final String PIC_SC3x3	   = "PIC3X3";
	
	
	
	
	
	

}
