/*
 * Shows the prompt image over a half-transparent window that can be swiped away; tapping the iv
 * view also closes it with a slide-to-the-right exit animation.
 */
package com.lanvetra.jcbclient.uiutils;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.swipeback.SwipeBackActivity;

public class SlideToFinishActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_to_finish);
		ImageView iv=(ImageView)findViewById(R.id.ivBg);
		iv.setImageBitmap(UIUtility.imageFromRes(this, R.drawable.prompt));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// An alpha of 0.5 fades the whole window, so the screen beneath stays visible.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				// Called right after onBackPressed so that the exit uses the slide-right animation
				// with no enter animation (0).
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
	}
	
}
