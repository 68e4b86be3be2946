/*
 * Shows a paged list of products for one class id and lets a logged-in user exchange one.
 * pageindex and list are shared by every load. Refresh empties the list and restarts at page 1.
 * Load more advances the page, and a failed load steps it back. The adapter reports a tapped
 * product through isExchange, which checks login and shows a confirmation dialog. Confirming sends
 * the order, and a "y" status opens the exchange record screen and closes this one.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ProductAdapter;
import com.lanvetra.jcbclient.entity.Product;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductListActivity extends AbsActivity implements
		ProductAdapter.IsExchange {

	@Bind(R.id.lv_product)
	AbPullListView lv_product;
	@Bind(R.id.tv_title)
	TextView tv_title;

	/**
	 * Pages are 1-based, five items each.
	 */
	int pageindex = 1;
	final int pagesize = 5;
	
	int classid;
	
	OkCancelDialog dialog;

	ProductAdapter adapter;
	/**
	 * This list is shared by reference with the adapter; every change is followed by
	 * notifyDataSetChanged.
	 */
	List<Product> list = new ArrayList<Product>();
	IntegralService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		ButterKnife.bind(this);
		classid = getIntent().getIntExtra("classid", 0);
		// A missing title extra shows as the text "null".
		tv_title.setText(getIntent().getStringExtra("title")+"");
		service = JCBApplication.getInstance().createCoreApi(
				IntegralService.class);
		init();
	}

	@OnClick(R.id.iv_back)
	void back() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {

		adapter = new ProductAdapter(list, this);
		lv_product.setAdapter(adapter);
		lv_product.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				// The old rows disappear before the request starts, and paging restarts at 1.
				list.clear();
				adapter.notifyDataSetChanged();
				pageindex = 1;
				getProductList();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request, and onError undoes it.
				pageindex++;
				getProductList();
			}
		});

		getProductList();
	}

	private void getProductList() {
		// classid comes from the intent (0 if absent); the two zeros are passed unchanged.
		service.getProductList(pageindex, pagesize, 0, 0,classid)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<List<Product>>>() {

					@Override
					public void onCompleted() {
						// Both indicators are stopped because either gesture may have started this
						// load.
						lv_product.stopRefresh();
						lv_product.stopLoadMore();
					}

					@Override
					public void onError(Throwable e) {
						// For example, a failed load more from page 2 to 3 sets pageindex back to
						// 2, so the next load more asks for page 3 again; it never drops below 1.
						if (pageindex > 1) {
							pageindex--;
						}
						lv_product.stopRefresh();
						lv_product.stopLoadMore();
					}

					@Override
					public void onNext(Result<List<Product>> result) {
						// An empty page appends nothing, but pageindex keeps its increment.
						if (result != null && result.data != null && !result.data.isEmpty()) {
							list.addAll(result.data);
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	private void addOrderProduct(int pid) {
		// Reached only through the dialog, which isExchange shows only after isLogin passes.
		service.addOrderProduct(pid,JCBApplication.user.userid)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<String>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Result<String> result) {
						if (result != null ) {
							if(result.info!=null)showToast(result.info);
							// The info text is toasted whatever the status; only "y" moves on to
							// the record screen.
							if(result.status!=null && result.status.equals("y")){
								startActivity(new Intent(ProductListActivity.this,ExchangeRecordActivity.class));
								finish();
							}
						}
					}
				});
	}
	
	private void showOkCancelDialog(final int pid,String name) {
		// a new dialog per product, so the message and the exchanged id match the tapped item
		dialog = new OkCancelDialog(this, new Runnable() {
			@Override
			public void run() {
				addOrderProduct(pid);
			}
		}, null);
		// For example, a product named X gives the message "是否兑换X".
		dialog.setMsg("是否兑换"+name);
		dialog.setButtonText("兑换", "取消");
		dialog.showDialog();
	}

	@Override
	public void isExchange(Product product) {
		// When not logged in, the login screen opens and no dialog is shown.
		if(isLogin()){
			showOkCancelDialog(product.id,product.name);
		}else{
			startActivity(new Intent(this,LoginActivity.class));
		}
	}

}
