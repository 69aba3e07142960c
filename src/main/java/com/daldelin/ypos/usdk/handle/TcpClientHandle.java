/*
 * Takes socket messages on this handler's thread, turns msg.what into a SocketWorkStatus, and
 * forwards each one to the listener set through registerListener. Connect, Running and SendData
 * messages become SocketStatusChanged calls, with a ProcessType read from arg1 and a StatusCode
 * built from arg2. ReceiveData hands the byte array in obj to receive. Messages that arrive before
 * a listener is registered are logged and dropped.
 */
package com.daldelin.ypos.usdk.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.daldelin.ypos.usdk.log.Z32Log;
import com.daldelin.ypos.usdk.socket.SocketWorkStatus;
import com.daldelin.ypos.usdk.socket.TcpClientEventListener;
import com.daldelin.ypos.usdk.status.HandlerMsgType;
import com.daldelin.ypos.usdk.status.ProcessType;
import com.daldelin.ypos.usdk.status.StatusCode;

public class TcpClientHandle extends Handler{
	private String log_TAG = TcpClientHandle.class.getName();
	private Context mContext;
	private TcpClientEventListener tcpClientListener = null;
	/**
	 * The context is passed to every StatusCode this handler builds; the no-argument constructor
	 * leaves it null.
	 */
	public TcpClientHandle(Context context)
	{
		mContext = context;
	}
	public TcpClientHandle()
	{
	}
	/**
	 * 注册监听
	 */
	public void registerListener(TcpClientEventListener tcpClientListener)
	{
		this.tcpClientListener = tcpClientListener;
	}

	/**
	 * Socket
	 * handleMessage 回调方法
	 */
	@Override
	public void handleMessage(Message msg) 
	{
		Z32Log.d(log_TAG, "msgType="+msg.what+",arg1="+msg.arg1+",arg2="+msg.arg2);
		SocketWorkStatus msgType = SocketWorkStatus.valueOf(msg.what);

		// A what value that yields null here is logged and the message is dropped.
		if(msgType == null)
		{
			Z32Log.e(log_TAG, "msgType is null");
			return;
		}
		if(tcpClientListener == null)
		{
			//下面注册的监听为null,无法进行下一步操作
			return;
		}
		switch (msgType)
		{
	    	case Connect://链接状态
	    	{
	    		ProcessType processType = ProcessType.valueOf(msg.arg1);
	            StatusCode status = new StatusCode(mContext);
	            status.setStatus(msg.arg2,HandlerMsgType.SocketStatus);
	            tcpClientListener.SocketStatusChanged(processType, status);
	    		break;
	    	}
	    	case ReceiveData:
	    	{
	    		// A ReceiveData message with no payload is reported as status 5008 under
	    		// ProcessResult, and receive is not called.
	    		if(msg.obj == null)
	    		{
	                StatusCode status = new StatusCode(mContext);
	                status.setStatus(5008,HandlerMsgType.SocketStatus);
	                tcpClientListener.SocketStatusChanged(ProcessType.ProcessResult, status);
	    			return ;
	    		}
				// obj must be a byte[], or this cast throws.
				tcpClientListener.receive((byte[])msg.obj);
	    		break;	    		
	    	}
	    	// Running and SendData are handled the same way as Connect.
	    	case Running://运行状态
	    	case SendData://数据发送状态
	    	{
	    		ProcessType processType = ProcessType.valueOf(msg.arg1);
	            StatusCode status = new StatusCode(mContext);
	            status.setStatus(msg.arg2,HandlerMsgType.SocketStatus);
	            tcpClientListener.SocketStatusChanged(processType, status);
	    		break;
	    	}
	    	default:
	    	{
	    		break;
	    	}
		}
	}
}
