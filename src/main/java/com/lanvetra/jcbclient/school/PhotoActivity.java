/*
 * Full-screen image viewer: a ViewPager whose adapter builds one ImageView per URL in images,
 * loads it with Picasso, and removes it when the pager drops the page. Tapping any image finishes
 * the activity.
 */
package com.lanvetra.jcbclient.school;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.squareup.picasso.Picasso;

/**
 * 看大图：extra "images"（图片地址数组）左右翻页，从 extra "position" 那张开始，点图片关闭
 */
public class PhotoActivity extends AbsActivity {

	private String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		images = getIntent().getStringArrayExtra("images");
		ViewPager vp_photo = (ViewPager) findViewById(R.id.vp_photo);
		vp_photo.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A missing "images" extra gives an empty pager instead of a crash.
				return images == null ? 0 : images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(PhotoActivity.this);
				// Empty or null entries get a blank ImageView, with no placeholder either.
				if (!TextUtils.isEmpty(images[position])) {
					Picasso.with(PhotoActivity.this).load(images[position]).fit().centerInside()
							.error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv);
				}
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The page view is added to the container and also returned as the key object,
				// which isViewFromObject compares by identity.
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The start page comes from "position", defaulting to 0; it is set after the adapter so
		// the pager can move there.
		vp_photo.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}
