/*
 * Lists the chapters of subject sbj with how many exercises the user has excluded (type 1) or
 * favorited (type 2) in each, plus a total, and opens ExamActivity to practise or read them.
 * onCreate loads the chapters into lst, and initView builds one row per chapter, keeping each
 * row's count view in tvs at the same index as in lst. The reset button clears the whole set
 * through Business and queries every count again. After any pause, onResume reads all counts
 * again, so counts changed elsewhere show on return.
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
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.main.ExamActivity;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

import java.util.ArrayList;

public class PaichuActivity extends AbsActivity {

	private LinearLayout contentView = null;
	private View subView = null;
	private TextView tv_count = null;
	/**
	 * Count views parallel to lst, filled by initView; the reset action and onResume index them by
	 * chapter position, so both rely on initView having run.
	 */
	private TextView[] tvs = null;
	private ArrayList<BusinessData.Chapter> lst = null;
	private int[] icos = new int[] { R.drawable.bg_circle_red,
			R.drawable.bg_circle_green, R.drawable.bg_circle_blue,
			R.drawable.bg_circle_yellow };
	/**
	 * Subject number, replaced in onCreate by the intent extra, whose default there is 0.
	 */
	private int sbj = 1;
	private int type = 0; // 1为排除，2为收藏
	/**
	 * Figure from chapter id 0, shown in tv_count and sent as the count extra when opening
	 * ExamActivity from the two top buttons.
	 */
	private int count = 0;
	/**
	 * Set on every pause so that onResume queries again; it is still false on the first onResume
	 * after onCreate, when the counts were just read.
	 */
	private boolean shouldRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		sbj = intent.getIntExtra("sbj", 0);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		if (type == 1)
			tv.setText("排除问题");
		else
			tv.setText("我的收藏");
		contentView = (LinearLayout) findViewById(R.id.fm);

		subView = getLayoutInflater().inflate(R.layout.fragment_paichu, null);
		contentView.addView(subView);
		if (type == 2)
			((TextView) subView.findViewById(R.id.tvIco))
					.setBackgroundResource(R.drawable.ico_fav);
		lst = Business.loadChapter(sbj);
		tv_count = (TextView) subView.findViewById(R.id.tv_count);
		TextView tvAll = (TextView) subView.findViewById(R.id.tvTitleAll);
		TextView tvHuifu = (TextView) subView.findViewById(R.id.tvHuifu);
		if (type == 1) {
			tvAll.setText("所有我排除的题");
			tvHuifu.setText("恢复排除的题");
		} else {
			tvAll.setText("所有我收藏的题");
			tvHuifu.setText("清空我的收藏");
		}
		LinearLayout ll = (LinearLayout) subView.findViewById(R.id.fm);
		tvHuifu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OkCancelDialog dlg = new OkCancelDialog(
						PaichuActivity.this, new Runnable() {
							public void run() {
								if (type == 1)
									Business.resetHide(sbj);
								else
									Business.resetFav(sbj);
								// The total is set to 0 directly, while each chapter count is
								// queried again after the reset.
								count = 0;
								tv_count.setText("0");
								for (int i = 0; i < lst.size(); i++) {
									int c;
									if (type == 1)
										c = Business.getHideExerciseCount(sbj,
												lst.get(i).getID());
									else
										c = Business.getFavExerciseCount(sbj,
												lst.get(i).getID());
									tvs[i].setText(c + "");
								}
							}
						}, null);
				if (type == 1)
					dlg.setMsg("点击确定将清空所有排除的题");
				else
					dlg.setMsg("点击确定将清空所有收藏的题");
				dlg.showDialog();
			}
		});
		if (type == 1)
			count = Business.getHideExerciseCount(sbj, 0);
		else
			count = Business.getFavExerciseCount(sbj, 0);
		tv_count.setText(count + "");
		subView.findViewById(R.id.ll_do).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								ExamActivity.class);
						// ExamActivity gets type 7 for excluded questions and 6 for favorites; the
						// read button below sends the same extras except isReading true.
						intent.putExtra("type", type == 1 ? 7 : 6);
						intent.putExtra("sbj", sbj);
						intent.putExtra("chapter", 0);
						intent.putExtra("count", count);
						intent.putExtra("isReading", false);
						startActivity(intent);
					}
				});
		subView.findViewById(R.id.ll_read).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
								ExamActivity.class);
						intent.putExtra("type", type == 1 ? 7 : 6);
						intent.putExtra("sbj", sbj);
						intent.putExtra("chapter", 0);
						intent.putExtra("count", count);
						intent.putExtra("isReading", true);
						startActivity(intent);
					}
				});
		initView(ll);
	}

	protected void onResume() {
		super.onResume();
		if (shouldRefresh) {
			shouldRefresh = false;
			if (type == 1)
				count = Business.getHideExerciseCount(sbj, 0);
			else
				count = Business.getFavExerciseCount(sbj, 0);
			tv_count.setText(count + "");
			int c;
			for (int i = 0; i < lst.size(); i++) {
				if (type == 1)
					c = Business.getHideExerciseCount(sbj, lst.get(i).getID());
				else
					c = Business.getFavExerciseCount(sbj, lst.get(i).getID());
				tvs[i].setText(c + "");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		shouldRefresh = true;
	}

	private void initView(LinearLayout content) {
		tvs = new TextView[lst.size()];
		for (int i = 0; i < lst.size(); i++) {
			View sub = getLayoutInflater().inflate(R.layout.item_chapter, null);
			TextView tv = (TextView) sub.findViewById(R.id.tvTitle);
			tv.setText(lst.get(i).getTitle());
			tvs[i] = (TextView) sub.findViewById(R.id.tvCount);
			int c;
			if (type == 1)
				c = Business.getHideExerciseCount(sbj, lst.get(i).getID());
			else
				c = Business.getFavExerciseCount(sbj, lst.get(i).getID());
			tvs[i].setText(c + "");
			// ct and ii are captured when the row is built, so the row's count extra keeps this
			// value even after onResume updates the shown text.
			final int ct = c;
			final int ii = i;
			TextView tv1 = (TextView) sub.findViewById(R.id.tvCircle);
			// Circle colours cycle through the four drawables: chapter index 4 gets red again.
			tv1.setBackgroundResource(icos[i % 4]);
			// Only chapters with exercises at build time get a click listener; a chapter at 0
			// stays unclickable until the activity is created again.
			if (c > 0)
				sub.findViewById(R.id.rlItem).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(),
										ExamActivity.class);
								intent.putExtra("type", type == 1 ? 7 : 6);
								intent.putExtra("sbj", sbj);
								intent.putExtra("chapter", lst.get(ii).getID());
								intent.putExtra("count", ct);
								startActivity(intent);
							}
						});
			content.addView(sub);
			// Separators go only between rows: three chapters get two split lines.
			if (i < lst.size() - 1) {
				View line = getLayoutInflater().inflate(R.layout.item_split,
						null);
				content.addView(line);
			}
		}
	}
}
