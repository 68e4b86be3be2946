/*
 * Builds the home recommendation page: an auto-rotating ad carousel, a four-item shortcut grid and
 * a tabbed pager holding the school, coach and nearby-coach lists. onCreateView inflates the
 * layout, runs initWidget (ads first, then the grid, then the tabs) and asks Business.isactivity
 * whether to show the sign-up entry. Two handlers receive the results. advHandler takes the ad
 * list (what 1) and the carousel ticks (what 6); handler opens tapped news items (what 5) and
 * shows or hides the sign-up entry (what 31). The carousel Timer is created once in showAdv and
 * torn down in onDestroyView.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.view.MyViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RecommendFragment extends MyBaseFragment {
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView indicator;
	private LayoutInflater inflate;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Tab titles by index; their order must match the fragments added in initWidget.
	 */
	private String[] TabTexts = new String[] { "金牌驾校", "优秀教练", "附近的教练" };
	private View content;
	private ViewPager mViewPager;
	private AdvViewFragmentAdapter mAdapter;
	private ArrayList<HashMap<String, String>> lst;

	/**
	 * Stays null until the first ad list arrives. showAdv uses it as a create-once flag, and
	 * onDestroyView resets it.
	 */
	private Timer timer = null;
	private GridView gridView1;

	@SuppressLint("HandlerLeak")
	private Handler advHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
				showAdv(lst);
				break;
			case 6:
				// The count check avoids a modulo by zero before any ads load. For example, with 3
				// ads on page 2, (2 + 1) % 3 = 0 wraps back to the first page.
				if (mAdapter.getCount() > 0) {
					int Current = (mViewPager.getCurrentItem() + 1)
							% mAdapter.getCount();
					mViewPager.setCurrentItem(Current);
				}
				break;
			default:
				break;
			}

		};
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:// 咨询广告
				// Expects a two-element String[] with the title at index 0 and the URL at index 1,
				// opened in AdvActivity as text content.
				String[] arr = (String[]) msg.obj;
				Intent intent = new Intent(getContext(), AdvActivity.class);
				intent.putExtra("title", arr[0]);
				intent.putExtra("type", "text");
				intent.putExtra("url", arr[1]);
				startActivity(intent);
				break;
			case 31:// 活动报名入口
				JSONObject jo = (JSONObject) msg.obj;
				// An issignup of 1 fills the entry from signuplist's title1 and title2 and makes
				// it open VerifyActivity when tapped; any other value hides the entry. The click
				// listener is attached again on every such message.
				if (JSONTool.getInt(jo, "issignup") == 1) {
					JSONObject jo1 = JSONTool.getJsonObject(jo, "signuplist");
					TextView tv_a_title = (TextView) content
							.findViewById(R.id.tv_a_title);
					TextView tv_a_msg = (TextView) content
							.findViewById(R.id.tv_a_msg);
					tv_a_title.setText(JSONTool.getString(jo1, "title1"));
					tv_a_msg.setText(JSONTool.getString(jo1, "title2"));

					content.findViewById(R.id.ll_activity_enter).setVisibility(
							View.VISIBLE);
					content.findViewById(R.id.ll_activity_enter)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getActivity().startActivity(
											new Intent(getActivity(),
													VerifyActivity.class));
								}
							});
				} else {
					content.findViewById(R.id.ll_activity_enter).setVisibility(
							View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};

	private HomeActivity homeActivity;

	public RecommendFragment() {
	}

	public RecommendFragment(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (homeActivity == null) {
			homeActivity = (HomeActivity) getActivity();
		}
		content = inflater.inflate(R.layout.fragment_recommend, container,
				false);// 界面
		initWidget();// 初始化控件
		// 判断是否显示活动入口
		Business.isactivity(handler);
		return content;
	}

	private void initWidget() {
		initAdv();
		gridView1 = (GridView) content.findViewById(R.id.gridView1);
		gridView1.setAdapter(new GridAdapter());
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow GridAdapter's texts. The first three request news with fixed
				// ids passed straight to getJCBNews, and the fourth switches the home screen to
				// tab index 3.
				switch (position) {
				case 0:
					Business.getJCBNews(handler, 40);
					break;
				case 1:
					Business.getJCBNews(handler, 61);
					break;
				case 2:
					Business.getJCBNews(handler, 42);
					break;
				case 3:
					homeActivity.onTabSelected(3);
					break;

				default:
					break;
				}

			}
		});
		MyViewPager viewPager = (MyViewPager) content
				.findViewById(R.id.tab_viewPager);

		indicator = (ScrollIndicatorView) content.findViewById(R.id.tab_indicator);

		indicator.setScrollBar(new ColorBar(getActivity(), Color.rgb(123, 210,
				145), 10));

		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(getActivity(), selectColorId, unSelectColorId));

		viewPager.setOffscreenPageLimit(1);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		inflate = LayoutInflater.from(getActivity());

		// fragments is a field that outlives the view, so it is cleared before fresh tab fragments
		// are added. Without this, each rebuilt view would add three more tabs.
		fragments.clear();
		fragments.add(new RSchoolFragment(homeActivity));
		fragments.add(new RCoachFragment(homeActivity));
		fragments.add(new RNearCocahFragment(homeActivity));
		indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
	}

	private void initAdv() {

		// showAdv later refills this same list object with clear and addAll instead of assigning a
		// new one, then notifies mAdapter.
		lst = new ArrayList<HashMap<String, String>>();
		mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), lst);
		mViewPager = (ViewPager) content.findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) content
				.findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		indicator.setFillColor(Color.rgb(143, 195, 31));// 填充色
		indicator.setRadius(5);// 半径
		indicator.setEmptyColor(Color.rgb(255, 255, 255));
		mViewPager.setCurrentItem(0);

		// The carousel starts empty and is only filled once advHandler receives what 1.
		Business.getAdv(advHandler, 1);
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
		// Cancelling the timer and dropping queued what 6 messages stops the carousel from
		// advancing against a destroyed view. Setting timer to null lets showAdv start a new one
		// after the view is rebuilt.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		advHandler.removeMessages(6);
		super.onDestroyView();
	}

	class GridAdapter extends BaseArrayListAdapter {
		private String[] texts = new String[] { "报考须知", "学车流程", "交通标志", "驾考指南" };

		private int[] ivs = new int[] { R.drawable.bmxz_3x, R.drawable.xclc_3x,
				R.drawable.jtbz_3x, R.drawable.jkzn_3x };

		public GridAdapter() {
			// The grid shows one cell per entry of texts, and ivs supplies the icon at the same
			// index.
			dataSize = texts.length;
		}

		@Override
		public ViewHolder getViewHolder(View convertView, ViewGroup parent,
				int position) {
			ViewHolder holder = ViewHolder.get(getActivity(), convertView,
					parent, R.layout.gv_item_tj);
			ImageView ivPic = (ImageView) holder.findViewById(R.id.ivPic);
			TextView tvTitle = (TextView) holder.findViewById(R.id.tvTitle);
			ivPic.setImageResource(ivs[position]);
			tvTitle.setText(texts[position]);
			return holder;
		}

	}

	/** 广告自动轮播 **/

	private void showAdv(ArrayList<HashMap<String, String>> lst) {
		this.lst.clear();
		this.lst.addAll(lst);
		mAdapter.notifyDataSetChanged();
		// 设置viewpager的定时轮播
		if (timer == null) {// 只初始化一次
			// Timer(true) runs on a daemon background thread, so the task only sends what 6 to
			// advHandler, which moves the pager on the thread that created that handler.
			timer = new Timer(true);
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 6;
					advHandler.sendMessage(message);
				}
			};

			// The first tick comes after 1000 ms, then one every 5000 ms, until onDestroyView
			// cancels it.
			timer.schedule(task, 1000, 5000); // 1秒后开始调度，每隔5秒执行一次task
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// Reuses an existing tab view when one is given; the inflated tab_top root must be a
			// TextView for the cast below.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container,
						false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(TabTexts[position]);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so pages are fetched again from fragments rather than kept.
			return PagerAdapter.POSITION_NONE;
		}

	}

}
