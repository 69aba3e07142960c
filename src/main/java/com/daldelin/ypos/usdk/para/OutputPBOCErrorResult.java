/*
 * Carries a PBOC error report in Intent extras: a state string, a description and an integer code.
 * The setters return this, so calls can be chained.
 */
package com.daldelin.ypos.usdk.para;

import android.content.Intent;

public class OutputPBOCErrorResult extends BaseDecoration{
	/** Constructor. */
	public OutputPBOCErrorResult() {
		super();
	}
	
	/** Constructor.
	 * @param intent intet decoration.
	 * */
	public OutputPBOCErrorResult(Intent intent) {
		super(intent);
	}
	 
	public static final String PBOC_STATE = "pboc_state"; 
	public OutputPBOCErrorResult setState(String state){
		intent.putExtra(PBOC_STATE, state);
		return this;
	}
	/**
	 * Returns null when the state was never set, as do the other String getters here.
	 */
	public String getState(){
		return intent.getStringExtra(PBOC_STATE);
	}
	
	
	public static final String PBOC_ERROR_DESCRIPTION = "pboc_error_description";
	public OutputPBOCErrorResult setErrorDescription(String error){
		intent.putExtra(PBOC_ERROR_DESCRIPTION, error);
		return this;
	} 
	public String getErrorDescription(){
		return intent.getStringExtra(PBOC_ERROR_DESCRIPTION);
	}
	
	public static final String PBOC_ERROR_CODE = "pboc_error_code";
	public OutputPBOCErrorResult setErrorCode(int code){
		intent.putExtra(PBOC_ERROR_CODE, code);
		return this;
	} 
	/**
	 * Returns 0x8F, not 0, when no code has been stored.
	 */
	public int getErrorCode(){
		return intent.getIntExtra(PBOC_ERROR_CODE, 0x8F);
	}
}
