/*
 * Trims EditText contents before emptiness checks, so input of only spaces counts as empty, while
 * a null EditText counts as not empty.
 */
package com.lanvetra.jcbclient.uiutils;

import android.widget.EditText;

import org.apache.http.util.TextUtils;

public class MyTextUtils {
	public static boolean checkIsEmpty(EditText et) {
		if (et == null) {
			return false;
		}
		String temp = et.getText().toString().trim();
		return TextUtils.isEmpty(temp);
	}

	public static boolean checkIsEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static String getEditTextString(EditText et) {
		if (et == null) {
			return null;
		}
		return et.getText().toString().trim();
	}
}
