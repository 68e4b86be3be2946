/*
 * Base fragment with a layout inflater set on attach, plus toast and status bar helpers.
 * setStatusBarHeight resizes a placeholder view to the status bar height so the content below it
 * is not covered.
 */
package com.lanvetra.jcbclient;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment 基类：子类在 onCreateView 里给 content 赋值，mInflater 在 onAttach 时已可用。
 */
public class MyBaseFragment extends Fragment {
	public View content;
	public LayoutInflater mInflater;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Set here so subclasses can inflate in onCreateView, which runs after onAttach.
		mInflater = LayoutInflater.from(context);
	}

	public Activity getMyActivity() {
		return getActivity();
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	/** 把占位 view 的高度设为状态栏高度 */
	public void setStatusBarHeight(View v) {
		// v must already have layout params, so it has to come from an inflated layout.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = getStatusBarHeight();
		v.setLayoutParams(params);
	}

	public void showToast(String msg) {
		// Uses the host activity as context, so call it only while the fragment is attached.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
