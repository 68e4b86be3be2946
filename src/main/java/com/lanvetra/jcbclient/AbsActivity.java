/*
 * Base activity that other screens extend to get a shared title bar, short toasts, a loading
 * dialog built on first use, one centered dialog at a time, the status bar height and a login
 * check. Subclasses call setContentView first and then findBaseView, because the title views are
 * looked up in whatever layout is current. The login helpers read the static JCBApplication.user,
 * so their result changes as soon as that field is set or cleared.
 */
package com.lanvetra.jcbclient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.uiutils.LoadingDialog;

/**
 * 界面基类：标题栏、提示、加载框、居中对话框和登录判断。
 */
public class AbsActivity extends Activity {
	public LayoutInflater mInflater;
	public ImageView ivBack;
	public TextView tvTitle;
	public TextView right_btn;

	/**
	 * Built on the first show call and reused afterwards, so repeated calls never stack loading
	 * dialogs.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Holds at most one centered dialog; showDialog dismisses the previous one before creating a
	 * new one.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
	}

	/** 取公用标题栏，返回键关闭界面 */
	public void findBaseView() {
		// These ids must exist in the current layout, otherwise ivBack is null and setting its
		// listener throws.
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		right_btn = (TextView) findViewById(R.id.right_btn);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	/** LoadingDialog 只有加载图，没有文字位置，msg 不显示 */
	public void showProgressDialog(String msg) {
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

	/** 弹出居中对话框显示 view（id 沿用 AndBase：2 为居中） */
	public void showDialog(int id, View view) {
		// Dismissing first keeps only one dialog open; the id argument is never read.
		removeDialog();
		// A view can have only one parent, so it is detached from an earlier dialog's content
		// before setContentView adds it again.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
	}

	public void removeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public int getStatusBarHeight() {
		// Looks up the platform dimension by name; an id of 0 means it was not found, and then the
		// height is 0.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	public boolean isLogin() {
		return JCBApplication.user != null;
	}

	/** 已登录时打开 cls（null 则不跳转），未登录时去登录 */
	public void isLogin(Class<?> cls) {
		// With no user, cls is ignored and the login screen opens instead.
		if (JCBApplication.user == null) {
			toLogin();
		} else if (cls != null) {
			startActivity(new Intent(this, cls));
		}
	}

	public void toLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}
}
