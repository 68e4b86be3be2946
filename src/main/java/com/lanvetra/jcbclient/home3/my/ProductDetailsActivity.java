/*
 * Shows one product fetched by id from the integral service and lets the user go on to order it.
 * onCreate binds views, reads the id extra and builds the service, then init enables JavaScript in
 * the WebView and starts the fetch. The response arrives on the main thread, is stored in
 * productInfo and fills the views. exchange depends on that stored product.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ProductInfo;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.HtmlUtil;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailsActivity extends AbsActivity {

	@Bind(R.id.iv_pic)
	ImageView iv_pic;
	@Bind(R.id.tv_product_name)
	TextView tv_product_name;
	@Bind(R.id.wb_text)
	WebView wb_text;
	@Bind(R.id.tv_notice)
	TextView tv_notice;
	@Bind(R.id.tv_score)
	TextView tv_score;
	@Bind(R.id.tv_postage)
	TextView tv_postage;
	
	ProductInfo productInfo;
	IntegralService service;
	
	int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);
		// Binding must follow setContentView because views are looked up in the inflated layout;
		// init then uses wb_text, so it must come after binding.
		ButterKnife.bind(this);
		// Defaults to 0 when the intent has no "id" extra.
		id = getIntent().getIntExtra("id", 0);
		service = JCBApplication.getInstance().createCoreApi(IntegralService.class);
		init();
	}

	@OnClick(R.id.iv_back)
	void back(){
		finish();
	}
	@OnClick(R.id.tv_exchange)
	void exchange(){
		// A tap before the response has been stored does nothing.
		if (productInfo == null) return;
		// Passes the loaded product's id and name, not the intent's id.
		startActivity(new Intent(this,AddProductOrderActivity.class).putExtra("id", productInfo.id).putExtra("name", productInfo.name));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		WebSettings webSettings = wb_text.getSettings();
		// Set before any content is loaded, so scripts inside the product content that setData
		// loads can run.
		webSettings.setJavaScriptEnabled(true);
		getOneProduct();
	}

	private void setData() {
		// The image is requested only for a non-empty URL, then resized to 200x200 and
		// center-cropped, with a loading placeholder and an error drawable on failure.
		if(!TextUtils.isEmpty(productInfo.img))Picasso.with(this)
				.load(productInfo.img).resize(200, 200).centerCrop()
				.error(R.drawable.img_load_error)
				.placeholder(R.drawable.img_loading).into(iv_pic);
		
		// Concatenating with "" turns a null name into the text "null".
		tv_product_name.setText(productInfo.name+"");
		// For example, a score of 120 is shown as "120点".
		tv_score.setText(productInfo.score+"点");
		tv_postage.setText("邮费："+productInfo.yunfei);
		tv_notice.setText(Html.fromHtml(productInfo.explain));
		// The content is wrapped by HtmlUtil.getHtmlData and loaded as UTF-8 HTML with no base
		// URL.
		wb_text.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(productInfo.content), "text/html", "utf-8", null);
	}

	private void getOneProduct() {
		// The call runs on a new thread; callbacks come back on the main thread so setData may
		// touch views.
		service.getOneProduct(id).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<ProductInfo>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Result<ProductInfo> result) {
						// A null result or missing data leaves productInfo and the views
						// unchanged.
						if (result != null && result.data!=null) {
							productInfo = result.data;
							setData();
						}
					}
				});
	}

}
