/*
 * Asks the user to confirm, and on confirm dismisses itself and opens the sign-in Activity; cancel
 * only dismisses. The layout is set in onCreate, and the buttons are looked up and wired only
 * after that.
 */
package com.daldelin.ypos.usdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.SigninActivity;

/*************************************
* 说明: PBOC弹出框
*      确认后跳转到签到界面
* 
**************************************/
public class PBOCAlertDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Button btn_cancle;
	private Button btn_confirm;
	private static String TAG = "PBOCAlertDialog";

	public PBOCAlertDialog(Context context) {
		super(context);
		mContext = context;
	}

	public PBOCAlertDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pboc_alert_dialog);
		// Set after setContentView so the window fills the screen width and wraps its content
		// height.
		this.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Must follow setContentView, since findViewById in initView needs the inflated layout.
		initView();
	}

	public void initView() {
		btn_cancle = findViewById(R.id.cancel);
		btn_confirm = findViewById(R.id.confirm);
		btn_cancle.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			dismiss();
			Intent intent = new Intent(mContext, SigninActivity.class);
			// The context may be a non-Activity one, and starting an Activity from such a context
			// needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
