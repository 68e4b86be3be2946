// Stand-in for the indicator library's tab text colouring: one colour for the selected tab, one for the others.
package com.shizhefei.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
	private int mSelectColor;
	private int mUnSelectColor;

	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		mSelectColor = context.getResources().getColor(selectColorId);
		mUnSelectColor = context.getResources().getColor(unSelectColorId);
		return this;
	}

	public void onSelect(View tab, boolean selected) {
		if (tab instanceof TextView) {
			((TextView) tab).setTextColor(selected ? mSelectColor : mUnSelectColor);
		}
	}
}
