// Stand-in for Baidu push's constants.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
