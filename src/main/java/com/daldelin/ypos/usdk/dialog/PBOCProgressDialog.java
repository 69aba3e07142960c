/*
 * Shows a progress dialog whose window spans the full width at content height, and starts the
 * frame animation on the spinner image's background each time the window's focus changes, so the
 * spinner turns once the dialog is on screen.
 */
package com.daldelin.ypos.usdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldelin.ypos.usdk.R;

/*************************************************
* 说明: PBOC进度条弹出框
* 
**************************************************/
public class PBOCProgressDialog extends Dialog {

	private Context mContext;
	private TextView text;

	public PBOCProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor records the context and applies the given theme resource id.
	 */
	public PBOCProgressDialog(Context context, int id) {
		super(context, id);
		mContext = context;
		text = findViewById(R.id.message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		// Full width with content height replaces the window size the theme would otherwise give
		// the dialog.
		this.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 获取焦点后进度条开始转
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on losing focus as well as gaining it. The image background must be an
		// AnimationDrawable, or the cast throws.
		ImageView imageView = findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView
				.getBackground();
		spinner.start();
	}
}
