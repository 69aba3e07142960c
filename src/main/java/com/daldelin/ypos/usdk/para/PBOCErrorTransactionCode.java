package com.daldelin.ypos.usdk.para;

/**
 * this class is for developers query PBOC error which happens before running PBOC/QPBOC
 * @deprecated
 */
@Deprecated
public class PBOCErrorTransactionCode {


	/*
	 * query RF card ----- tag ,you should call query/activate again
	 */

	/**PBOC Execute error line <p>
	 * this TAG indicate that you have to search IC card again.
	 */
	public static final String IC_CARD_SEARCH = "search_ic_card";
	
	/**PBOC Execute error line <p>
	 * this TAG indicate that you should power up IC card. 
	 */
	public static final String IC_CARD_POWER_UP = "power_up_iccard";
	
	/**PBOC Execute error line <p>
	 * this TAG indicate that you have to search magnetic stripe card again.
	 */
	public static final String MAGCARD_SEARCH = "search_mag_card";
	
	/**PBOC Execute error line <p>
	 * this TAG indicate that you have to query RF Card again. 
	 */
	public static final String RF_CARD_SEARCH = "search_rf_card";
	
	/**PBOC Execute error line <p>
	 * this TAG indicate that you have to activate RF Card again.
	 */
	public static final String RF_CARD_ACTIVATE = "activate_rf_card";

	/**PBOC Execute error line <p>
	 * this TAG indicate that you have to query RF Card again.
	 */
	public static final String PBOC = "PBOC";

}
