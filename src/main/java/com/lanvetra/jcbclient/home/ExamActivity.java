/*
 * Runs a question-practice session over the shared list BusinessData.ExerciseListForExam. onCreate
 * loads that list according to the "type" extra and clears each question's done and wrong flags.
 * It then builds one DoExamFragment per question, in shuffled order for random mode, and shows
 * them in a ViewPager. Each fragment reports answers through onFinished, which updates the list
 * flags and the nRight/nWrong counters that the bottom popup summary and number grid read. Several
 * handlers index the shared list by pager position. A separate ad pager is filled asynchronously
 * through advHandler and advanced every five seconds by a Timer until onDestroy.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.BottomPopupWindow;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.SlideToFinishActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ExamActivity extends AbsFragmentActivity implements
		DoExamFragment.OnExerciseFinishedListener {

	/**
	 * Values of the "type" intent extra that onCreate's switch uses to pick how questions are
	 * loaded.
	 */
	public static final int EXAM_IN_ORDER = 1;
	public static final int EXAM_RANDOM = 2;
	public static final int EXAM_BY_CHAPTER = 3;
	public static final int EXAM_BY_SPECIAL = 4;
	public static final int EXAM_BY_WRONG = 5;
	private ExamPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private ImageView iv_close_adv, ivJieda, ivFav, ivPaichu;
	private TextView tvJieda, tvFav, tvPaichu, tvTotal;
	private ArrayList<Fragment> vlist;
	private ArrayList<HashMap<String, Object>> lst = null;
	private SimpleAdapter aa = null;
	private TextView tvStatus = null;
	private Button btn = null;
	/**
	 * Page to jump back to when the user accepts the "continue last time" dialog; read from the
	 * shared preference key "archive", with 0 meaning no dialog.
	 */
	private int archive = 0;
	/**
	 * Mirrors the selected pager position; set in onPageSelected.
	 */
	public int currentExam = 0;

	private ViewPager advViewPager;
	private AdvViewFragmentAdapter mAdapter;
	private ArrayList<HashMap<String, String>> advLst;
	private Timer timer;
	/**
	 * count is reset from the loaded list size, so after loading it equals the number of pages;
	 * removing a page decrements it.
	 */
	private int sbj = 0, chapter = 0, count = 0;
	private boolean random = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		// The value is read twice: once to test for null, then again to cast it into archive.
		if (SharedPreferencesUtils.getParam(getApplicationContext(), "archive",
				0) != null) {
			archive = (Integer) SharedPreferencesUtils.getParam(
					getApplicationContext(), "archive", 0);
		} else {
			archive = 0;
		}
		ivJieda = (ImageView) findViewById(R.id.ivJieda);
		ivFav = (ImageView) findViewById(R.id.ivFav);
		ivPaichu = (ImageView) findViewById(R.id.ivPaichu);
		tvJieda = (TextView) findViewById(R.id.tvJieda);
		tvFav = (TextView) findViewById(R.id.tvFav);
		tvPaichu = (TextView) findViewById(R.id.tvPaichu);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		Intent intent = getIntent();
		
		int type = intent.getIntExtra("type", 0);
		sbj = intent.getIntExtra("sbj", 0);
		chapter = intent.getIntExtra("chapter", 0);
		count = intent.getIntExtra("count", 0);

		switch (type) {
		case EXAM_IN_ORDER:// 顺序
		case EXAM_RANDOM:// 随机
			// EXAM_RANDOM falls through into the in-order branch after setting random, so both
			// modes load the same way and differ only in the shuffle further down.
			if(type==EXAM_RANDOM) random=true;
			// This count is temporary; it is overwritten by the loaded list size right after the
			// switch.
			if(sbj == 1){
				count = BusinessData.getSbj1ExerciseCount();
			}else{
				count = BusinessData.getSbj4ExerciseCount();
			}
			
			Business.loadExercise(sbj, true);
			break;
		case EXAM_BY_CHAPTER:// 章节
			Business.loadExerciseByChapter(sbj, chapter);
			break;
		case EXAM_BY_SPECIAL:// 专项
			Business.loadExerciseByCat(sbj, chapter);
			break;
		case EXAM_BY_WRONG:// 错题
			Business.loadWrongExercise(sbj, chapter);
			// In wrong-question mode the exclude button is relabelled "移除错题", and its click
			// handler calls removeWrong instead of hide.
			ivPaichu.setImageResource(R.drawable.exam_erroryichu);
			tvPaichu.setText("移除错题");

			break;
		default:
			break;
		}

		// Clearing the flags stops a previous session's done and wrong marks from leaking into the
		// wrong-only grid filter and the summary counts.
		count = BusinessData.ExerciseListForExam.size();
		BusinessData.MyRecord.clear();
		for (int i = 0; i < count; i++) {
			BusinessData.ExerciseListForExam.get(i).setDone(0);
			BusinessData.ExerciseListForExam.get(i).setWrong(0);
		}
		

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		View v = getLayoutInflater().inflate(R.layout.popup_bottom, null);
		tvStatus = (TextView) v.findViewById(R.id.tvData);
		// Initial summary before any answer: 0 right, 0 wrong, and every question unanswered.
		tvStatus.setText(Html
				.fromHtml("<font color=\"6d778e\">答对</font>"
						+ "&nbsp;&nbsp;&nbsp;<font color=\"red\">"
						+ 0
						+ "</font>"
						+ "&nbsp;&nbsp;&nbsp;<font color=\"6d778e\">答错</font>"
						+ "&nbsp;&nbsp;&nbsp;<font color=\"6d778e\">"
						+ 0
						+ "</font>"
						+ "&nbsp;&nbsp;&nbsp;<font color=\"6d778e\">未答</font>"
						+ "&nbsp;&nbsp;&nbsp;<font color=\"black\">"
						+ count
						+ "</font>"));

		gv = (GridView) v.findViewById(R.id.gv);
		lst = new ArrayList<HashMap<String, Object>>();
		aa = new SimpleAdapter(this, lst, R.layout.gv_item_exercise,
				new String[] { "title" }, new int[] { R.id.tvTitle }) {

		};
		gv.setAdapter(aa);
		gv.setSelector(new ColorDrawable(0));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.tvTitle);
				try {
					// Grid labels are 1-based question numbers, so tapping "7" selects pager page
					// 6; a label that does not parse is ignored and the popup stays open.
					int n = Integer.valueOf(tv.getText().toString());
					mViewPager.setCurrentItem(n - 1);
					bw.dismiss();
				} catch (NumberFormatException e) {
				}
			}
		});

		btn = (Button) v.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own text holds the toggle state: "看错题" filters the grid to wrong
				// answers and flips the label to "看全部", and the other label restores the full
				// list.
				if (btn.getText().toString().equals("看错题")) {
					showItemList(false);
					btn.setText("看全部");
				} else {
					showItemList(true);
					btn.setText("看错题");
				}
			}
		});
		// The popup spans the full screen width and half the screen height; the dismiss listener
		// undoes the dimming applied when it opens.
		bw = new BottomPopupWindow(v, dm.widthPixels, dm.heightPixels / 2, true);
		bw.setOnDismissListener(new BottomPopupDismissListener());
		tvTotal.setText("1" + "/" + count);

		v = findViewById(R.id.llJieda);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each bottom-bar handler returns early once every page has been removed, because
				// there is no current fragment to act on.
				if (vlist.size() == 0)
					return;
				// The fragment's own isShowAnswer state decides the direction of the toggle, and
				// the icon and label are switched to match.
				if (!((DoExamFragment) mPagerAdapter.getItem(mViewPager
						.getCurrentItem())).isShowAnswer()) {
					ivJieda.setImageResource(R.drawable.exam_shouqi);
					tvJieda.setText("收起");
					((DoExamFragment) mPagerAdapter.getItem(mViewPager
							.getCurrentItem())).showAnswer();
				} else {
					ivJieda.setImageResource(R.drawable.ex_jieda);
					tvJieda.setText("解答");
					((DoExamFragment) mPagerAdapter.getItem(mViewPager
							.getCurrentItem())).hideAnswer();
				}
			}
		});

		v = findViewById(R.id.llFav);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vlist.size() == 0)
					return;
				DoExamFragment def = ((DoExamFragment) mPagerAdapter
						.getItem(mViewPager.getCurrentItem()));
				if (!def.isFav()) {
					ivFav.setImageResource(R.drawable.exam_quxiaoshoucang);
					tvFav.setText("取消收藏");
					def.fav(true);
				} else {
					ivFav.setImageResource(R.drawable.ex_shoucang);
					tvFav.setText("收藏");
					def.fav(false);
				}
			}
		});

		v = findViewById(R.id.llPaichu);	
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vlist.size() == 0)
					return;
				// The current page is dropped from vlist and from the shared list at the same
				// index, and count is decremented. The counter text is then reset to "1/count".
				int cur = mViewPager.getCurrentItem();
				DoExamFragment def = ((DoExamFragment) mPagerAdapter
						.getItem(cur));
				if (type == EXAM_BY_WRONG) {
					def.removeWrong();
				}else{
					def.hide(true);
				}
				vlist.remove(cur);
				mPagerAdapter.notifyDataSetChanged();
				BusinessData.ExerciseListForExam.remove(cur);
				count--;
				tvTotal.setText("1" + "/" + count);
			}
		});

		v = findViewById(R.id.llTotal);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The window is dimmed to 70% opacity while the popup is shown;
				// BottomPopupDismissListener sets it back to 1.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.7f;

				getWindow().setAttributes(lp);

				bw.showAtLocation((View) findViewById(R.id.llExam), Gravity.BOTTOM, 0,
						0);

				// Unanswered is derived as count - nRight - nWrong; for example, 100 questions
				// with 12 right and 3 wrong shows 85 unanswered.
				String src = String
						.format(
								"<font color=\"6d778e\">答对</font>"
										+ "&nbsp;&nbsp;&nbsp;"
										+ "<font color=\"red\">%d</font>"
										+ "&nbsp;&nbsp;&nbsp;"
										+ "<font color=\"6d778e\">答错</font>"
										+ "&nbsp;&nbsp;&nbsp;"
										+ "<font color=\"6d778e\">%d</font>"
										+ "&nbsp;&nbsp;&nbsp;"
										+ "<font color=\"6d778e\">未答</font>"
										+ "&nbsp;&nbsp;&nbsp;"
										+ "<font color=\"black\">%d</font>",
								nRight, nWrong, count - nRight - nWrong);
				tvStatus.setText(Html.fromHtml(src));
				// The grid is always rebuilt to the full list here, so the toggle label is reset
				// to "看错题" to match.
				showItemList(true);
				btn.setText("看错题");
			}
		});

		vlist = new ArrayList<Fragment>();
		// arr maps page position to question index: page i shows question arr.get(i), and the
		// mapping is shuffled only in random mode.
		ArrayList<Integer> arr = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			arr.add(i);
		}
		if (random) {
			Collections.shuffle(arr);
		}
		for (int i = 0; i < count; i++) {
			DoExamFragment def = new DoExamFragment();
			def.setSubject(sbj);
			def.setIndex(arr.get(i));
			def.setOnExerciseFinishedListener(this);
			vlist.add(def);
		}
		mPagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), vlist);

		mViewPager = (ViewPager) findViewById(R.id.vp);
		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.setOnPageChangeListener(mPageChangeListener);
		mViewPager.setCurrentItem(0);
		// Keeps up to five pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(5);
		
		
		iv_close_adv = (ImageView) findViewById(R.id.iv_close_adv);
		iv_close_adv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.fl_adv).setVisibility(View.GONE);				
			}
		});
		
		showNoticeDialog();
		initAdv();
		// The tips screen opens 500 ms after creation, and the flag is updated right away so it is
		// shown only while shouldShowExamTips still returns true.
		if(Business.shouldShowExamTips()){
			Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent it = new Intent(ExamActivity.this,SlideToFinishActivity.class);
		    		startActivity(it);
				}
			}, 500);
			Business.updateShowExamTips();
		    
		}
		
	}

	private void showNoticeDialog() {
		// The dialog appears only when a saved page exists; confirming jumps the pager to it, and
		// the cancel action is null.
		if (archive > 0) {
			OkCancelDialog d = new OkCancelDialog(ExamActivity.this,
					new Runnable() {

						@Override
						public void run() {
							mViewPager.setCurrentItem(archive);
						}
					}, null);
			d.setMsg("是否继续上次做的题？");
			d.showDialog();
		}
	}

	private void initAdv() {
		advLst = new ArrayList<HashMap<String, String>>();
		mAdapter = new AdvViewFragmentAdapter(getSupportFragmentManager(),
				advLst);
		advViewPager = (ViewPager) findViewById(R.id.pager);
		advViewPager.setAdapter(mAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// 指示器绑定广告viewpager
		indicator.setViewPager(advViewPager);
		indicator.setSnap(true);
		indicator.setFillColor(Color.rgb(143, 195, 31));
		indicator.setRadius(5f);
		indicator.setEmptyColor(Color.rgb(255, 255, 255));
		advViewPager.setCurrentItem(0);
		// Ad data arrives later on advHandler as a message with what == 1.
		Business.getAdv(advHandler, 5);
	}

	@SuppressLint("HandlerLeak")
	private Handler advHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 carries the loaded ad list, and 6 is the timer tick that advances
			// the ad pager.
			switch (msg.what) {
			case 1:
				ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
				showAdv(lst);
				break;
			case 6:
				// 广告轮播到下一页
				if (mAdapter.getCount() > 0) {
					// The index wraps around; with 3 ads, page 2 advances to (2 + 1) % 3 = 0. No
					// ads means no advance.
					int Current = (advViewPager.getCurrentItem() + 1)
							% mAdapter.getCount();
					advViewPager.setCurrentItem(Current);
					iv_close_adv.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	private void showAdv(ArrayList<HashMap<String, String>> lst) {
		advLst.clear();
		advLst.addAll(lst);
		mAdapter.notifyDataSetChanged();
		// The timer is created only once, however many times ads are delivered. The first tick
		// comes after 1 s and then one every 5 s, and each tick is sent through the handler so the
		// pager is changed on the UI thread rather than the timer thread.
		if (timer == null) {
			timer = new Timer(true);
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 6;
					advHandler.sendMessage(message);
				}
			};
			timer.schedule(task, 1000, 5000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and dropping queued tick messages stops the handler from moving the
		// ad pager after the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		advHandler.removeMessages(6);
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity started from here, including the tips screen, slides in from the right.
		overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	/**
	 * Incremented only in onFinished; the summary derives the unanswered count from them.
	 */
	private int nRight = 0;
	private int nWrong = 0;

	private void showItemList(boolean showAll) {
		if (showAll) {
			lst.clear();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("title", (1 + i) + "");
				lst.add(item);
			}
		} else {
			// Walks backwards so removals do not shift indexes still to be visited. It assumes
			// grid position i is question i, which holds because the popup always rebuilds the
			// full list before this filter can run.
			for (int i = lst.size() - 1; i >= 0; i--) {
				if (BusinessData.ExerciseListForExam.get(i).getWrong() == 0) {
					lst.remove(i);
				}
			}
		}
		aa.notifyDataSetChanged();
	}

	@Override
	public void onFinished(boolean right) {
		// Marks the question at the current pager index as done. A right answer advances one page
		// after 500 ms; a wrong one is flagged and its answer is revealed with the toggle label
		// set to "收起".
		int cur = mViewPager.getCurrentItem();
		BusinessData.ExerciseListForExam.get(cur).setDone(1);
		if (right) {
			nRight++;
			BusinessData.ExerciseListForExam.get(cur).setWrong(0);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1,
							true);
				}
			}, 500);
		} else {
			nWrong++;
			BusinessData.ExerciseListForExam.get(cur).setWrong(1);
			ivJieda.setImageResource(R.drawable.exam_shouqi);
			tvJieda.setText("收起");
			((DoExamFragment) mPagerAdapter.getItem(mViewPager
					.getCurrentItem())).showAnswer();
		}

	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each newly selected page starts with its answer hidden and the answer toggle reset.
			// The favourite icon and label are synced from the fragment's isFav.
			currentExam = position;
			tvTotal.setText(1 + position + "/" + count);
			ivJieda.setImageResource(R.drawable.ex_jieda);
			tvJieda.setText("解答");
			// 设置隐藏答案
			((DoExamFragment) mPagerAdapter.getItem(position)).hideAnswer();
			DoExamFragment def = ((DoExamFragment) mPagerAdapter
					.getItem(mViewPager.getCurrentItem()));
			if (def.isFav()) {
				ivFav.setImageResource(R.drawable.exam_quxiaoshoucang);
				tvFav.setText("取消收藏");
			} else {
				ivFav.setImageResource(R.drawable.ex_shoucang);
				tvFav.setText("收藏");
			}
		}
	};

	private BottomPopupWindow bw = null;
	private GridView gv = null;

	class BottomPopupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Restores full window opacity after the dimming done when the popup opened.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1;
			getWindow().setAttributes(lp);
		}
	}

	@Override
	public void onBegin() {
		// Called by the fragment; syncs the favourite icon and label with the current fragment's
		// isFav state.
		DoExamFragment def = ((DoExamFragment) mPagerAdapter
				.getItem(mViewPager.getCurrentItem()));
		if (def.isFav()) {
			ivFav.setImageResource(R.drawable.exam_quxiaoshoucang);
			tvFav.setText("取消收藏");
		} else {
			ivFav.setImageResource(R.drawable.ex_shoucang);
			tvFav.setText("收藏");
		}
	}
}
