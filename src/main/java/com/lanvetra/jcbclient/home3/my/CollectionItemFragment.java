/*
 * Shows one of three lists of items the current user follows: coaches, schools or posts, chosen by
 * the "type" argument. onCreateView inflates the layout, creates the MyService client and reads
 * type, and then init builds the list and adapter for that kind and starts its one fetch. Each
 * fetch runs on a new thread and passes the result to ResultUtils.addData on the main thread. When
 * that returns true, the adapter is refreshed. Only the list and adapter for the chosen type are
 * created; the other two stay null.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CPostAdapter;
import com.lanvetra.jcbclient.adapter.CoachAdapter;
import com.lanvetra.jcbclient.adapter.SchoolAdapter;
import com.lanvetra.jcbclient.entity.CPost;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionItemFragment extends MyBaseFragment {
	AbPullListView lv;
	CoachAdapter coachAdapter;
	List<Coach> coachList;
	SchoolAdapter schoolAdapter;
	List<School> schoolList;
	CPostAdapter cPostAdapter;
	List<CPost> cPostList;
	/**
	 * Expected to hold one of the three TYPE_ constants; any other value leaves the list with no
	 * adapter and no fetch.
	 */
	private int type;
	public static final int TYPE_COACH = 0;
	public static final int TYPE_SCHOOL = 1;
	public static final int TYPE_ARTICLE = 2;
	MyService service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		content = inflater
				.inflate(R.layout.fragment_collection, container, false);
		service = JCBApplication.getInstance().createCoreApi(MyService.class);
		// Arguments must be set before the view is created; a missing "type" key reads as 0, which
		// is TYPE_COACH.
		type = getArguments().getInt("type");
		init();
		return content;
	}

	private void init() {
		lv = (AbPullListView) content.findViewById(R.id.lv);
		// Pull to refresh and load more are both off, so the list is filled once each time the
		// view is created.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		if (type == TYPE_COACH) {
			coachList = new ArrayList<Coach>();
			coachAdapter = new CoachAdapter(coachList);
			lv.setAdapter(coachAdapter);
			getAttentionCoach();
		} else if (type == TYPE_SCHOOL) {
			schoolList = new ArrayList<School>();
			schoolAdapter = new SchoolAdapter(schoolList);
			lv.setAdapter(schoolAdapter);
			getAttentionSchool();
		} else if (type == TYPE_ARTICLE) {
			cPostList = new ArrayList<CPost>();
			cPostAdapter = new CPostAdapter(cPostList);
			lv.setAdapter(cPostAdapter);
			getConcernbyuser();
		}
	}

	void getAttentionCoach() {
		service.getAttentionCoach(JCBApplication.user.userid)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<List<Coach>>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// Errors are only logged; the list keeps its current contents and the user
						// sees no message.
						Log.e("getAttentionCoach", String.valueOf(e.getLocalizedMessage()));
					}

					@Override
					public void onNext(Result<List<Coach>> result) {
						// The adapter holds this same list object, so filling it in place and
						// calling notifyDataSetChanged updates the view without a new adapter.
						if (ResultUtils.addData(result, coachList, true)) {
							coachAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	void getAttentionSchool() {
		service.getAttentionSchool(JCBApplication.user.userid)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<List<School>>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Log.e("getAttentionSchool", String.valueOf(e.getLocalizedMessage()));
					}

					@Override
					public void onNext(Result<List<School>> result) {
						if (ResultUtils.addData(result, schoolList, true)) {
							schoolAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	
	void getConcernbyuser() {
		service.getConcernbyuser(JCBApplication.user.userid)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<List<CPost>>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Log.e("getAttentionSchool", String.valueOf(e.getLocalizedMessage()));
					}

					@Override
					public void onNext(Result<List<CPost>> result) {
						// The posts list follows the same path: cPostList is the list cPostAdapter
						// was built with, so it is refreshed in place.
						if (ResultUtils.addData(result, cPostList, true)) {
							cPostAdapter.notifyDataSetChanged();
						}
					}
				});
	}
}
