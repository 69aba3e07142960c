/*
 * Shows a PIN-entry dialog whose ten digit buttons get a shuffled digit layout each time the view
 * is built. It keeps the typed digits in a buffer and inserts each one, followed by spaces, into a
 * text field. It registers itself with PinpadPara, so cancel, enter and clear key codes sent there
 * take the same paths as the on-screen buttons. Results go to an AIDL listener: confirm sends the
 * digits as bytes, while cancel and delete send the current count with a key code. MAX_PIN is
 * static and starts at 0, so until it is set every digit press is refused.
 */
package com.daldelin.ypos.usdk.data;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.aidl.AidlOnPinInputListener;
import com.daldelin.ypos.usdk.pinpad.PinKeyCode;

import java.security.SecureRandom;
import java.util.Random;

public class PinPadDialog extends Dialog implements View.OnClickListener,
		PinpadPara.SendKeyToPinPadListener {

	private String TAG = "PinPadDialog";
	private Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,
	                       btn7,btn8,btn9,btn_confirm;
	private ImageButton btn_del;
	private ImageView btn_cancle;
	private Context mContext;
	private AidlOnPinInputListener mListener;
	/**
	 * count tracks the digits entered and moves with mBuffer's length in setTextByButton and
	 * deletePinPad.
	 */
	private int count = 0;
	private StringBuffer mBuffer;
	private EditText pinText;
	private Editable editable;
	public static int MAX_PIN;

	public PinPadDialog(Context context) {
		super(context);
	}

	public PinPadDialog(Context context, int theme) {
		super(context, theme);
	}

	public PinPadDialog(Context context, int theme, AidlOnPinInputListener listener) {
		super(context, theme);
		this.mListener = listener;
		if (mListener == null) {
			Log.i(TAG, "mListener is null dora");
		}
		this.mBuffer = new StringBuffer();
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_layout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		initView();
	}

	public void initView() {

		pinText = findViewById(R.id.pinText);
		editable = pinText.getEditableText();

		// Registering here lets key codes arriving through PinpadPara reach sendKeyToPinPad.
		PinpadPara.setmSendKeyToPinPadListener(this);
		this.btn0 = findViewById(R.id.keyboard_btn0);
		this.btn1 = findViewById(R.id.keyboard_btn1);
		this.btn2 = findViewById(R.id.keyboard_btn2);
		this.btn3 = findViewById(R.id.keyboard_btn3);
		this.btn4 = findViewById(R.id.keyboard_btn4);
		this.btn5 = findViewById(R.id.keyboard_btn5);
		this.btn6 = findViewById(R.id.keyboard_btn6);
		this.btn7 = findViewById(R.id.keyboard_btn7);
		this.btn8 = findViewById(R.id.keyboard_btn8);
		this.btn9 = findViewById(R.id.keyboard_btn9);
		this.btn_del = findViewById(R.id.keyboard_btn_del);
		this.btn_cancle = findViewById(R.id.keyboard_cancle);
		this.btn_confirm = findViewById(R.id.keyboard_btn_confirm);

		this.btn0.setOnClickListener(this);
		this.btn1.setOnClickListener(this);
		this.btn2.setOnClickListener(this);
		this.btn3.setOnClickListener(this);
		this.btn4.setOnClickListener(this);
		this.btn5.setOnClickListener(this);
		this.btn6.setOnClickListener(this);
		this.btn7.setOnClickListener(this);
		this.btn8.setOnClickListener(this);
		this.btn9.setOnClickListener(this);
		this.btn_del.setOnClickListener(this);
		this.btn_cancle.setOnClickListener(this);
		this.btn_confirm.setOnClickListener(this);
		updateKeyBoard();
	}

	/**
	 * Builds a shuffle of the digits 0 to 9 with SecureRandom. Each slot redraws until it gets a
	 * digit not already stored, so every digit appears exactly once. Any 0 after the first is
	 * rejected because the scan matches it against slots that still hold 0.
	 */
	private int[] getRandomNum() {
		Random mRandom = new SecureRandom();
		int[] data = new int[10];
		int i, x;
		boolean flag, isNew = false, flag2 = true;
		for (i = 0; i < 10; i++) {
			flag = true;
			while (flag) {
				x = mRandom.nextInt(10);
				// unset slots already hold 0, so the first 0 drawn keeps slot i
				if (x == 0 && flag2) {
					flag2 = false;
					flag = false;
				}
				for (int value : data) {
					if (value == x) {
						isNew = false;
						break;
					}
					isNew = true;
				}
				if (isNew) {
					data[i] = x;
					flag = false;
					break;
				}
			}
		}
		return data;

	}

	/**
	 * After shuffling, a button's id no longer tells which digit it enters, so setTextByButton
	 * reads the button's label instead.
	 */
	private void updateKeyBoard() {
		int[] randomNum = getRandomNum();
		this.btn0.setText(randomNum[0] + "");
		this.btn1.setText(randomNum[1] + "");
		this.btn2.setText(randomNum[2] + "");
		this.btn3.setText(randomNum[3] + "");
		this.btn4.setText(randomNum[4] + "");
		this.btn5.setText(randomNum[5] + "");
		this.btn6.setText(randomNum[6] + "");
		this.btn7.setText(randomNum[7] + "");
		this.btn8.setText(randomNum[8] + "");
		this.btn9.setText(randomNum[9] + "");
	}

	public void setTextByButton(Button btn) {
		count++;
		String toast_warn = mContext.getResources().getString(R.string.over_pin_length);
		// count is raised before this check and pulled back on overflow. For example, with MAX_PIN
		// at 6, a seventh press makes count 7, resets it to 6, shows the warning and adds nothing.
		if (count > MAX_PIN) {
			count = MAX_PIN;
			Toast tost = Toast.makeText(this.getContext(), toast_warn,
					Toast.LENGTH_SHORT);
			tost.setGravity(Gravity.CENTER, 0, 0);
			tost.show();
			Log.i(TAG, "==========dora:the pin is so long======count======== "
					+ count);
		} else {
			String str_btn = btn.getText().toString();
			int index = pinText.getSelectionStart();
			// each digit takes five characters in the field, removed together in deletePinPad
			editable.insert(index, str_btn + "    ");
			mBuffer.append(str_btn);
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.keyboard_btn0:
			setTextByButton(btn0);
			break;
		case R.id.keyboard_btn1:
			setTextByButton(btn1);
			break;
		case R.id.keyboard_btn2:
			setTextByButton(btn2);
			break;
		case R.id.keyboard_btn3:
			setTextByButton(btn3);
			break;
		case R.id.keyboard_btn4:
			setTextByButton(btn4);
			break;
		case R.id.keyboard_btn5:
			setTextByButton(btn5);
			break;
		case R.id.keyboard_btn6:
			setTextByButton(btn6);
			break;
		case R.id.keyboard_btn7:
			setTextByButton(btn7);
			break;
		case R.id.keyboard_btn8:
			setTextByButton(btn8);
			break;
		case R.id.keyboard_btn9:
			setTextByButton(btn9);
			break;
		case R.id.keyboard_btn_del:
			deletePinPad();
			break;
		case R.id.keyboard_cancle:
			cancelPinPad();
			break;
		case R.id.keyboard_btn_confirm:
			confirmPin();
			break;
		}

	}

	/**
	 * Removes the last buffered digit along with its five characters before the cursor. The
	 * listener hears KEY_CLEAR with the current count even when the buffer was already empty.
	 */
	public void deletePinPad() {
		if (mBuffer.length() > 0) {
			count--;
			mBuffer.deleteCharAt(mBuffer.length() - 1);
			try {
				int index = pinText.getSelectionStart();
				// Skips the field delete when the cursor is at the start. The catch handles a
				// cursor closer than five characters to the start.
				if (index > 0) {
					editable.delete(index - 5, index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			mListener.onInput(count, PinKeyCode.KEY_CLEAR);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing but log unless the dialog is showing. Otherwise it dismisses the dialog, then
	 * calls onCancel, and then reports KEY_CANCEL with the current count.
	 */
	public void cancelPinPad() {
		if (this.isShowing()) {
			dismiss();
			if (mListener == null) {
				Log.i(TAG, "========dora pinpad mListener is null======");
			} else {
				try {
					mListener.onCancel();
					mListener.onInput(count, PinKeyCode.KEY_CANCEL);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.i(TAG, "========dora pinpad is not showing=======");
		}

	}

	public void confirmPin() {
		if (this.isShowing()) {
			dismiss();
		}
		// No digit typed confirms without a PIN.
		if (mBuffer != null && mBuffer.length() > 0) {
			try {
				// The digits leave as the bytes of the digit string in the platform default
				// charset. The second argument is false here and true on the empty path below.
				mListener.onConfirm(mBuffer.toString().getBytes(), false);
				mListener.onInput(count, PinKeyCode.KEY_ENTER);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} else {
			try {
				mListener.onConfirm(null, true);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Only the cancel, enter and clear codes are handled, and any other key is ignored.
	 */
	@Override
	public void sendKeyToPinPad(int key) {
		Log.i(TAG, "========dora key=======" + key);
		switch (key) {
		case PinKeyCode.KEY_CANCEL:
			cancelPinPad();
			break;
		case PinKeyCode.KEY_ENTER:
			confirmPin();
			break;
		case PinKeyCode.KEY_CLEAR:
			deletePinPad();
			break;
		}
	}

}
