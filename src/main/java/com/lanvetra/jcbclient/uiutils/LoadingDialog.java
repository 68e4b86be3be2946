/*
 * Shows a non-cancelable loading dialog over an activity and dims that activity's window to alpha
 * 0.8; hiding or dismissing the dialog puts the alpha back to 1.0.
 */
package com.lanvetra.jcbclient.uiutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.lanvetra.jcbclient.R;

public class LoadingDialog {
	private Activity context = null;
	private Dialog dlg = null;
	/**
	 * Must run before showDialog, which reads the stored activity's window before its own null
	 * check on the dialog.
	 */
	public void createDialog(final Activity context){

		this.context = context;
		dlg = new Dialog(context, R.style.transdlg);
		dlg.setContentView(R.layout.dialog_loading);
		// Back presses do not close it, so hideDialog or dismissDialog must be called.
		dlg.setCancelable(false);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();
				lp.alpha=1.0f;
				context.getWindow().setAttributes(lp);
			}
		});

	}
	public void showDialog(){
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha=0.8f;
		context.getWindow().setAttributes(lp);

		if (dlg != null) {
			dlg.show();
		}
	}
	public void hideDialog(){
		if (dlg != null) {
			// hide() does not fire the dismiss listener, so the alpha is restored by hand here.
			dlg.hide();
		}
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha=1.0f;
		context.getWindow().setAttributes(lp);
	}
	public void dismissDialog(){
		if (dlg != null) {
			dlg.dismiss();
		}
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha=1.0f;
		context.getWindow().setAttributes(lp);
	}
}
