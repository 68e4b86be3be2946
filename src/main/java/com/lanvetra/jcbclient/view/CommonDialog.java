package com.lanvetra.jcbclient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** 构造即显示的提示框；按钮文字为 null 的不显示，只有中间按钮有回调 */
public class CommonDialog {
	public CommonDialog(Context context, String title, String message, String negativeText, String positiveText,
			String neutralText, DialogInterface.OnClickListener onNeutral) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(negativeText, null).setPositiveButton(positiveText, null)
				.setNeutralButton(neutralText, onNeutral).show();
	}
}
