package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;

/** 代码生成的标题栏：状态栏占位 + 左按钮、标题、右按钮；标题行底色为主题绿，白字可读；整栏背景透明度由 TranslucentScrollView 改变 */
public class TranslucentActionBar extends LinearLayout implements View.OnClickListener {
	private final View statusBar;
	private final TextView tvLeft, tvTitle, tvRight;
	private ActionBarClickListener listener;

	public TranslucentActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		statusBar = new View(context);
		addView(statusBar, LayoutParams.MATCH_PARENT, 0);
		FrameLayout bar = new FrameLayout(context);
		bar.setBackgroundColor(getResources().getColor(R.color.green_main));
		tvLeft = item(bar, Gravity.START | Gravity.CENTER_VERTICAL);
		tvTitle = item(bar, Gravity.CENTER);
		tvTitle.setTextSize(18);
		tvRight = item(bar, Gravity.END | Gravity.CENTER_VERTICAL);
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		addView(bar, LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
	}

	private TextView item(FrameLayout bar, int gravity) {
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, 0, pad, 0);
		tv.setCompoundDrawablePadding(pad / 3);
		bar.addView(tv, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
		return tv;
	}

	/** 图标为 0、文字为 null 的一侧不显示 */
	public void setData(String title, int leftIcon, String leftText, int rightIcon, String rightText, ActionBarClickListener listener) {
		tvTitle.setText(title);
		side(tvLeft, leftIcon, leftText);
		side(tvRight, rightIcon, rightText);
		this.listener = listener;
	}

	private void side(TextView tv, int icon, String text) {
		tv.setVisibility(icon == 0 && text == null ? GONE : VISIBLE);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}

	/** translucent：背景先透明；showStatusBar：显示状态栏占位 */
	public void setNeedTranslucent(boolean translucent, boolean showStatusBar) {
		if (translucent) {
			setBackgroundColor(Color.TRANSPARENT);
		}
		statusBar.setVisibility(showStatusBar ? VISIBLE : GONE);
	}

	public void setStatusBarHeight(int height) {
		statusBar.getLayoutParams().height = height;
		statusBar.requestLayout();
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setLeftStr(String str) {
		tvLeft.setText(str);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == tvLeft) {
			listener.onLeftClick();
		} else {
			listener.onRightClick();
		}
	}
}
