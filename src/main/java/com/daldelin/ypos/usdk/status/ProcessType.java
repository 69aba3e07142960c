package com.daldelin.ypos.usdk.status;

/** Senders put ordinal() into Message.what or arg1; valueOf(int) turns it back. */
public enum ProcessType {
	Processing, ProcessResult;

	public static ProcessType valueOf(int ordinal) {
		ProcessType[] values = values();
		return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
	}
}
