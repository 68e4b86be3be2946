/*
 * A horizontal scroll view whose one LinearLayout child holds a menu panel and a content panel
 * side by side, so a scroll offset of 0 shows the menu and an offset equal to the menu width shows
 * only the content. onMeasure sizes both panels once from the screen width, and onLayout then
 * scrolls to the closed position. Touch interception decides whether a drag moves the menu or goes
 * to the children. Releasing snaps open or closed and notifies the listener, while onScrollChanged
 * scales, fades and shifts both panels. The isOpen flag is shared by interception, touch handling
 * and toggle.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

public class SlidingMenu extends HorizontalScrollView {
	private int myMenuWidth;

	/**
	 * Replaced in the constructor by 50dp in pixels; it is the strip of content left visible
	 * beside the open menu.
	 */
	private int myMenuPaddingRight = 50;
	private boolean once = false;
	private ViewGroup myMenu;
	private ViewGroup myContent;
	private LinearLayout linearLayout;
	private ViewPager mViewPager = null;

	private int topBarHeight = 0;
	private int bottomArea = 0;

	private float mInitialMotionX;
	private float mInitialMotionY;
	private boolean isOpen = false;
	private int curPager = 0;
	private int screenWidth;
	/**
	 * True from ACTION_DOWN to ACTION_UP on a direct menu child; while true, onInterceptTouchEvent
	 * returns false so menu items get their taps.
	 */
	private boolean clickMenu = false;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		// dp转px
		myMenuPaddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				context.getResources().getDisplayMetrics());

		topBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources()
				.getDisplayMetrics());
		// Since 244dp exceeds the 50dp top bar, this is the limit that decides in the interception
		// check: a drag opens the menu only if it starts below it.
		bottomArea = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 244, context.getResources()
				.getDisplayMetrics());
	}

	private OnSlidingMenuOpenListener smListener = null;

	public void setOnSlidingMenuOpenListener(OnSlidingMenuOpenListener l) {
		smListener = l;
	}

	public void setViewPager(ViewPager vp) {
		mViewPager = vp;
	}

    /**显示的设置一个view宽度，设置当前View中 的子View(包含子View的子View)的宽和高 
     * @param widthMeasureSpec 
     * @param heightMeasureSpec 
     */  
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs only on the first measure, so touch listeners are not attached twice.
		if (!once) {
			linearLayout = (LinearLayout) getChildAt(0);
			myMenu = (ViewGroup) linearLayout.getChildAt(0);
			myContent = (ViewGroup) linearLayout.getChildAt(1);
	
			for(int i=0;i<myMenu.getChildCount();i++){
				myMenu.getChildAt(i).setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:clickMenu=true;break;
						case MotionEvent.ACTION_UP:clickMenu=false;break;
						}
						return false;
					}
				});
			}
			
			// For example, a 1080px screen at density 3 gives a padding of 150px, a 930px menu and
			// 1080px content.
			myMenuWidth = myMenu.getLayoutParams().width = screenWidth - myMenuPaddingRight;
			myContent.getLayoutParams().width = screenWidth;
			once = true;
		}
	}

    /** 
     * 通过设置偏移量子，隐藏对应的子View 
     * @param changed 
     * @param l 
     * @param t 
     * @param r 
     * @param b 
     */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Scrolling by the menu width hides the menu, so the view starts closed.
			this.scrollTo(myMenuWidth, 0);
		}
	}

    /** 
     * 侧滑菜单监听--右滑菜单开启，关闭
     */
	@SuppressLint("Recycle")
    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if(!clickMenu){
			// The scroll view's result is dropped, but the call still lets it track the gesture.
			super.onInterceptTouchEvent(ev);

			final int action = MotionEventCompat.getActionMasked(ev);
	
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				
				if (mViewPager == null) {
					ret = false;
					break;
				}
	
				// Only page 0 of the ViewPager lets a drag open the menu.
				curPager = mViewPager.getCurrentItem();
	
				// Once the menu is open, every move is intercepted so a drag can close it.
				if (isOpen) {
					ret = true;
					break;
				}
	
				float x = (int) ev.getX();
				float y = (int) ev.getY();
	
				// atan gives the drag's slope from the down point within -90 to 90 degrees. For
				// example, dx 100 and dy 30 give about 17 degrees and are kept, while dy 150 gives
				// about 56 degrees and is rejected as vertical. When dx is 0, the angle stays 0
				// and passes.
				double angle = 0;
				if (x - mInitialMotionX != 0) {
					angle = Math.atan((y - mInitialMotionY) / (x - mInitialMotionX));
					angle = Math.toDegrees(angle);
				}
	
				if (angle < -45 || angle > 45) {
					ret = false;
					break;
				}
	
				// Intercepts a rightward drag on the first page that started below bottomArea.
				if (mViewPager != null && mInitialMotionY > topBarHeight && curPager == 0 && x > mInitialMotionX
						&& mInitialMotionY > bottomArea)
					ret = true;
				else {
					ret = false;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				mInitialMotionX = ev.getX();
				mInitialMotionY = ev.getY();
	
				// A touch on the content strip to the right of the open menu is taken, so
				// onTouchEvent can close the menu.
				if (isOpen && mInitialMotionX > myMenuWidth) {
					ret = true;
				}
	
				break;
			}
		}
		return ret;
	}

	/**
	 * Flips isOpen with an animated scroll to the other end and reports the new state to the
	 * listener.
	 */
	public void toggle() {
		if (isOpen) {
			this.smoothScrollTo(myMenuWidth, 0);
			isOpen = false;
			if (smListener != null) {
				smListener.onClosed();
			}
		} else {
			this.smoothScrollTo(0, 0);
			isOpen = true;
			if (smListener != null) {
				smListener.onOpened();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = true;

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			// When the menu is open and the gesture began in the rightmost padding strip (x > 930
			// in the example above), the release closes it.
			if (isOpen && (screenWidth - mInitialMotionX) < myMenuPaddingRight) {
				toggle();
				break;
			}

			int scrollX = getScrollX();
			// The release snaps at half the menu width: with a 930px menu, scrollX 500 closes it
			// and 300 opens it.
			if (scrollX >= myMenuWidth / 2) {
				this.smoothScrollTo(myMenuWidth, 0);
				isOpen = false;
				if (smListener != null) {
					smListener.onClosed();
				}
			} else {
				this.smoothScrollTo(0, 0);
				isOpen = true;
				if (smListener != null) {
					smListener.onOpened();
				}
			}
			break;
		default:
			// Other actions go to the scroll view, which moves the panels with the finger.
			ret = super.onTouchEvent(ev);
			break;
		}
		return ret;
	}

    /** 
     * 
     * 滑动改变透明度，缩放大小
     * @param l (l=0打开，l=myMenuWidth关闭)
     * @param t 
     * @param oldl 
     * @param oldt 
     */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Log.i("tuzi", l + "");

		// For example, l = 465 of 930 gives 0.5: the content scales to 0.85, the menu scales to
		// 0.85, menu alpha is 0.8, and the menu shifts 372px.
		float scale = l * 1.0f / myMenuWidth; // 1~0

		float leftScale = 0.7f + 0.3f * scale;
		float rightScale = 1.0f - 0.3f * scale;
		
		
		float leftAlpha = 0.6f + 0.4f * (1 - scale);

		// Offsetting by 80% of the scroll makes the menu travel only a fifth as far as the
		// content.
		ViewHelper.setTranslationX(myMenu, myMenuWidth * scale * 0.8f);
		ViewHelper.setScaleX(myMenu, rightScale);
		ViewHelper.setScaleY(myMenu, rightScale);
		ViewHelper.setAlpha(myMenu, leftAlpha);

		/**
		 *  右面退出效果
		 */
		ViewHelper.setPivotX(myContent, 0);
		// The content scales about its left edge at mid-height, so it stays against the menu.
		ViewHelper.setPivotY(myContent, myContent.getHeight() / 2);
		ViewHelper.setScaleX(myContent, leftScale);
        ViewHelper.setScaleY(myContent, leftScale);
	}

    /** 
     * 开关监听接口
     */
	public interface OnSlidingMenuOpenListener {
		void onOpened();

		void onClosed();
	}
}
