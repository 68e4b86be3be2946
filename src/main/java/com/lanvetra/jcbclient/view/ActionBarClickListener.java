package com.lanvetra.jcbclient.view;

/** TranslucentActionBar 左右按钮的点击 */
public interface ActionBarClickListener {
	void onLeftClick();

	void onRightClick();
}
