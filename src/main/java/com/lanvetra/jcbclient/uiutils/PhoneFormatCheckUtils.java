package com.lanvetra.jcbclient.uiutils;

public class PhoneFormatCheckUtils {
	/** 大陆手机号：1 开头共 11 位 */
	public static boolean isChinaPhoneLegal(String str) {
		return str.matches("^1[3-9]\\d{9}$");
	}

	/** 大陆或香港（8 位）手机号 */
	public static boolean isPhoneLegal(String str) {
		return isChinaPhoneLegal(str) || str.matches("^[569]\\d{7}$");
	}
}
