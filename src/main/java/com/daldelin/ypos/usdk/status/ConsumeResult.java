/*
 * Immutable value holding one transaction's number, batch, date, time and amount as strings, set
 * once by the constructor and read back through getters.
 */
package com.daldelin.ypos.usdk.status;

/** One consume transaction as TransDatabase stores it. */
public class ConsumeResult {
	private final String trans_NO;
	private final String trans_Batch;
	private final String trans_Date;
	private final String trans_Time;
	private final String trans_Amount;

	/**
	 * Argument order is number, batch, date, time, amount; swapping two strings still compiles but
	 * stores them in the wrong fields.
	 */
	public ConsumeResult(String transNO, String transBatch, String transDate, String transTime,
			String transAmount) {
		this.trans_NO = transNO;
		this.trans_Batch = transBatch;
		this.trans_Date = transDate;
		this.trans_Time = transTime;
		this.trans_Amount = transAmount;
	}

	public String getTrans_NO() {
		return trans_NO;
	}

	public String getTrans_Batch() {
		return trans_Batch;
	}

	public String getTrans_Date() {
		return trans_Date;
	}

	public String getTrans_Time() {
		return trans_Time;
	}

	public String getTrans_Amount() {
		return trans_Amount;
	}
}
