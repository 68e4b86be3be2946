/*
 * Builds another home page: a rotating ad pager built as in Sbj1Fragment, a grid of eight text
 * topics and a grid of five teaching videos. Tapping a topic asks Business.getText for it with
 * handler, whose what 1 message opens ShowActivity with the returned title and body; tapping a
 * video opens WebPlayerActivity with the matching entry of urls. Ads are requested once with the
 * fixed value 2, and advHandler fills the pager and starts rotation. Unlike Sbj1Fragment, the
 * timer follows resume and pause: onPause stops it and onResume restarts it once ads have loaded.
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

public class Sbj2Fragment extends MyBaseFragment {
	private AdvViewFragmentAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Ad entries, handed to mAdapter in onCreateView and refilled in place by showAdv; whether it
	 * is empty decides if onResume restarts rotation.
	 */
	private ArrayList<HashMap<String, String>> lst;
	private MyGridView gv = null;
	private MyGridView gvVideo = null;
	private Timer timer = null;
	/**
	 * Parallel to titles; the topic click passes titles[position] to Business.getText, so both
	 * arrays must keep the same length and order.
	 */
	private int[] icos = { R.drawable.ico_2_1, R.drawable.ico_2_2,
			R.drawable.ico_2_3, R.drawable.ico_2_4, R.drawable.ico_2_5,
			R.drawable.ico_2_6, R.drawable.ico_2_7, R.drawable.ico_2_8 };
	private String[] titles = { "考前准备", "合格标准", "坡道定点停车和起步", "侧方停车", "曲线行驶",
			"直角转弯", "倒车入库", "其它注意事项" };
	/**
	 * icos2, titles2 and urls are parallel: video cell i shows icos2[i] and titles2[i] and opens
	 * urls[i], so all three need five entries in the same order.
	 */
	private int[] icos2 = { R.drawable.video_2_01, R.drawable.video_2_02,
			R.drawable.video_2_03, R.drawable.video_2_04, R.drawable.video_2_05, };
	private String[] titles2={"侧方停车","倒车入库","曲线行驶","直角转弯","半坡起步"};
	private String[] urls=new String[]{
			"http://v.youku.com/v_show/id_XMTU4NTQ4NzY4OA==.html",
			"http://v.youku.com/v_show/id_XMTU4NTQ5MTM3Ng==.html",
			"http://www.tudou.com/programs/view/ryMsUpINhXs/",
			"http://v.youku.com/v_show/id_XMTU4NTQ5Nzk4OA==.html",
			"http://www.tudou.com/programs/view/-wpmudHfE_Q/?bid=03&pid=01&resourceId=46177626_03_0_01"
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_sbj2, container,
				false);
		// 广告
		lst = new ArrayList<HashMap<String, String>>();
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
		for (int i = 0; i < icos.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", icos[i]);
			item.put("title", titles[i]);
			lst.add(item);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), lst,
				R.layout.gv_item_small, new String[] { "image", "title" },
				new int[] { R.id.ivPic, R.id.tvTitle }) {
		};
		gv = (MyGridView) content.findViewById(R.id.gv);
		gv.setAdapter(simpleAdapter);
		gv.setFocusable(false);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The text is not returned here; it arrives later as a what 1 message on handler.
				Business.getText(handler, titles[position]);
			}
		});

		ArrayList<HashMap<String, Object>> lst2 = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < icos2.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", icos2[i]);
			item.put("title", titles2[i]);
			lst2.add(item);
		}
		SimpleAdapter simpleAdapter2 = new SimpleAdapter(getActivity(), lst2,
				R.layout.gv_item_video, new String[] { "image", "title" },
				new int[] { R.id.ivPic, R.id.tvTitle }) {
		};
		gvVideo = (MyGridView) content.findViewById(R.id.gv_video);
		gvVideo.setAdapter(simpleAdapter2);
		gvVideo.setFocusable(false);
		gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						WebPlayerActivity.class);
				intent.putExtra("title", "教学视频");
				intent.putExtra("url", urls[position]);
				startActivity(intent);
			}
		});
		// 请求广告
		Business.getAdv(advHandler, 2);
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// lst is null before onCreateView and empty before the first ad load; in both cases
		// rotation waits for showAdv to start it.
		if (lst != null && !lst.isEmpty()) {
			startTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops rotation while paused and drops queued ticks; resetting timer to null lets
		// startTimer create a fresh one on resume.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		advHandler.removeMessages(6);
	}

	/**
	 * Expects msg.obj to be a String[] with the title at index 0 and the body text at index 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String[] arr = (String[]) msg.obj;
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				intent.putExtra("title", arr[0]);
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_TEXT);
				intent.putExtra("body", arr[1]);
				startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * Same messages as in Sbj1Fragment: what 1 carries the ad list, what 6 advances one page and
	 * wraps, e.g. item 4 with 5 ads gives (4 + 1) % 5 = 0.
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
					int Current = (mViewPager.getCurrentItem() + 1)
							% mAdapter.getCount();
					mViewPager.setCurrentItem(Current);
				}
				break;
			}
		}
	};

	private void showAdv(ArrayList<HashMap<String, String>> lst) {
		this.lst.clear();
		this.lst.addAll(lst);
		mAdapter.notifyDataSetChanged();
		// Starting here covers the first load, which can arrive after onResume has already run
		// with an empty list.
		startTimer();
	}

	// The timer runs while the fragment is resumed. It is a daemon that posts what 6 to
	// advHandler, waiting 1 s and then firing every 5 s.
	private void startTimer() {
		// This guard keeps onResume and a new ad load from starting a second timer.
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
}
