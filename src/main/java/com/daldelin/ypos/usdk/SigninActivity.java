/*
 * Runs device activation and then online sign-in from a three-item menu. Tapping the first item
 * starts activation on a worker thread through PosOnlineHandle, which is given mainHandler.
 * Messages reaching that handler update one shared progress dialog. An activation result with code
 * 0 chains into sign-in, and socket status messages are shown the same way. Pressing back
 * broadcasts the done flags kept in MainApplication.
 */
package com.daldelin.ypos.usdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daldelin.ypos.usdk.handle.PosOnlineHandle;
import com.daldelin.ypos.usdk.log.Z32Log;
import com.daldelin.ypos.usdk.status.HandlerMsgType;
import com.daldelin.ypos.usdk.status.ProcessType;
import com.daldelin.ypos.usdk.status.StatusCode;

public class SigninActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	String log_TAG = SigninActivity.class.getName();

	Handler msgHandler;
	ProgressDialog m_pDialog = null;

	PosOnlineHandle onlineHandle;

	/**
	 * It is created in onCreate on the main thread, so handleMessage runs on the UI thread and may
	 * touch the dialog and toasts.
	 */
	class mainHandler extends Handler {

		public mainHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Z32Log.d(log_TAG, "msgType=" + msg.what + ",arg1=" + msg.arg1
					+ ",arg2=" + msg.arg2);
			HandlerMsgType msgType = HandlerMsgType.valueOf(msg.what);
			// If the what value yields no type, the message is ignored.
			if (msgType == null) {
				return;
			}

			ProcessType processType = null;
			StatusCode status = null;

			switch (msgType) {
			case OnlineActive: {
				// arg1 gives the stage and obj the StatusCode. If obj is not a StatusCode, status
				// stays null, and showMsg then does nothing.
				processType = ProcessType.valueOf(msg.arg1);
				if (msg.obj != null && msg.obj instanceof StatusCode) {
					status = (StatusCode) msg.obj;
				}

				switch (processType) {
				/* 激活中 */
				case Processing: {

					showMsg(status);
					break;
				}

				/* 激活结果 */
				case ProcessResult: {
					// The flag is set before the code is checked, so it is true after any
					// activation result; only code 0 goes on to sign-in.
					MainApplication.isActiveDone = true;
					showMsg(status);
					if (status.getStatusCode() == 0) {
						InitOnlineSignin();
					}
					break;
				}
				}
				break;
			}
			case OnlineSignin: {
				String msgStr;
				processType = ProcessType.valueOf(msg.arg1);
				if (msg.obj != null && msg.obj instanceof StatusCode) {
					status = (StatusCode) msg.obj;
				}

				switch (processType) {
				case Processing: {
					showMsg(status);
					break;
				}
				case ProcessResult: {
					MainApplication.isSigninDone = true;
					msgStr = status.getMsg();
					showToast(msgStr);
					// Sign-in is the last step, so its result closes the dialog and is reported by
					// a toast.
					m_pDialog.dismiss();			
					break;
				}
				}
				break;

			}
			case SocketStatus: {
				String msgStr;
				processType = ProcessType.valueOf(msg.arg1);
				if (msg.obj != null && msg.obj instanceof StatusCode) {
					status = (StatusCode) msg.obj;
				}

				switch (processType) {

				/*
				 * socket状态码 无需判断处理过程和处理结果，都在此处设置;比如：Socket联网等
				 */
				case Processing: {
					showMsg(status);
					break;
				}

				case ProcessResult: {
					m_pDialog.dismiss();
					msgStr = status.getMsg();
					showToast(msgStr);
					break;
				}
				}
				break;
			}
			}

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Order matters: onItemClick switches on position, and only position 0, the first label,
		// starts activation.
		showSubMenuViews(
				getString(R.string.menu_signin),
				new String[] { getString(R.string.pos_signin),
						getString(R.string.operator_signin),
						getString(R.string.cashier_signin) },
				new int[] { R.drawable.revoke, R.drawable.returngoods,
						R.drawable.transaction_record }, 3, "left");

		msgHandler = new mainHandler();
		// The handler must exist before PosOnlineHandle is built, since it is passed in.
		onlineHandle = new PosOnlineHandle(getApplicationContext(), msgHandler);
		initProgressDialog();

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			/* 激活 */
			if (!checkDeviceStatus()) {
				break;
			}
			InitOnlineActive();
			break;
		}
	}

	/**
	 * 检查设备参数是否已经配置
	 */
	protected boolean checkDeviceStatus() {
		Z32Log.d(log_TAG, "checkDeviceStatus");
		return true;
	}

	protected boolean checkSignin() {

		return true;
	}

	/**
	 * One dialog is reused: the title and message both take the status text, and show is called
	 * only when the dialog is hidden.
	 */
	protected void showMsg(StatusCode status) {
		if (status != null) {
			String msgStr = status.getMsg();
			Z32Log.i(log_TAG, "statusCode = " + status.getStatusCode() + ";"
					+ "msg = " + msgStr);		
			m_pDialog.setTitle(msgStr);
			m_pDialog.setMessage(msgStr);
			if (!m_pDialog.isShowing()) {
				m_pDialog.show();
			}
		}
	}

	protected void InitOnlineActive() {
		Z32Log.d(log_TAG, "InitOnlineActive");
		m_pDialog.setMessage(getString(R.string.online_activating));
		m_pDialog.show();
		// The online call runs off the UI thread. A non-zero code is sent back through
		// runOnUiThread to close the dialog; code 0 leaves it open for mainHandler to update.
		new Thread(new Runnable() {

			public void run() {
				StatusCode status = onlineHandle.asyncOnlineActive();
				if (status.getStatusCode() != 0) {

					SigninActivity.this.runOnUiThread(new Runnable() {

						public void run() {
							m_pDialog.setMessage(status.getMsg());
							m_pDialog.setTitle(status.getMsg());
							m_pDialog.dismiss();
						}

					});

					return;
				}
			}
		}).start();
	}

	/**
	 * 在线签到
	 */
	protected void InitOnlineSignin() {
		m_pDialog.setMessage(getString(R.string.online_signin));
		m_pDialog.show();

		// Same pattern as activation, using asyncOnlineSignin.
		new Thread(new Runnable() {

			public void run() {
				StatusCode status = onlineHandle.asyncOnlineSignin();
				if (status.getStatusCode() != 0) {

					SigninActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							m_pDialog.setMessage(status.getMsg());
							m_pDialog.setTitle(status.getMsg());
							m_pDialog.dismiss();
						}
					});

					return;
				}
			}
		}).start();
	}

	private void initProgressDialog() {
		// This guard keeps a second call from replacing the dialog. Because the dialog cannot be
		// cancelled, it closes only through the dismiss calls here.
		if (m_pDialog != null)
			return;
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setMessage("");
		m_pDialog.setIndeterminate(false);
		m_pDialog.setCancelable(false);
	}
	@Override
	public  void onBackPressed (){ 
		super.onBackPressed();
		Z32Log.i(log_TAG, "robin MainApplication.isActiveDone == "+MainApplication.isActiveDone);
		Z32Log.i(log_TAG, "robin MainApplication.isSigninDone == "+MainApplication.isSigninDone);		
		// Broadcasts both flags under the keys active and singnin, so a receiver can read the
		// state after this screen closes.
		Intent intent=new Intent("STATIC_BOOLEAN_VALUE");
		intent.putExtra("active", MainApplication.isActiveDone);
		intent.putExtra("singnin", MainApplication.isSigninDone);	
		SigninActivity.this.sendBroadcast(intent);
	}
	private void showToast(String str) {
		Toast toast = Toast.makeText(SigninActivity.this, str,
				Toast.LENGTH_SHORT);
		Z32Log.i(log_TAG, "statusCode == "+str);
		toast.show();
	}
}
