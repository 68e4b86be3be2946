package com.lanvetra.jcbclient.uiutils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class WindowManagerUtils {
	/** 设置窗口透明度，context 须是 Activity；1.0 为恢复 */
	public static void setWindowAlpha(Context context, float alpha) {
		Activity activity = (Activity) context;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
