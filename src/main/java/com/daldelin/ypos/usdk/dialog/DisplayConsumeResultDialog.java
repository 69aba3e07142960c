/*
 * Shows one consumption record (number, batch, date and time, amount) in a bottom dialog with a
 * back button. The constructor inflates the layout and wires the views; setConsumeResult stores
 * the record and show copies its fields into the text views each time the dialog is displayed.
 */
package com.daldelin.ypos.usdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldelin.ypos.usdk.R;
import com.daldelin.ypos.usdk.status.ConsumeResult;

public class DisplayConsumeResultDialog extends BaseDialog {

	private TextView txt_transNO;
	private TextView txt_transBatch;
	private TextView txt_transDateTime;
	private TextView txt_transAmt;
	
	private ConsumeResult consumeResult;
	
	public DisplayConsumeResultDialog(Activity activity, int theme, int style_resID) {
		super(activity, theme);
		// Called after super so that BaseDialog has already set the inflater and activity that
		// initDialog uses.
		initDialog(style_resID);
	}

	public void setConsumeResult(ConsumeResult resultObj){
		this.consumeResult = resultObj;
	}

	/**
	 * setConsumeResult must be called before this, because the fields are read from consumeResult
	 * here, not when the record is set.
	 */
	@Override
	public void show() {
		// 在这里刷新所有的控件
		txt_transNO.setText(consumeResult.getTrans_NO());
		txt_transBatch.setText(consumeResult.getTrans_Batch());
		txt_transAmt.setText(String.valueOf(consumeResult.getTrans_Amount()));
		// Date and time are joined by one space, e.g. "20240101" and "123000" show as "20240101
		// 123000".
		txt_transDateTime.setText(consumeResult.getTrans_Date()+" "+consumeResult.getTrans_Time());		
		
		super.show();
	}

	private void initDialog(int style_resID) {
		View layout = inflater.inflate(R.layout.dialog_consume_result, null);
		txt_transNO = layout.findViewById(R.id.txt_transNO);
		txt_transBatch = layout.findViewById(R.id.txt_transBatch);
		txt_transDateTime = layout.findViewById(R.id.txt_transDateTime);
		txt_transAmt = layout.findViewById(R.id.txt_transAmt);
		// Button回退
		LinearLayout btnBack = layout.findViewById(R.id.viewBack);
		// Passed true, so the back key can still close this dialog as well as the back view.
		InitTransDialog(layout, style_resID, true);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayCancel();
			}

		});

	}

	

	protected void displayCancel() {
		this.dismiss();
	}

}
