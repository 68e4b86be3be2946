/*
 * Maps scroll offset to a background alpha for one view, and a drag at the top to extra height for
 * another. onScrollChanged rewrites the view's color and tells the listener. onTouchEvent grows
 * the zoom view while dragging at scrollY 0 and restores it on release, and always passes the
 * event on.
 */
package com.lanvetra.jcbclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** 滚动时让标题栏背景在 start～end 像素间由透明变为不透明；在顶部下拉时拉高头部 */
public class TranslucentScrollView extends ScrollView {
	public interface TranslucentChangedListener {
		void onTranslucentChanged(int transAlpha);
	}

	private TranslucentChangedListener listener;
	private View transView, zoomView;
	private int transColor, transStart, transEnd;
	private int zoomHeight, zoomLpHeight;
	private float downY;
	private boolean zooming;

	public TranslucentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTranslucentChangedListener(TranslucentChangedListener listener) {
		this.listener = listener;
	}

	public void setTransView(View view, int color, int start, int end) {
		transView = view;
		transColor = color;
		transStart = start;
		transEnd = end;
	}

	public void setPullZoomView(View view) {
		zoomView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (transView == null) {
			return;
		}
		// The ends are clamped first, so equal start and end never reach the division. For
		// example, start 100, end 300 and t 200 give 255 * 100 / 200 = 127.
		int alpha = t <= transStart ? 0 : t >= transEnd ? 255 : 255 * (t - transStart) / (transEnd - transStart);
		transView.setBackgroundColor(alpha << 24 | (transColor & 0xffffff));
		if (listener != null) {
			listener.onTranslucentChanged(alpha);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (zoomView != null) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_MOVE && getScrollY() == 0) {
				// Only the first move at the top saves the start point and both heights. The saved
				// layout height is what gets restored later, so WRAP_CONTENT or MATCH_PARENT
				// survives the drag.
				if (!zooming) {
					zooming = true;
					downY = ev.getY();
					zoomHeight = zoomView.getHeight();
					zoomLpHeight = zoomView.getLayoutParams().height;
				}
				// The view grows by half the drag and never shrinks below its starting height: 200
				// px down adds 100 px.
				setZoomHeight(zoomHeight + (int) Math.max(0, (ev.getY() - downY) / 2));
			} else if (zooming && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
				zooming = false;
				setZoomHeight(zoomLpHeight);
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setZoomHeight(int height) {
		ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
		lp.height = height;
		zoomView.setLayoutParams(lp);
	}
}
