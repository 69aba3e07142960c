/*
 * Provides a base dialog that keeps the owning Activity and a LayoutInflater for subclasses.
 * Subclasses build their own view, then call InitTransDialog to attach it and pin the window full
 * width at the bottom of the screen. The stored activity is also used to find the input method
 * service when hiding the soft keyboard.
 */
package com.daldelin.ypos.usdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class BaseDialog extends Dialog {

	protected LayoutInflater inflater;
	protected Activity activity = null;
	
	/**
	 * The theme goes straight to Dialog, and the inflater is taken from this dialog so subclasses
	 * can inflate layouts in their own constructors.
	 */
	public BaseDialog(Activity activity, int theme) {
		super(activity, theme);

		this.activity = activity;
		// 获得LayoutInflater
		inflater = getLayoutInflater();
		
	}
	
	
	
	/**
	 * Must run after the layout is built; style_resID is a window animation style, and when
	 * isCancelable is true the Dialog's default cancel behaviour is left unchanged.
	 */
	protected void InitTransDialog(View layout,int style_resID,boolean isCancelable)
	{

		setContentView(layout);
		// 不可取消时禁止返回键关闭Dialog
		if (!isCancelable) {
			setCancelable(false);
		}
	    // Without an activity there is no display to measure, so the window keeps its default
	    // size, position and animation.
	    if(activity == null) return;
		//显示底部
		Window dialog_window = this.getWindow();
		dialog_window.setWindowAnimations(style_resID);
		
		WindowManager windowManager = activity.getWindowManager(); 
		Display display = windowManager.getDefaultDisplay();  
		WindowManager.LayoutParams lp1 = dialog_window.getAttributes();  
		Point size = new Point();  
		display.getSize(size);  
		// The width comes from the display's width in pixels, so the dialog spans the full screen
		// width and sits at the bottom edge.
		lp1.width = size.x;
		lp1.gravity = Gravity.BOTTOM;
		dialog_window.setAttributes(lp1); 

		
	}	
	
	
	protected void hideSoftInput() {
		// 隐藏软键盘
		// The token comes from the decor view, which is there even when no view has focus.
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),0);
		
	}
	
	
	protected class NumberInputListener implements  android.view.View.OnKeyListener {

		@Override
		public boolean onKey(View currView, int event_code, KeyEvent event) {

			// Only logs the key action and code for debugging.
			Log.d("NumberInputListener","key event action:" + event.getAction());

			if(event.getAction() == KeyEvent.ACTION_DOWN)
				Log.d("NumberInputListener","ACTION_DOWN key code:" + event_code);
			else if(event.getAction() == KeyEvent.ACTION_UP)
				Log.d("NumberInputListener","ACTION_UP key code:" + event_code);
			else if(event.getAction() == KeyEvent.ACTION_MULTIPLE)
				Log.d("NumberInputListener","ACTION_MULTIPLE key code:" + event_code);
			
			// Returning false leaves the key unconsumed, so the view's normal handling still runs.
			return false;
		}
		
	}	
}
