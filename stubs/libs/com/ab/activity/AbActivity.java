// Stand-in for AndBase's base activity: toast and progress-dialog helpers.
package com.ab.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class AbActivity extends FragmentActivity {
	private ProgressDialog mProgressDialog;

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		removeProgressDialog();
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
	}

	public void removeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
