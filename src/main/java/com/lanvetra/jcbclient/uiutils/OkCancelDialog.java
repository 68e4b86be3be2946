/*
 * Builds a two-button confirmation dialog whose message and labels can be set after construction;
 * showing it dims the activity window to alpha 0.7. Either button dismisses the dialog, restores
 * the alpha to 1.0 and then posts its callback, if one was given, to a new Handler on the click
 * thread's looper. The callback therefore runs after the click handling and the dismissal have
 * finished.
 */
package com.lanvetra.jcbclient.uiutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;

public class OkCancelDialog {
	private Activity context = null;
	private Dialog dlg = null;
	private Button btnYes,btnNo;
	private TextView tvMsg = null;
	public OkCancelDialog(final Activity context, final Runnable okCallback, final Runnable cancelCallback){

		this.context = context;
		dlg = new Dialog(context, R.style.dialog);
		dlg.setContentView(R.layout.dialog_ok_cancel);
		tvMsg = (TextView)dlg.findViewById(R.id.tvMsg);
		btnYes = (Button)dlg.findViewById(R.id.btnYes);
		btnYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dlg.dismiss();
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha=1.0f;
				context.getWindow().setAttributes(lp);
				if(okCallback!=null){
					new Handler().post(okCallback);
				}
			}
		});
		btnNo = (Button)dlg.findViewById(R.id.btnNo);
		btnNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dlg.dismiss();
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha=1.0f;
				context.getWindow().setAttributes(lp);
				if(cancelCallback!=null){
					new Handler().post(cancelCallback);
				}
			}
		});
		// Restores the alpha for dismissals not made by the buttons, such as dismissDialog, a back
		// press or a touch outside once setCanceledOnTouchOutside(true) is set.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha=1.0f;
				context.getWindow().setAttributes(lp);
			}
		});

	}
	/**
	 * Works before or after showDialog, since the views are looked up once in the constructor.
	 */
	public void setMsg(String msg){
		tvMsg.setText(msg);
	}
	public void setButtonText(String yes,String no){
		btnYes.setText(yes);
		btnNo.setText(no);
	}

	public void showDialog(){
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha=0.7f;
		context.getWindow().setAttributes(lp);

		if (dlg != null) {
			dlg.show();
		}
	}
	/**
	 * Leaves the alpha at 0.7, because only a dismissal restores it.
	 */
	public void hideDialog(){
		if (dlg != null) {
			dlg.hide();
		}
	}
	public void dismissDialog(){
		if (dlg != null) {
			dlg.dismiss();
		}
	}
	public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
		if (dlg != null) {
			dlg.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		}
	}
}
