/*
 * Builds a home screen page keyed by sbj: a rotating ad pager with a dot indicator, a four-cell
 * grid and a set of buttons, each of which starts another activity, most carrying sbj as an extra.
 * Ads are requested once in onCreateView; advHandler receives the list (what 1), showAdv refills
 * the list handed to the pager adapter and starts a timer whose ticks (what 6) move the pager one
 * page on. setSbj must run before onCreateView for the exam caption and the ad request to use it,
 * while click handlers read sbj when clicked. onDestroyView drops the timer and any queued ticks.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.InitShare;
import com.lanvetra.jcbclient.uiutils.MyGridView;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Sbj1Fragment extends MyBaseFragment implements View.OnClickListener {
	private AdvViewFragmentAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Ad entries, one map per page; the same list object is passed to mAdapter in onCreateView and
	 * later refilled in place by showAdv.
	 */
	private ArrayList<HashMap<String, String>> lst;
	private MyGridView gv = null;
	/**
	 * Parallel to titles: index i of both builds grid cell i, and the grid click handler maps
	 * positions 0 to 3 in the same order.
	 */
	private int[] icos = { R.drawable.cuo_ti, R.drawable.pai_chu,
			R.drawable.tong_ji, R.drawable.yao_dian };
	private String[] titles = { "我的错题", "排除问题", "练习统计", "考试要点" };
	/**
	 * Created by showAdv and null while no rotation is scheduled; onDestroyView cancels it and
	 * resets it to null so a later ad load can start a new one.
	 */
	private Timer timer = null;
	/**
	 * Defaults to 1; any other value selects the second caption and the second exam content.
	 */
	private int sbj = 1;

	/**
	 * Only affects the caption and ad request if called before onCreateView; clicks made after a
	 * later call use the new value.
	 */
	public void setSbj(int s) {
		sbj = s;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_sbj1, container,
				false);
		new InitShare(getActivity(), content);
		// 初始化点击按钮
		content.findViewById(R.id.rl_order).setOnClickListener(this);
		content.findViewById(R.id.rl_random).setOnClickListener(this);
		content.findViewById(R.id.rl_chapter).setOnClickListener(this);
		content.findViewById(R.id.rl_special).setOnClickListener(this);
		content.findViewById(R.id.rl_exam).setOnClickListener(this);
		content.findViewById(R.id.llFav).setOnClickListener(this);
		content.findViewById(R.id.llBoard).setOnClickListener(this);

		// 广告
		lst = new ArrayList<HashMap<String, String>>();
		// The adapter starts with an empty list, so there are no pages until showAdv fills it.
		mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), lst);
		mViewPager = (ViewPager) content.findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) content
				.findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		indicator.setFillColor(Color.rgb(0x8f, 0xc3, 0x1f));
		indicator.setRadius(5);
		indicator.setEmptyColor(Color.rgb(0xff, 0xff, 0xff));
		mViewPager.setCurrentItem(0);
		// end 广告

		ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
		// This local list shadows the ad field lst and feeds only the grid adapter.
		for (int i = 0; i < icos.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", icos[i]);
			item.put("title", titles[i]);
			lst.add(item);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), lst,
				R.layout.gv_item_sbj14, new String[] { "image", "title" },
				new int[] { R.id.ivPic, R.id.tvTitle }) {
		};
		gv = (MyGridView) content.findViewById(R.id.gv);
		gv.setAdapter(simpleAdapter);
		gv.setFocusable(false);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Position 1 opens the same activity as the llFav button, but with type 1 instead
				// of 2.
				switch (position) {
				case 0:
					intent.setClass(getActivity(), WrongActivity.class);
					intent.putExtra("sbj", sbj);
					break;
				case 1:
					intent.setClass(getActivity(), PaichuActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("sbj", sbj);
					break;
				case 2:
					intent.setClass(getActivity(), StatisticsActivity.class);
					intent.putExtra("sbj", sbj);
					break;
				case 3:
					intent.setClass(getActivity(), PointActivity.class);
					intent.putExtra("sbj", sbj);
					break;
				default:
					// Any position outside 0 to 3 starts nothing.
					return;
				}
				startActivity(intent);
			}
		});

		TextView tv = (TextView) content.findViewById(R.id.tvSbj1Exam);
		if (sbj == 1) {
			tv.setText("科目一模拟考试");
		} else {
			tv.setText("科目四模拟考试");
		}

		// 请求广告
		Business.getAdv(advHandler, sbj);

		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Cancel the timer first so it schedules no further ticks, then drop any tick already
		// queued, so no what 6 message reaches a pager whose view is being destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		advHandler.removeMessages(6);
		super.onDestroyView();
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so ticks posted from the
	 * timer's background thread are handled there rather than on the timer thread. what 1 carries
	 * the ad list in msg.obj; what 6 is a rotation tick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler advHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
				showAdv(lst);
				break;
			case 6:
				if (mAdapter.getCount() > 0) {
					// Wraps to the first page after the last: with 3 ads and item 2 showing, (2 +
					// 1) % 3 = 0. The count check avoids a modulo by zero before any ads arrive.
					int Current = (mViewPager.getCurrentItem() + 1)
							% mAdapter.getCount();
					mViewPager.setCurrentItem(Current);
				}
				break;
			}
		}
	};

	private void showAdv(ArrayList<HashMap<String, String>> lst) {
		// Clears and refills the existing list rather than assigning the new one, because the
		// adapter was built around this object.
		this.lst.clear();
		this.lst.addAll(lst);
		mAdapter.notifyDataSetChanged();
		// The null check keeps repeated ad loads from stacking timers. The daemon timer waits 1000
		// ms, then ticks every 5000 ms.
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
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.llFav:
			intent.setClass(getActivity(), PaichuActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("sbj", sbj);
			startActivity(intent);
			break;
		case R.id.rl_order:
			intent.setClass(getActivity(), ExamActivity.class);
			intent.putExtra("type", ExamActivity.EXAM_IN_ORDER);
			intent.putExtra("sbj", sbj);
			startActivity(intent);
			break;
		case R.id.rl_random:
			intent.setClass(getActivity(), ExamActivity.class);
			intent.putExtra("type", ExamActivity.EXAM_RANDOM);
			intent.putExtra("sbj", sbj);
			startActivity(intent);
			break;
		case R.id.rl_chapter:
			intent.setClass(getActivity(), ChapterActivity.class);
			intent.putExtra("sbj", sbj);
			startActivity(intent);
			break;
		case R.id.rl_special:
			intent.setClass(getActivity(), SpecialActivity.class);
			intent.putExtra("sbj", sbj);
			startActivity(intent);
			break;
		case R.id.rl_exam:
			// Only the mock exam needs a logged-in user; without one a toast is shown and nothing
			// starts.
			if(!BusinessData.hasLogon()){
				Toast.makeText(getActivity(), "亲~忘了登陆哟~", Toast.LENGTH_SHORT).show();
				break;
			}else{
				intent.setClass(getActivity(), ShowActivity.class);
				intent.putExtra("title", "模拟考试");
				// sbj 1 picks the first exam content, any other value the second.
				if(sbj==1){
					intent.putExtra("content", ShowActivity.SHOW_CONTENT_SBJ1_EXAM);
				}else{
					intent.putExtra("content", ShowActivity.SHOW_CONTENT_SBJ4_EXAM);
				}
				startActivity(intent);
			}
			break;
		case R.id.llBoard:
			intent.setClass(getActivity(), BoardActivity.class);
			intent.putExtra("sbj", sbj);
			startActivity(intent);
			break;
		default:
			// Unknown view ids start nothing.
			return;
		}
	}
}
