package com.lanvetra.jcbclient.uiutils;

import android.content.Context;

public class SizeUtils {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
