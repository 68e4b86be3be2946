/*
 * Ranking screen that sets up its own title bar and hosts one BoardFragment in R.id.fm, passing
 * the intent's sbj value to it.
 */
package com.lanvetra.jcbclient.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;

/**
 * 排行榜：extra sbj（科目）交给 BoardFragment
 */
public class BoardActivity extends AbsFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board);
		((TextView) findViewById(R.id.tvTitle)).setText("排行榜");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BoardFragment f = new BoardFragment();
		// Defaults to 1 when the caller gives no sbj extra.
		f.setSbj(getIntent().getIntExtra("sbj", 1));
		// replace swaps out any fragment already in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fm, f).commit();
	}
}
