package com.daldelin.ypos.usdk.socket;

/** Senders put ordinal() into Message.what or arg1; valueOf(int) turns it back. */
public enum SocketWorkStatus {
	Connect, ReceiveData, Running, SendData;

	public static SocketWorkStatus valueOf(int ordinal) {
		SocketWorkStatus[] values = values();
		return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
	}
}
