/*
 * Shows the user's consumption orders in three tabs and handles the cancel and pay requests coming
 * from the list rows. init links the ScrollIndicatorView to the ViewPager through
 * IndicatorViewPager. Each onResume calls getOrderByuser, whose result goes into the public list
 * that every OrderConsumeFragment filters. The tab fragments are created only on the first
 * non-empty response, so the pager has no pages before it.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.OrderConsumeAdapter;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.OrderConsume;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.service.OrderService;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *	消费订单
 */
public class OrderConsumeActivity extends AbsFragmentActivity implements
		OrderConsumeAdapter.ICancelOrderConsume {

	@Bind(R.id.moretab_viewPager)
	ViewPager viewPager;
	@Bind(R.id.moretab_indicator)
	ScrollIndicatorView indicator;
	IndicatorViewPager indicatorViewPager;
	MyAdapter adapter;
	OrderService service;

	/**
	 * Shared by every tab through OrderConsumeFragment.setData; it stays null until a non-empty
	 * response arrives.
	 */
	public List<OrderConsume> list;
	List<OrderConsumeFragment> fragments = new ArrayList<OrderConsumeFragment>();
	String[] texts = { "全部", "待付款", "已购买" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_consume);
		ButterKnife.bind(this);
		service = JCBApplication.getInstance().createCoreApi(OrderService.class);
		init();
	}

	@Override
	protected void onResume() {
		getOrderByuser();
		super.onResume();
	}

	private void init() {
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));
		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(this, selectColorId, unSelectColorId));
		// A limit of three keeps all three tabs alive, so their views still exist when new orders
		// arrive and can be refreshed in place.
		viewPager.setOffscreenPageLimit(3);

		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		adapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(adapter);
	}

	@OnClick(R.id.iv_back)
	void back() {
		this.finish();
	}

	private void setFragment() {
		fragments.clear();
		for (int i = 0; i < texts.length; i++) {
			OrderConsumeFragment f = new OrderConsumeFragment();
			Bundle bundle = new Bundle();
			// Tab 0 maps to -1 (every order), tab 1 to 0 (status-0 orders) and tab 2 to 1
			// (status-1 orders), matching the titles in texts.
			bundle.putInt("status", i - 1);
			f.setArguments(bundle);
			fragments.add(f);
		}
		// getCount reads fragments.size(), so this call takes the pager from zero pages to three.
		adapter.notifyDataSetChanged();
	}

	private void getOrderByuser() {
		// Expects a signed-in user, because userid is read from JCBApplication.user directly.
		service.getOrderByuser(JCBApplication.user.userid)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<List<OrderConsume>>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(final Result<List<OrderConsume>> result) {
						// Null or empty data is ignored, and so are errors; list, the tabs and
						// their rows keep their previous contents.
						if (result != null && result.data != null && !result.data.isEmpty()) {
							list = result.data;
							if (fragments.isEmpty()) {
								setFragment();
							}
							for (OrderConsumeFragment f : fragments) {
								// Fragments with no view yet are skipped, because their own init
								// reads list once it is set.
								if (f.getView() != null) {
									f.setData();
								}
							}
						}
					}
				});
	}

	class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tab_top, container,
						false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(texts[position]);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed on
			// notifyDataSetChanged, so it rebuilds the pages from getFragmentForPage.
			return PagerAdapter.POSITION_NONE;
		}
	}

	@Override
	public void cancelOrder(OrderConsume obj) {
		showProgressDialog("正在取消……");
		// Orders of type 1 are cancelled through cancelOrder and every other type through
		// add_order_cancel; both replies go to cancelOrderObserver.
		if (obj.ordertype == 1) {
			service.cancelOrder(obj.orderbh)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(cancelOrderObserver);
		} else {
			service.add_order_cancel(obj.orderbh)
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(cancelOrderObserver);
		}
	}

	/**
	 * One observer serves both cancel calls. onCompleted or onError removes the progress dialog
	 * opened in cancelOrder, and onNext shows the server's info text.
	 */
	private Observer<Result<String>> cancelOrderObserver = new Observer<Result<String>>() {

		@Override
		public void onCompleted() {
			removeProgressDialog();
		}

		@Override
		public void onError(Throwable e) {
			LogTool.e("cancelOrder", e.getLocalizedMessage());
			removeProgressDialog();
		}

		@Override
		public void onNext(Result<String> result) {
			if (result != null) {
				if (!TextUtils.isEmpty(result.info)) {
					showToast(result.info);
				}
				// Only the status "y" reloads the orders; any other value, including null, leaves
				// the current list in place.
				if (result.status != null && result.status.equals("y"))
					getOrderByuser();
			}
		}
	};

	@Override
	public void payOrder(OrderConsume obj) {
		// Only the order number, name, amount and type are copied into the Order passed to
		// PayOrderActivity under "order".
		Order order = new Order();
		order.orderbh = obj.orderbh;
		order.name = obj.name;
		order.paymoney = obj.paymoney;
		order.ordertype = obj.ordertype;
		startActivity(new Intent(this, PayOrderActivity.class).putExtra("order",
				order));
	}
}
