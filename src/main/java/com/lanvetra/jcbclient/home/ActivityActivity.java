/*
 * Shows the bundled activity image as a cropped background, with a back control that finishes the
 * screen and a tv_baoming control that starts LearnCarActivity.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.school.LearnCarActivity;
import com.squareup.picasso.Picasso;

public class ActivityActivity extends AbActivity {
	private ImageView iv_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		// fit() resizes to the ImageView's measured size, so Picasso waits for layout before
		// loading; centerCrop then fills the view without distortion.
		Picasso.with(this).load(R.drawable.activity).fit().centerCrop().into(iv_bg);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.tv_baoming).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ActivityActivity.this,LearnCarActivity.class));
			}
		});
	}
}
