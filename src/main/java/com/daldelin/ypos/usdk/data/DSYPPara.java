/*
 * Sends a query string to a fixed HTTP report endpoint on a worker thread and blocks the binder
 * caller until a response arrives or about 30 seconds pass. getInfo checks its input, starts the
 * worker, then polls the shared result field. The worker repeats the request until its buffer
 * holds text, then hands that text to a main-looper handler, which writes result. closeThread
 * clears flag and waits for the worker to end, so the next call starts a fresh one.
 */
package com.daldelin.ypos.usdk.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.daldelin.ypos.usdk.aidl.AidlDSYP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DSYPPara extends AidlDSYP.Stub {
	
	Context mContext=null;
	String result=null;
	public DSYPPara(Context context) {
		mContext=context;
	}
	Thread thread;
	@Override
	public String getInfo(String dsypinfo, String djid) throws RemoteException {
	    
		Log.d("devtag","1111111111");
		// Cleared first so a value left over from an earlier call is not returned.
		result=null;
		newInfo=dsypinfo;
		flag=true;
		if("".equals(newInfo)||newInfo==null){
			// The toast is posted to the main looper because binder calls run on binder threads.
			handler.post(() -> Toast.makeText(mContext, "参数为空，请检查数据", Toast.LENGTH_SHORT).show());
			return null;
		}
		if("".equals(djid)||djid==null){
			handler.post(() -> Toast.makeText(mContext, "ID为空，请检查ID", Toast.LENGTH_SHORT).show());
			return null;
		}
		// Only this exact id starts the request; any other non-empty id just waits out the loop
		// and returns whatever result holds.
		if("德商优品".equals(djid)){
			if(thread==null){
				networkTask = new NetworkTask();
				thread  = new Thread(networkTask);
				Log.d("devtag","start thread。。。。。。");
				thread.start();
			}
		}
		int i=30;
		// Polls once a second; if result stays null, it gives up after 30 passes.
		while("".equals(result)||(result==null&&i>0)){  //最多等待约30秒
			i--;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		closeThread();
		return result;
	}
	
	public void closeThread(){
		flag=false;
		boolean newFlag=true;
		// Sleeps in 200 ms steps until the worker has ended, then drops the thread so the next
		// getInfo builds a new task and buffer.
		while(newFlag){
			if(thread!=null){
				if(thread.isAlive()){
					Log.d("devtag","close thread。。。。。。");
					try {
						Thread.sleep(200);
					} catch (Exception e) {
						continue;
					}
				}else{
					thread=null;
				}
			}else{
				flag=false;
				newFlag=false;
			}
		}
		
	}
	boolean flag;
	/**
	 * Shared with the worker and reset only when a new NetworkTask is built, so text from repeated
	 * requests within one task is appended together.
	 */
	StringBuffer buffer = null;
	NetworkTask networkTask;
	String newInfo = null;
	public class NetworkTask implements Runnable {
		
		public NetworkTask() {
			buffer = new StringBuffer();
		}
		
		@Override
		public void run() {
			// Requests repeat back to back, with no delay, until flag is cleared or the buffer
			// holds text.
			while(true){
				if(!flag){
					break;
				}
				synchronized (this) {
					InputStream inputStream = null;
					String str = null;
					try {
				        Log.d("devtag","22222222");
						URL u = new URL("http://report.example/api/v1/report_order/report.do?"+newInfo);
				        Log.d("devtag","33333333");
						HttpURLConnection httpUrlConn = (HttpURLConnection) u.openConnection();
				        Log.d("devtag","4444444444");

						httpUrlConn.setDoOutput(true);
						httpUrlConn.setDoInput(true);
						httpUrlConn.setUseCaches(false);
						httpUrlConn.connect();
				        Log.d("devtag","5555555555");
				        
						inputStream = httpUrlConn.getInputStream();
						InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
						BufferedReader bufReader = new BufferedReader(inputStreamReader);
				        Log.d("devtag","6666666666");
						str = null;
						while ((str = bufReader.readLine()) != null) {
							buffer.append(str);
						}

						bufReader.close();
						inputStreamReader.close();
						inputStream.close();
						inputStream = null;
						httpUrlConn.disconnect();
				        Log.d("devtag","777777777777");

					} catch (java.net.ConnectException ce) {
						ce.printStackTrace();
						System.out.println("server connection timed out");
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("http request error:{}");
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// As soon as any text is gathered, it is sent under the key "value" and the
					// worker exits.
					if(buffer.toString() != null && !"".equals(buffer.toString())){
						Message msg= new Message();
						Bundle data= new Bundle();
						data.putString("value",buffer.toString());
						msg.setData(data);
						handler.sendMessage(msg);
						break;
					}
				}	
			}		
		}
	}
	
	Handler handler = new Handler(Looper.getMainLooper())
	{
	    @Override
	    public void handleMessage(Message msg)
	    {
	        super.handleMessage(msg);
	        Bundle data = msg.getData();
	        // Runs on the main thread, so result is written there while getInfo reads it from the
	        // binder thread.
	        result = data.getString("value");
	    }
	};
	
}
