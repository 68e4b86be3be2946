package com.lanvetra.jcbclient.uiutils;

import android.util.Log;

public class LogTool {
	/** 日志开关 */
	public static boolean isDebug = true;

	public static void i(String tag, String msg) {
		if (isDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isDebug) Log.e(tag, String.valueOf(msg));
	}
}
