/*
 * Holds numbered offline records in an Intent, one extra per record, with a separate count that
 * the caller sets on its own.
 */
package com.daldelin.ypos.usdk.para;

import android.content.Intent;

public class OutputOfflineRecord extends BaseDecoration{
	/** Constructor. */
	public OutputOfflineRecord() {
		super();
	}
	
	/** Constructor.
	 * @param intent Intent Decoration
	 * */
	public OutputOfflineRecord(Intent intent) {
		super(intent);
	}
	
	public static final String RECORD = "record";	
	/**
	 * Each record gets its own key, "record" plus the number, so record 3 is stored under
	 * "record3"; reusing a number overwrites the earlier record.
	 */
	public OutputOfflineRecord addRecord(int recordNo, String record) {
		intent.putExtra(RECORD + recordNo , record);
		return this;
	} 	
	public String getRecord(int recordNo) {
		return intent.getStringExtra(RECORD + recordNo);
	} 	
		
	public static final String RECORD_NUM = "record_num";
	public OutputOfflineRecord setRecordSize(int recordNum) {
		intent.putExtra(RECORD_NUM, recordNum);
		return this;
	}
	/**
	 * Returns 0 when setRecordSize was never called.
	 */
	public int getRecordSize() {
		return intent.getIntExtra(RECORD_NUM, 0);
	}
}
