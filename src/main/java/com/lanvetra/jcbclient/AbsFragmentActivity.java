/*
 * Fragment-capable base activity with the same toast, loading dialog and status bar height helpers
 * as AbsActivity, but no title bar or login helpers. The loading dialog is created on the first
 * showProgressDialog call and reused afterwards, and removeProgressDialog does nothing if it was
 * never shown.
 */
package com.lanvetra.jcbclient;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.lanvetra.jcbclient.uiutils.LoadingDialog;

/**
 * 带 Fragment 的界面基类：提示和加载框，与 AbsActivity 相同。
 */
public class AbsFragmentActivity extends FragmentActivity {
	public LayoutInflater mInflater;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	/** LoadingDialog 只有加载图，没有文字位置，msg 不显示 */
	public void showProgressDialog(String msg) {
		// Only the first call builds the dialog; msg is never passed on to it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog();
			loadingDialog.createDialog(this);
		}
		loadingDialog.showDialog();
	}

	public void removeProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
	}

	public int getStatusBarHeight() {
		// Gives 0 when the platform has no such dimension resource.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}
}
