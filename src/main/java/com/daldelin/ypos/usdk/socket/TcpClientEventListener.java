package com.daldelin.ypos.usdk.socket;

import com.daldelin.ypos.usdk.status.ProcessType;
import com.daldelin.ypos.usdk.status.StatusCode;

public interface TcpClientEventListener {

	void SocketStatusChanged(ProcessType processType, StatusCode status);

	/** A whole reply frame, its 2-byte length header kept. */
	void receive(byte[] data);
}
