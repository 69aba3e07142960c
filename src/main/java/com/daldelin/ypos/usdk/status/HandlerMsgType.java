package com.daldelin.ypos.usdk.status;

/** Senders put ordinal() into Message.what or arg1; valueOf(int) turns it back. */
public enum HandlerMsgType {
	OnlineActive, OnlineSignin, SocketStatus;

	public static HandlerMsgType valueOf(int ordinal) {
		HandlerMsgType[] values = values();
		return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
	}
}
