/*
 * Shows one subject's practice progress: how many questions are done, undone, right and wrong, and
 * the share of each. onCreate inflates the statistics panel into the shared show layout, reads the
 * four counts from Business once and writes every text. Nothing updates while the screen stays
 * open.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;

import java.text.DecimalFormat;

public class StatisticsActivity extends AbsActivity {

	private LinearLayout contentView = null;
	
	private int sbj = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);

		Intent intent = getIntent();
		sbj = intent.getIntExtra("sbj", 0);
		
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		tv.setText("练习统计");
		contentView = (LinearLayout) findViewById(R.id.fm);

		View sub = getLayoutInflater().inflate(R.layout.fragment_statistics,
				null);
		contentView.addView(sub);
		
		TextView tvDone = (TextView)sub.findViewById(R.id.tvDone);
		TextView tvUndone = (TextView)sub.findViewById(R.id.tvUndone);
		TextView tvUndonePercent = (TextView)sub.findViewById(R.id.tvUndonePercent);
		TextView tvRight = (TextView)sub.findViewById(R.id.tvRight);
		TextView tvRightPercent = (TextView)sub.findViewById(R.id.tvRightPercent);
		TextView tvWrong = (TextView)sub.findViewById(R.id.tvWrong);
		TextView tvWrongPercent = (TextView)sub.findViewById(R.id.tvWrongPercent);
		// The counts are held as double so that the divisions below use floating point rather than
		// integers.
		double done = Business.getDoneExerciseCount(sbj);
		double undone = Business.getUndoneExerciseCount(sbj);
		double right = Business.getRightExerciseCount(sbj);
		double wrong = Business.getWrongExerciseCount(sbj, 0);
		
		DecimalFormat df = new DecimalFormat("0.0");
		// Every share is taken over done + undone, so right and wrong are shares of all questions,
		// not of the done ones. Example: done 30, undone 70, right 25 and wrong 5 give 30.0%,
		// 70.0%, 25.0% and 5.0%.
		double f = done / (done + undone) * 100;
		String str = "已完成\n" + df.format(f) + "%"; 
		tvDone.setText(str);
		
		// Casting to int drops any fraction from the displayed counts.
		tvUndone.setText(String.valueOf((int)undone));
		tvRight.setText(String.valueOf((int)right));
		tvWrong.setText(String.valueOf((int)wrong));
		
		f = undone / (done + undone) * 100;
		str = String.valueOf(df.format(f)) + "%";
		tvUndonePercent.setText(str);
		
		f = right / (done + undone) * 100;
		str = String.valueOf(df.format(f)) + "%";
		tvRightPercent.setText(str);
		
		f = wrong / (done + undone) * 100;
		str = String.valueOf(df.format(f)) + "%";
		tvWrongPercent.setText(str);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
