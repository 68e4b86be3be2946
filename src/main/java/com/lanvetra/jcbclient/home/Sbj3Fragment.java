/*
 * Builds a driving-test screen with four parts: an auto-advancing ad pager with a circle
 * indicator, a grid of six text topics, a grid of four teaching videos, and two links to
 * VoiceActivity and ExamPlaceActivity. Tapping a topic calls Business.getText with its title, and
 * `handler` opens ShowActivity with the returned title and body. Ad data reaches `advHandler` as a
 * message with what 1. `showAdv` copies that data into the list shared with the pager adapter and
 * starts a timer that posts what 6 every five seconds, and each of those advances the pager.
 * `onDestroyView` cancels the timer and drops pending what-6 messages.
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

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.MyGridView;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.uiutils.WebPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 科目三:安全文明驾驶
 * 
 * 
 */
public class Sbj3Fragment extends MyBaseFragment implements View.OnClickListener {
	private MyGridView gv = null;

	private MyGridView gvVideo = null;
	// 定时器
	private Timer timer = null;

	/**
	 * icos and titles are parallel arrays indexed by grid position; a title is also the value sent
	 * to Business.getText on tap, so keep both in step.
	 */
	private int[] icos = { R.drawable.ico_3_1, R.drawable.ico_3_2, R.drawable.ico_3_3, R.drawable.ico_3_4,
			R.drawable.ico_3_5, R.drawable.ico_3_6 };
	// 窗口,中文标题
	private String[] titles = { "评判标准", "夜考注意事项", "路考口诀", "经验分享", "拒绝恐惧", "16项秘籍" };
	/**
	 * icos2, titles2 and urls are parallel by position; the tapped video cell's position selects
	 * its URL, so all three need the same length.
	 */
	private int[] icos2 = { R.drawable.video_3_01, R.drawable.video_3_02, R.drawable.video_3_03, R.drawable.video_3_04 };
	// 窗口,中文标题
	private String[] titles2 = { "超车-跟车-会车", "安全通过校区、公交车站、路口", "上车注意事项/上车起步", "直线行驶、变更车道、掉头、靠边停车" };
	private String[] urls = { "http://v.youku.com/v_show/id_XMTU4NTUwMDEwNA==.html",
			"http://v.youku.com/v_show/id_XMTU4NTUwMjM4MA==.html", "http://v.youku.com/v_show/id_XMTU4NTUwMzE5Mg==.html",
			"http://v.youku.com/v_show/id_XMTU4NTUwMzUzMg==.html" };
	private ViewPager mViewPager;

	/**
	 * The adapter and the field lst below share one list instance; showAdv changes that list in
	 * place, so the pager sees new ads after notifyDataSetChanged.
	 */
	private AdvViewFragmentAdapter mAdapter;
	/**
	 * 广告数据集
	 */
	private ArrayList<HashMap<String, String>> lst;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_sbj3, container, false);
		// Created before the adapter because the adapter keeps this same reference.
		lst = new ArrayList<HashMap<String, String>>();
		mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), lst);

		mViewPager = (ViewPager) content.findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);

		CirclePageIndicator indicator = (CirclePageIndicator) content.findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		indicator.setFillColor(Color.rgb(143, 195, 31));
		indicator.setRadius(5);
		indicator.setEmptyColor(Color.rgb(255, 255, 255));
		mViewPager.setCurrentItem(0);

		// 图文列表
		ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
		// The local lst declared just above hides the ad field and only feeds the topic grid.
		for (int i = 0; i < icos.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", icos[i]);
			item.put("title", titles[i]);
			lst.add(item);
		}
		SimpleAdapter sa = new SimpleAdapter(getActivity(), lst, // 数据来源
				R.layout.gv_item,// 每一个的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "image", "title" },
				// ImageItem的xml文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.ivPic, R.id.tvTitle }) {
		};
		gv = (MyGridView) content.findViewById(R.id.gv);
		gv.setAdapter(sa);
		gv.setFocusable(false);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The reply arrives on handler, which opens the text screen.
				Business.getText(handler, titles[position]);
			}

		});

		// 图文列表
		ArrayList<HashMap<String, Object>> lst2 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < icos2.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", icos2[i]);
			item.put("title", titles2[i]);
			lst2.add(item);
		}
		SimpleAdapter sa2 = new SimpleAdapter(getActivity(), lst2, // 数据来源
				R.layout.gv_item_video,// 每一个的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "image", "title" },
				// ImageItem的xml文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.ivPic, R.id.tvTitle }) {
		};
		gvVideo = (MyGridView) content.findViewById(R.id.gv_video);
		gvVideo.setAdapter(sa2);
		gvVideo.setFocusable(false);
		gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebPlayerActivity.class);
				intent.putExtra("title", "教学视频");
				// Position maps straight into urls, e.g. the third cell (position 2) plays
				// urls[2].
				intent.putExtra("url", urls[position]);
				startActivity(intent);
			}

		});

		// 处理广告
		Business.getAdv(advHandler, 3);

		content.findViewById(R.id.ll_voice).setOnClickListener(this);
		content.findViewById(R.id.ll_place).setOnClickListener(this);
		return content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_voice:
			getActivity().startActivity(new Intent(getActivity(), VoiceActivity.class));
			break;
		case R.id.ll_place:
			getActivity().startActivity(new Intent(getActivity(), ExamPlaceActivity.class));
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj is expected to be a String[] holding the title at index 0 and the body at index
			// 1; other what values are ignored.
			case 1: {
				String[] arr = (String[]) msg.obj;
				Intent i = new Intent(getActivity(), ShowActivity.class);
				i.putExtra("title", arr[0]);
				i.putExtra("content", ShowActivity.SHOW_CONTENT_TEXT);
				i.putExtra("body", arr[1]);
				startActivity(i);
				break;
			}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler advHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
				showAdv(lst);
				break;
			}
			// Posted by the timer in showAdv; the modulo wraps to the first page, e.g. with 3 ads
			// and current page 2, (2+1) % 3 = 0. The count check avoids division by zero before
			// any ads arrive.
			case 6: {
				if (mAdapter.getCount() > 0) {
					// 显示对应切换当前
					int currentItem = mViewPager.getCurrentItem() + 1;
					int currentIndex = currentItem % mAdapter.getCount();
					mViewPager.setCurrentItem(currentIndex);
				}
				break;
			}
			}
		}
	};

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
		// Cancelling stops new ticks, but ticks already posted stay in the queue, so
		// removeMessages(6) is also needed to keep them from touching the destroyed pager.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		advHandler.removeMessages(6);
		super.onDestroyView();
	}

	/**
	 * 显示广告
	 * 
	 * @param lst
	 */
	private void showAdv(ArrayList<HashMap<String, String>> lst) {
		// Clear plus addAll keeps the adapter's list reference valid.
		this.lst.clear();
		this.lst.addAll(lst);
		mAdapter.notifyDataSetChanged();

		// 启动定时器广告栏
		if (timer == null) {
			// Only the first ad delivery creates the timer; later deliveries just refresh the
			// data. The daemon flag keeps the timer thread from holding the process alive.
			timer = new Timer(true);
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// Runs on the timer thread, so it only posts a message; the page change
					// happens in advHandler on the thread that created the handler.
					Message message = new Message();
					message.what = 6;
					advHandler.sendMessage(message);
				}
			};
			// First tick after 1000 ms, then one every 5000 ms.
			timer.schedule(task, 1000, 5000); // 1s后启动任务，每5s执行一次
		}
	}
}
