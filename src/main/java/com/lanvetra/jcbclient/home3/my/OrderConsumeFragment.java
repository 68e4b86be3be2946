/*
 * One tab of OrderConsumeActivity, showing the orders from the activity's shared list that match
 * the status in its arguments. init attaches an OrderConsumeAdapter over the fragment's own list
 * and fills it right away if orders already exist. Later responses arrive when the activity calls
 * setData. Pull refresh and load-more are turned off.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.OrderConsumeAdapter;
import com.lanvetra.jcbclient.entity.OrderConsume;
import com.lanvetra.jcbclient.service.OrderService;

import java.util.ArrayList;
import java.util.List;

public class OrderConsumeFragment extends  MyBaseFragment {

	OrderConsumeAdapter adapter;
	@Bind(R.id.lv)
	AbPullListView lv;

	List<OrderConsume> list = new ArrayList<OrderConsume>();
	OrderService service;
	OrderConsumeActivity mActivity;

	int status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_list, container, false);
		ButterKnife.bind(this, content);
		service = JCBApplication.getInstance().createCoreApi(OrderService.class);
		// Requires arguments carrying "status"; getArguments() returning null would throw here,
		// and OrderConsumeActivity.setFragment sets status on every fragment it creates.
		status = getArguments().getInt("status");
		init();
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		// adapter and mActivity are assigned only when the host is OrderConsumeActivity, and
		// setData relies on both.
		if (getMyActivity() instanceof OrderConsumeActivity) {

			mActivity = (OrderConsumeActivity) getMyActivity();
			adapter = new OrderConsumeAdapter(list,mActivity);
			lv.setAdapter(adapter);
			if (mActivity.list != null) setData();
		}
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
	}

	/**
	 * Filters the activity's orders. With status -1 all are kept. With status 1 only orders whose
	 * status is 1 are kept. With status 0 only unpaid orders (status 0) are kept. For example,
	 * orders with statuses 1, 0, 2 give 3, 1 and 1 rows.
	 */
	public void setData() {
		// The list is emptied before each refill, so repeated calls do not duplicate rows.
		list.clear();
		if (status < 0) {
			list.addAll(mActivity.list);
		} else {
			if (status == 1) {
				for (OrderConsume order : mActivity.list) {
					if (order.status == 1) {
						list.add(order);
					}
				}
			} else {
				for (OrderConsume order : mActivity.list) {
					if (order.status == 0) {
						list.add(order);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

}
