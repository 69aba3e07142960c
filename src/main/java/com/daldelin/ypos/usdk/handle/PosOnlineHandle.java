package com.daldelin.ypos.usdk.handle;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.daldelin.ypos.usdk.socket.TcpClientBase;
import com.daldelin.ypos.usdk.socket.TcpClientEventListener;
import com.daldelin.ypos.usdk.status.HandlerMsgType;
import com.daldelin.ypos.usdk.status.ProcessType;
import com.daldelin.ypos.usdk.status.StatusCode;
import com.daldelin.ypos.usdk.util.PropertyUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Activates and signs in the terminal with the POS host. A request frame is the 2-byte length,
 * then 'A' (activation) or 'S' (sign-in) and the terminal's serial; the host's reply body is "00"
 * when it accepts. The screen's handler gets what = HandlerMsgType ordinal, arg1 = ProcessType
 * ordinal, obj = StatusCode.
 */
public class PosOnlineHandle {
	private final Context mContext;
	private final Handler mHandler;
	private final TcpClientBase tcpClient;

	public PosOnlineHandle(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		tcpClient = new TcpClientBase(context, PropertyUtil.getProperty("POS_Host"),
				PropertyUtil.getPropertyInt("POS_Port"));
		tcpClient.registerTcpClientListener(new TcpClientEventListener() {
			@Override
			public void SocketStatusChanged(ProcessType processType, StatusCode status) {
				// Already on the screen's thread: dispatched at once, so the socket steps keep
				// their place ahead of the reply.
				mHandler.dispatchMessage(mHandler.obtainMessage(HandlerMsgType.SocketStatus.ordinal(),
						processType.ordinal(), 0, status));
			}

			@Override
			public void receive(byte[] data) {
				// Only asyncSendData hands replies here; sendRequest reads its reply from
				// syncSendData.
			}
		});
	}

	public StatusCode asyncOnlineActive() {
		return sendRequest(HandlerMsgType.OnlineActive, 'A', StatusCode.ACTIVATING);
	}

	public StatusCode asyncOnlineSignin() {
		return sendRequest(HandlerMsgType.OnlineSignin, 'S', StatusCode.SIGNING_IN);
	}

	/** Blocks until the host answers; the result handed to the screen (0 if accepted, else the refusal), or 5006. */
	private synchronized StatusCode sendRequest(HandlerMsgType type, char kind, int processingCode) {
		sendMsg(type, ProcessType.Processing, status(processingCode, type));
		byte[] body = (kind + Build.SERIAL).getBytes(StandardCharsets.US_ASCII);
		byte[] frame = ByteBuffer.allocate(2 + body.length).putShort((short) body.length).put(body).array();
		byte[] reply = tcpClient.syncSendData(frame);
		if (reply == null) {
			return status(5006, HandlerMsgType.SocketStatus);
		}
		boolean accepted = "00".equals(new String(reply, 2, reply.length - 2, StandardCharsets.US_ASCII));
		int refused = type == HandlerMsgType.OnlineActive ? StatusCode.ACTIVATION_REFUSED
				: StatusCode.SIGNIN_REFUSED;
		StatusCode result = status(accepted ? 0 : refused, type);
		sendMsg(type, ProcessType.ProcessResult, result);
		return result;
	}

	private StatusCode status(int code, HandlerMsgType type) {
		StatusCode status = new StatusCode(mContext);
		status.setStatus(code, type);
		return status;
	}

	private void sendMsg(HandlerMsgType type, ProcessType processType, StatusCode status) {
		mHandler.obtainMessage(type.ordinal(), processType.ordinal(), 0, status).sendToTarget();
	}
}
