/*
 * Sends one request per TCP connection to a fixed host and port, and reads back one reply framed
 * by a 2-byte length header. syncSendData does this on the calling thread and returns the reply.
 * asyncSendData hands the same steps to a shared sendDataActionRunnable on Z32ThreadPool, which
 * delivers the reply through TcpClientHandle instead. Both paths report progress and failures as
 * numbered status messages on clientHandle, so a listener registered through
 * registerTcpClientListener is needed to see them. Every send opens and closes its own socket;
 * only the runnable and its last Future persist between calls.
 */
package com.daldelin.ypos.usdk.socket;

import android.content.Context;

import com.daldelin.ypos.usdk.handle.TcpClientHandle;
import com.daldelin.ypos.usdk.log.Z32Log;
import com.daldelin.ypos.usdk.status.ProcessType;
import com.daldelin.ypos.usdk.thread.Z32ThreadPool;
import com.daldelin.ypos.usdk.util.BytesUtil;
import com.daldelin.ypos.usdk.util.NumberUtil;
import com.daldelin.ypos.usdk.util.PropertyUtil;
import com.daldelin.ypos.usdk.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Future;

/**
 * 
 * @包名： com.daldelin.ypos.usdk.socket
 * @类描述：tcpClient基础类，封装了同步、异步发数及接收的方法
 */
public class TcpClientBase {
	private Context mContext;
	private String log_TAG = TcpClientBase.class.getName();
	private String serverAdd;
	private int serverPort;
	/**
	 * Read once in the constructor and multiplied by 1000 into milliseconds, used both as the
	 * connect timeout and as the per-read timeout.
	 */
	private final int timeOut_Second;// 连接及读取超时时间 秒
	private TcpClientHandle clientHandle;// 关于TcpClient的handle，将状态、数据发给TcpClientEventListener及实现类处理
	private Z32ThreadPool threadPool;
	/**
	 * One instance is reused for every asynchronous send, and setParams overwrites its payload.
	 * That is why asyncSendData submits only after the previous Future has finished.
	 */
	private sendDataActionRunnable sendDataAction;
	/**
	 * Null until the first asynchronous send; afterwards it holds the Future of the most recent
	 * submission.
	 */
	private Future<?> future = null;

	/**
	 * @param context
	 * @param serverAddr
	 *            服务端地址
	 * @param serverPort
	 *            服务端端口
	 */
	public TcpClientBase(Context context, String serverAddr, int serverPort) {
		this.mContext = context;
		// A null or blank address fails fast here. The port is stored without any range check.
		if (serverAddr == null || serverAddr.trim().length() == 0) {
			throw new IllegalArgumentException("server address illegal: "
					+ serverAddr);
		}
		this.serverAdd = serverAddr;
		this.serverPort = serverPort;
		// Taken as returned by PropertyUtil with no default or bounds applied, so its value
		// directly sets both socket timeouts.
		this.timeOut_Second = PropertyUtil.getPropertyInt("TCP_Timeout_Second");
		
		this.clientHandle = new TcpClientHandle(mContext);
		threadPool = new Z32ThreadPool();
		sendDataAction = new sendDataActionRunnable();
	}

	/**
	 * 注册Tcp指令监听
	 * 
	 * @param tcpClientListener
	 *            包括状态及数据接收的回调函数
	 */
	public void registerTcpClientListener(
			TcpClientEventListener tcpClientListener) {
		this.clientHandle.registerListener(tcpClientListener);
	}

