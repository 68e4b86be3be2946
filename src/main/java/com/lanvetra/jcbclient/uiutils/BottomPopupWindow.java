package com.lanvetra.jcbclient.uiutils;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.lanvetra.jcbclient.R;

/** 从底部滑出的弹窗，点外面关闭 */
public class BottomPopupWindow extends PopupWindow {
	public BottomPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
	}
}
