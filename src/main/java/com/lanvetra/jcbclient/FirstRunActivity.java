/*
 * Welcome pager shown on first run: a ViewPager with one full-screen image per drawable in imgs,
 * and a button that closes the screen. The pager adapter builds each page as a fresh ImageView and
 * removes it when the pager drops it. A page-change listener shows the button only on the last
 * page.
 */
package com.lanvetra.jcbclient;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首次运行的欢迎页：四张图左右翻，最后一页的按钮关闭本页回到首页。
 */
public class FirstRunActivity extends Activity {
	/**
	 * Page order; the index of the last entry decides where the button appears.
	 */
	private final int[] imgs = {R.drawable.start_welcome_img1, R.drawable.start_welcome_img2,
			R.drawable.start_welcome_img3, R.drawable.start_welcome_img4};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_run);
		final View btn = findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(FirstRunActivity.this);
				// CENTER_CROP fills the page and trims whatever overflows instead of leaving bars.
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageResource(imgs[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With four images the button shows only at position 3 and is gone on 0 to 2;
				// before any swipe its visibility is whatever the layout sets.
				btn.setVisibility(position == imgs.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
