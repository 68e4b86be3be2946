package com.lanvetra.jcbclient.uiutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，全部存在一个 SharedPreferences 文件里；取值类型跟随默认值的类型（String/Boolean/Integer）。
 */
public class SharedPreferencesUtils {
	private static final String FILE_NAME = "jcb_settings";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = getSp(context);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		}
		return sp.getString(key, (String) defaultObject);
	}

	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else {
			editor.putString(key, (String) object);
		}
		editor.apply();
	}

	/** 对象以 JSON 存在它的类名下 */
	public static void setObject(Context context, Object object) {
		getSp(context).edit().putString(object.getClass().getSimpleName(), GsonUtil.ObjectToString(object)).apply();
	}

	public static void remove(Context context, String key) {
		getSp(context).edit().remove(key).apply();
	}
}
