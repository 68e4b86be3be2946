// Stand-in for Baidu push (an outside service): startWork "binds" at once and hands a stand-in channel id to the receiver's handler as message what 1.
package com.baidu.android.pushservice;

import android.content.Context;
import android.os.Handler;

import com.dou.baidupush.push.MyPushMessageReceiver;

public class PushManager {
	public static void startWork(Context context, int loginType, String key) {
		Handler handler = MyPushMessageReceiver.notifHandler;
		if (handler != null) {
			handler.obtainMessage(1, "standin-channel").sendToTarget();
		}
	}
}
