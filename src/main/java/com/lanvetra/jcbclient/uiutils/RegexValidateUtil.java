package com.lanvetra.jcbclient.uiutils;

public class RegexValidateUtil {
	public static boolean checkEmail(String email) {
		return email.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
	}
}
