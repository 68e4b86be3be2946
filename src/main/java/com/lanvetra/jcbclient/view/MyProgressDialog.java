package com.lanvetra.jcbclient.view;

import android.app.Dialog;
import android.content.Context;

import com.lanvetra.jcbclient.R;

/** 加载框，样式同 uiutils.LoadingDialog；布局只有加载图，message 不显示 */
public class MyProgressDialog extends Dialog {
	public MyProgressDialog(Context context, String message) {
		super(context, R.style.transdlg);
		setContentView(R.layout.dialog_loading);
		setCancelable(false);
	}
}
