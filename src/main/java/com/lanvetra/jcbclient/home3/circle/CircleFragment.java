/*
 * Shows the circle page: an auto-rotating banner, pages of post types with up to eight per page,
 * and a list of hot posts under a translucent action bar. onCreateView inflates the layout, binds
 * the views, creates the CircleService and runs init, which sets up the banner and list adapters
 * and starts the post type and banner loads. onResume reloads the hot posts each time. Network
 * results arrive through RxJava on the main thread and refill the shared lists behind the
 * adapters, while a Timer drives banner rotation by posting messages to advHandler.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.PostAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.PostType;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home.AdvViewFragmentAdapter;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.view.ActionBarClickListener;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleFragment extends MyBaseFragment implements
		ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener {
	@Bind(R.id.pager)
	ViewPager mViewPager;
	@Bind(R.id.lv_hot_topic)
	MyListView lv_hot_topic;
	@Bind(R.id.indicator2)
	CirclePageIndicator indicator2;
	@Bind(R.id.pager2)
	ViewPager mViewPager2;
	@Bind(R.id.actionbar)
	TranslucentActionBar actionBar;
	@Bind(R.id.pullzoom_scrollview)
	TranslucentScrollView translucentScrollView;
	@Bind(R.id.lay_header)
	View zoomView;
	@Bind(R.id.indicator)
	CirclePageIndicator indicator;
	/**
	 * Backing list for the banner adapter; showAdv refills it in place so mAdapter keeps reading
	 * the same instance.
	 */
	ArrayList<HashMap<String, String>> lst;
	AdvViewFragmentAdapter mAdapter;
	CircleFragmentPagerAdapter circleAdapter;
	PostAdapter postAdapter;
	CircleService service;
	List<PostType> postTypeList = new ArrayList<PostType>();
	List<Post> topicList = new ArrayList<Post>();
	/**
	 * Holds one PostTypeFragment per page of up to eight post types; setPostType rebuilds it and
	 * CircleFragmentPagerAdapter reads it.
	 */
	List<PostTypeFragment> fList = new ArrayList<PostTypeFragment>();

	/**
	 * Receives banner data and rotation ticks: what 1 carries the banner list in msg.obj, and what
	 * 6 comes from the timer started in showAdv.
	 */
	@SuppressLint("HandlerLeak")
	private Handler advHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
				showAdv(lst);
				break;
			case 6:
				// advance the banner to the next page
				if (mAdapter.getCount() > 0) {
					// Wraps around: with 3 banners and page 2 showing, (2 + 1) % 3 gives 0, which
					// is the first page again; the count check avoids a modulo by zero before any
					// banners load.
					int Current = (mViewPager.getCurrentItem() + 1)
							% mAdapter.getCount();
					mViewPager.setCurrentItem(Current);
				}

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_circle, container,
				false);
		ButterKnife.bind(this, content);
		// The service must exist before init, since init calls getPostsType.
		service = JCBApplication.getInstance().createCoreApi(CircleService.class);
		init();

		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hot posts are fetched again on every resume, not only when the view is created.
		getPostHost();
	}

	@Override
	public void onDestroyView() {
		// Stops the rotation timer and drops any queued tick, so no message 6 moves the pager
		// after the view is gone; resetting timer to null lets showAdv start a fresh timer when
		// the view is created again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		advHandler.removeMessages(6);
		super.onDestroyView();
	}

	private void init() {
		actionBar.setData("车友圈", R.drawable.common_nav_icon_notice, "消息",
				R.drawable.carfriend_nav_icon_publish, "发布", this);
		actionBar.setNeedTranslucent(true, true);
		actionBar.setStatusBarHeight(getStatusBarHeight());
		translucentScrollView.setTranslucentChangedListener(this);
		translucentScrollView.setTransView(actionBar,
				getResources().getColor(R.color.green_main),
				SizeUtils.dip2px(getContext(), 50), SizeUtils.dip2px(getContext(), 130));
		translucentScrollView.setPullZoomView(zoomView);


		postAdapter = new PostAdapter(topicList);
		lv_hot_topic.setAdapter(postAdapter);

		// setAdv must run before Business.getAdv so that mAdapter and lst exist when banner data
		// reaches showAdv.
		setAdv();
		getPostsType();
		Business.getAdv(advHandler, 7);
	}

	private void setAdv() {
		lst = new ArrayList<HashMap<String, String>>();
		mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), lst);
		mViewPager.setAdapter(mAdapter);
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		indicator.setFillColor(Color.rgb(143, 195, 31));
		indicator.setRadius(5.0f);
		indicator.setEmptyColor(Color.rgb(255, 255, 255));
		mViewPager.setCurrentItem(0);
	}

	private void setPostType() {
		// one page per 8 post types
		int count = postTypeList.size() / 8;
		if (postTypeList.size() % 8 > 0)
			count++;
		LogTool.i("count", ":" + count);
		// Clearing first keeps repeated loads from appending duplicate pages.
		fList.clear();
		for (int i = 0; i < count; i++) {
			PostTypeFragment postTypeFragment = new PostTypeFragment();
			postTypeFragment.setData(getPostTypeList(i));
			fList.add(i, postTypeFragment);
		}
		circleAdapter = new CircleFragmentPagerAdapter(
				getChildFragmentManager());
		mViewPager2.setAdapter(circleAdapter);
		indicator2.setViewPager(mViewPager2);
		indicator2.setSnap(true);
		indicator2.setFillColor(Color.rgb(143, 195, 31));
		indicator2.setRadius(5.0f);
		indicator2.setEmptyColor(Color.rgb(255, 255, 255));
		mViewPager2.setCurrentItem(0);
	}

	/**
	 * Returns the slice for page index: eight items when more items follow, otherwise the rest of
	 * the list. With 19 types, index 2 copies items 16 to 18.
	 */
	private List<PostType> getPostTypeList(int index) {
		List<PostType> list = new ArrayList<PostType>();
		if ((index + 1) * 8 < postTypeList.size())
			for (int i = index * 8; i < (index + 1) * 8; i++) {
				list.add(postTypeList.get(i));
			}
		else
			for (int i = index * 8; i < postTypeList.size(); i++) {
				list.add(postTypeList.get(i));
			}
		return list;
	}

	Timer timer = null;

	private void showAdv(ArrayList<HashMap<String, String>> lst) {
		this.lst.clear();
		this.lst.addAll(lst);
		mAdapter.notifyDataSetChanged();
		// Only one timer runs at a time, so repeated banner loads keep a single rotation.
		if (timer == null) {
			timer = new Timer(true);
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					android.os.Message message = new android.os.Message();
					message.what = 6;
					advHandler.sendMessage(message);
				}
			};
			// Runs on the timer's daemon thread, first after 1 second and then every 5 seconds; it
			// only posts message 6, so the page change itself happens in advHandler rather than on
			// the timer thread.
			timer.schedule(task, 1000, 5000);
		}
	}

	/**
	 * Serves the prebuilt fragments from fList as pages, with empty page titles.
	 */
	class CircleFragmentPagerAdapter extends FragmentPagerAdapter {

		public CircleFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fList.get(position);
		}

		@Override
		public int getCount() {

			return fList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return "";
		}

	}

	void getPostsType() {
		service.getPostsType().subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<PostType>>>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(Result<List<PostType>> result) {
				// A non-null result with an empty list is ignored, so the current pages stay;
				// errors are dropped.
				if (result != null && !result.data.isEmpty()) {
					postTypeList.clear();
					postTypeList.addAll(result.data);
					setPostType();
				}
			}
		});
	}
	void getPostHost() {
		service.getPostHost().subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<Post>>>() {

			@Override
			public void onCompleted() {
				if (topicList.size() > 0) {

				}
			}

			@Override
			public void onError(Throwable e) {
				if (topicList.size() > 0) {

				}
			}

			@Override
			public void onNext(Result<List<Post>> result) {
				// Keeps the previous topics when the server returns an empty list.
				if (result != null && !result.data.isEmpty()) {
					topicList.clear();
					topicList.addAll(result.data);
					postAdapter.notifyDataSetChanged();

				}
			}
		});
	}
	@Override
	public void onTranslucentChanged(int transAlpha) {

	}

	@Override
	public void onLeftClick() {
		// Opens the message screen only for a logged-in user; otherwise sends the user to login
		// first.
		if (JCBApplication.user != null)
			getMyActivity().startActivity(
					new Intent(getMyActivity(), CircleMessageActivity.class));
		else getMyActivity().startActivity(
				new Intent(getMyActivity(), LoginActivity.class));
	}

	@Override
	public void onRightClick() {
		// Started through the host activity, so that activity's onActivityResult receives request
		// code 2004.
		getMyActivity().startActivityForResult(
				new Intent(getMyActivity(), PublishActivity.class), 2004);
	}

}
