// Stand-in for the push demo's message receiver: holds the handler that gets the bound channel id (what 1).
package com.dou.baidupush.push;

import android.os.Handler;

public class MyPushMessageReceiver {
	public static Handler notifHandler;
}
