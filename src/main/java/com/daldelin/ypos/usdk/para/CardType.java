package com.daldelin.ypos.usdk.para;

/**
 * The card type.
 *
 */
public class CardType {
	/**
	 * Card type codes run from 0x0101 for unknown to 0x0104 for RF.
	 */
	private static final int CARD_TYPE_OFFSET = 0x0100;
	/** The unknow card type */
	public static final int CARD_TYPE_UNKNOWN = CARD_TYPE_OFFSET + 1;
	/** The magnetic card */
	public static final int MAG_CARD = CARD_TYPE_OFFSET + 2;
	/** The IC card */
	public static final int IC_CARD = CARD_TYPE_OFFSET + 3;
	/** The RF card */
	public static final int RF_CARD = CARD_TYPE_OFFSET + 4;
}
