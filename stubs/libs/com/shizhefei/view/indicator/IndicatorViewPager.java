// Stand-in for the indicator library's link between a tab Indicator and a ViewPager of fragments.
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class IndicatorViewPager {
	private final Indicator mIndicator;
	private final ViewPager mViewPager;
	private OnIndicatorPageChangeListener mListener;
	private int mPre;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		mIndicator = indicator;
		mViewPager = viewPager;
		// 点击标签切换页面，页面变化再回到标签和监听者
		indicator.setOnItemSelectListener(position -> viewPager.setCurrentItem(position, false));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mIndicator.setCurrentItem(position);
				int pre = mPre;
				mPre = position;
				if (mListener != null) {
					mListener.onIndicatorPageChange(pre, position);
				}
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		mViewPager.setAdapter(adapter.getPagerAdapter());
		mIndicator.setAdapter(adapter.getIndicatorAdapter());
		mPre = mViewPager.getCurrentItem();
		mIndicator.setCurrentItem(mPre);
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		mListener = listener;
	}

	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	public static abstract class IndicatorFragmentPagerAdapter {
		private final FragmentPagerAdapter mPagerAdapter;
		private final Indicator.IndicatorAdapter mIndicatorAdapter;
		private Fragment mCurrent;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public int getItemPosition(Object object) {
					return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
				}

				// 以碎片本身作标识：换了新碎片的页面会重新建立，而不是取回旧的
				@Override
				public long getItemId(int position) {
					return System.identityHashCode(getFragmentForPage(position));
				}

				@Override
				public void setPrimaryItem(ViewGroup container, int position, Object object) {
					super.setPrimaryItem(container, position, object);
					mCurrent = (Fragment) object;
				}
			};
			mIndicatorAdapter = new Indicator.IndicatorAdapter() {
				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return getViewForTab(position, convertView, parent);
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_UNCHANGED;
		}

		public void notifyDataSetChanged() {
			mIndicatorAdapter.notifyDataSetChanged();
			mPagerAdapter.notifyDataSetChanged();
		}

		public Fragment getCurrentFragment() {
			return mCurrent;
		}

		public Indicator.IndicatorAdapter getIndicatorAdapter() {
			return mIndicatorAdapter;
		}

		public PagerAdapter getPagerAdapter() {
			return mPagerAdapter;
		}
	}
}
