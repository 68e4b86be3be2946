package com.lanvetra.jcbclient.swipeback;

import android.app.Activity;

/**
 * 侧滑关闭界面的基类；现在只是普通 Activity，关闭由子类自己处理。
 */
public class SwipeBackActivity extends Activity {
}