	/**
	 * 异步发数 (上一次发数未完成时忽略本次发数)
	 * 
	 * @param sendData
	 *            发送数据
	 */
	public void asyncSendData(Object sendData) {
		try {
			// While an earlier send is still running, the new request is dropped without any
			// status message, so callers get no sign it was ignored.
			if ((future == null || future.isDone()) && threadPool != null
					&& sendDataAction != null) {
				sendDataAction.setParams(sendData);
				future = threadPool.submit(sendDataAction);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Z32Log.e(log_TAG, "send data err:" + e.getMessage());
		}
	}
	
	// 同步发数
	public byte[] syncSendData(Object sendData) {
		// Returns the complete frame including its 2-byte header, or null on every failure path.
		// Each failure is reported only as a status code on clientHandle.
		byte[] bufferSend = null;
		byte[] recvBuf = null;
		Socket client = new Socket();
		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			if (sendData == null) {
				Z32Log.e(log_TAG, "sendData is null");
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.ProcessResult.ordinal(),
						5001).sendToTarget();
				return recvBuf;
			}
			// A String goes through BytesUtil.ASCII_To_BCD with its character count as the length;
			// a byte[] is sent as is. Any other type leaves bufferSend null and ends with code
			// 5001 below.
			if (sendData instanceof String) {
				String strSendData = (String) sendData;
				bufferSend = BytesUtil.ASCII_To_BCD(strSendData.getBytes(),
						strSendData.length());
			} else if (sendData instanceof byte[]) {
				bufferSend = (byte[]) sendData;
			}
			if (bufferSend == null) {
				Z32Log.e(log_TAG, "bufferSend is null");
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.ProcessResult.ordinal(),
						5001).sendToTarget();
				return recvBuf;
			}
			clientHandle.obtainMessage(
					SocketWorkStatus.Running.ordinal(),
					ProcessType.Processing.ordinal(),
					5002)
					.sendToTarget();
			// With a timeout of 0, java.net.Socket waits without limit, both for the connect and
			// for each read.
			client.connect(new InetSocketAddress(serverAdd, serverPort),
					timeOut_Second * 1000);
			client.setSoTimeout(timeOut_Second * 1000);
			Z32Log.d(log_TAG, "connect socket,HOST:" + serverAdd + ",PORT:"
					+ serverPort);
			if (!client.isConnected()) {
				Z32Log.i(log_TAG, "socket connect fail");
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.ProcessResult.ordinal(),
						5003).sendToTarget();
				return recvBuf;
			}
			clientHandle.obtainMessage(
					SocketWorkStatus.Running.ordinal(),
					ProcessType.Processing.ordinal(),
					5005).sendToTarget();
			outputStream = client.getOutputStream();
			inputStream = client.getInputStream();
			outputStream.write(bufferSend, 0, bufferSend.length);
			outputStream.flush();

			Z32Log.d(log_TAG, "outputStream done:"
					+ StringUtil.toHexString(bufferSend));
			
			clientHandle.obtainMessage(SocketWorkStatus.Running.ordinal(),ProcessType.Processing.ordinal(),5007).sendToTarget();
			// The buffer caps a reply at 2048 bytes, so the body after the header may be at most
			// 2046 bytes.
			byte[] tmpBuf = new byte[2048];
			int iRet = 0, lenTmp = 0, indexBuf = 0;
			// 前2字节为报文长度，其后为报文体
			while (true) {
				Z32Log.d(log_TAG, "in while");
				// The first phase collects the 2-byte header, which may arrive split over two
				// reads. The length is decoded only once both bytes are in.
				if (indexBuf < 2) {
					iRet = inputStream.read(tmpBuf, indexBuf, 2 - indexBuf);
					Z32Log.d(log_TAG, "socketInStream read len:" + iRet);
					if (iRet > 0) {
						indexBuf += iRet;
						if (indexBuf == 2) {
							lenTmp = NumberUtil.byte2ToShort(tmpBuf, 0);
							Z32Log.d(log_TAG, "len=" + lenTmp);
							// A decoded length of 3000 exceeds 2046 and aborts with an
							// IOException, which is reported as 5006. Negative values from
							// byte2ToShort are rejected the same way.
							if (lenTmp < 0 || lenTmp > tmpBuf.length - 2) {
								throw new IOException("invalid message length:" + lenTmp);
							}
						}
					}
				}else {
					// Asks only for the bytes still missing from this frame, so nothing beyond the
					// declared length is consumed from the stream.
					iRet = inputStream.read(tmpBuf, indexBuf, lenTmp + 2 - indexBuf);
					if (iRet > 0) {
						indexBuf += iRet;
					}
				}
				// A read of -1 means the peer closed the stream before the frame was complete;
				// without this check the loop would spin forever.
				if (iRet < 0) {
					throw new IOException("connection closed");
				}
				// For a header of 10, reading stops at indexBuf 12 and copies 12 bytes. For a
				// header of 0, this matches right after the header, and a 2-byte array is
				// returned.
				if(indexBuf >= 2 && indexBuf==lenTmp+2){
					recvBuf = new byte[lenTmp+2];
					System.arraycopy(tmpBuf, 0, recvBuf, 0, indexBuf);
					break;
				}
				// Waits 100 ms between reads even after partial progress, so a fragmented reply
				// takes at least that long per fragment.
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (SocketTimeoutException e) {
			// This catch must stay above IOException because SocketTimeoutException is a subclass,
			// and it would otherwise be reported as 5006 instead of 5004.
			e.printStackTrace();
			Z32Log.e(log_TAG, "socket timeout:" + e.getMessage());
			clientHandle.obtainMessage(
					SocketWorkStatus.Running.ordinal(),
					ProcessType.ProcessResult.ordinal(),
					5004).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			Z32Log.e(log_TAG, "tcp client send data err:" + e.getMessage());
			clientHandle.obtainMessage(
					SocketWorkStatus.Running.ordinal(),
					ProcessType.ProcessResult.ordinal(),
					5006).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			Z32Log.e(log_TAG, "tcp client send data err:" + e.getMessage());
			clientHandle.obtainMessage(
					SocketWorkStatus.Running.ordinal(),
					ProcessType.ProcessResult.ordinal(),
					5006).sendToTarget();
		} finally {
			// Runs on every exit, including the early returns above. It closes the streams before
			// the socket, and any exception from closing is only printed.
			try {
				bufferSend = null;
				outputStream.close();
				inputStream.close();
				client.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return recvBuf;
	}
	
	/**
	 * Carries out the same send-and-read sequence as syncSendData on a pool thread. Instead of
	 * returning the reply, it posts it as a ReceiveData message.
	 */
	private class sendDataActionRunnable implements Runnable {
		private Object sendData = null;

		/**
		 * Must be called before each submit, because run reads this field and not an argument.
		 */
		public void setParams(Object sendData) {
			this.sendData = sendData;
		}

		@Override
		public void run() {
			byte[] bufferSend = null;
			Socket client = new Socket();
			OutputStream outputStream = null;
			InputStream inputStream = null;
			try {
				if (sendData == null) {
					Z32Log.e(log_TAG, "sendData is null");
					clientHandle.obtainMessage(
							SocketWorkStatus.Running.ordinal(),
							ProcessType.ProcessResult.ordinal(),
							5001).sendToTarget();
					return;
				}
				if (sendData instanceof String) {
					String strSendData = (String) sendData;
					bufferSend = BytesUtil.ASCII_To_BCD(strSendData.getBytes(),
							strSendData.length());
				} else if (sendData instanceof byte[]) {
					bufferSend = (byte[]) sendData;
				}
				if (bufferSend == null) {
					Z32Log.e(log_TAG, "bufferSend is null");
					clientHandle.obtainMessage(
							SocketWorkStatus.Running.ordinal(),
							ProcessType.ProcessResult.ordinal(),
							5001).sendToTarget();
					return;
				}
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.Processing.ordinal(),
						5002)
						.sendToTarget();
				client.connect(new InetSocketAddress(serverAdd, serverPort),
						timeOut_Second * 1000);
				client.setSoTimeout(timeOut_Second * 1000);
				Z32Log.d(log_TAG, "connect socket,HOST:" + serverAdd + ",PORT:"
						+ serverPort);
				if (!client.isConnected()) {
					Z32Log.i(log_TAG, "socket connect fail");
					clientHandle.obtainMessage(
							SocketWorkStatus.Running.ordinal(),
							ProcessType.ProcessResult.ordinal(),
							5003).sendToTarget();
					return;
				}
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.Processing.ordinal(),
						5005).sendToTarget();
				outputStream = client.getOutputStream();
				inputStream = client.getInputStream();
				outputStream.write(bufferSend, 0, bufferSend.length);
				outputStream.flush();

				Z32Log.d(log_TAG, "outputStream done:"
						+ StringUtil.toHexString(bufferSend));
				
				clientHandle.obtainMessage(SocketWorkStatus.Running.ordinal(),ProcessType.Processing.ordinal(),5007).sendToTarget();
				// recvBuf is local to this run, so each asynchronous reply gets a fresh array that
				// the handler can keep.
				byte[] tmpBuf = new byte[2048],recvBuf = null;
				int iRet = 0, lenTmp = 0, indexBuf = 0;
				// 前2字节为报文长度，其后为报文体
				while (true) {
					Z32Log.d(log_TAG, "in while");
					if (indexBuf < 2) {
						iRet = inputStream.read(tmpBuf, indexBuf, 2 - indexBuf);
						Z32Log.d(log_TAG, "socketInStream read len:" + iRet);
						if (iRet > 0) {
							indexBuf += iRet;
							if (indexBuf == 2) {
								lenTmp = NumberUtil.byte2ToShort(tmpBuf, 0);
								Z32Log.d(log_TAG, "len=" + lenTmp);
								if (lenTmp < 0 || lenTmp > tmpBuf.length - 2) {
									throw new IOException("invalid message length:" + lenTmp);
								}
							}
						}
					}else {
						iRet = inputStream.read(tmpBuf, indexBuf, lenTmp + 2 - indexBuf);
						if (iRet > 0) {
							indexBuf += iRet;
						}
					}
					if (iRet < 0) {
						throw new IOException("connection closed");
					}
					if(indexBuf >= 2 && indexBuf==lenTmp+2){
						recvBuf = new byte[lenTmp+2];
						System.arraycopy(tmpBuf, 0, recvBuf, 0, indexBuf);
						if (recvBuf != null && recvBuf.length > 0) {
							Z32Log.i(log_TAG, "tcp client receive data:"
									+ StringUtil.toHexString(recvBuf));

							// The message object is the whole frame with its 2-byte header,
							// matching what syncSendData returns.
							clientHandle.obtainMessage(
									SocketWorkStatus.ReceiveData.ordinal(),
									recvBuf).sendToTarget();
						}
						break;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (SocketTimeoutException e) {
				// Same catch order as the synchronous path, so timeouts report 5004 and other I/O
				// failures report 5006.
				e.printStackTrace();
				Z32Log.e(log_TAG, "socket timeout:" + e.getMessage());
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.ProcessResult.ordinal(),
						5004).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
				Z32Log.e(log_TAG, "tcp client send data err:" + e.getMessage());
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.ProcessResult.ordinal(),
						5006).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				Z32Log.e(log_TAG, "tcp client send data err:" + e.getMessage());
				clientHandle.obtainMessage(
						SocketWorkStatus.Running.ordinal(),
						ProcessType.ProcessResult.ordinal(),
						5006).sendToTarget();
			} finally {
				// Closes resources for this run only; the shared runnable and its payload stay set
				// until the next setParams.
				try {
					bufferSend = null;
					outputStream.close();
					inputStream.close();
					client.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
}
