/*
 * Payment method screen: shows the order name, number and amount, and tracks the chosen method in
 * type as the three icons are tapped. On commit it hands the WebView, order number, amount and
 * type to PayOrderActivity.loadPayUrl. Only the three icons and the commit button are wired to
 * onClick.
 */
package com.lanvetra.jcbclient.school;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.PayOrderActivity;

/**
 * 选择支付方式：订单号 OutTradeNo，金额取 BusinessData.MyOrderData.pay。
 * 选定方式后向服务器取支付页并在 WebView 中打开；是否已付由服务器记录，这里不改订单状态。
 */
public class PayWayActivity extends AbsActivity implements View.OnClickListener {
	/** 1 支付宝，2 微信，3 银行卡 */
	private int type = 1;
	private ImageView iv_alipay, iv_wechat, iv_bank_card;
	private WebView wv_pay;
	private String orderbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way);
		findBaseView();
		tvTitle.setText("选择支付方式");
		// Order number that is shown on screen and passed on to loadPayUrl.
		orderbh = getIntent().getStringExtra("OutTradeNo");
		// A missing "pay_name" shows the default label instead.
		String payName = getIntent().getStringExtra("pay_name");
		((TextView) findViewById(R.id.tvName)).setText(payName != null ? payName : "报名费");
		((TextView) findViewById(R.id.tvNum)).setText("订单号：" + orderbh);
		((TextView) findViewById(R.id.tvPay)).setText("￥" + BusinessData.MyOrderData.pay);
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
		iv_bank_card = (ImageView) findViewById(R.id.iv_bank_card);
		iv_alipay.setOnClickListener(this);
		iv_wechat.setOnClickListener(this);
		iv_bank_card.setOnClickListener(this);
		// Matches the default type 1, so the icons and the state agree before any tap.
		iv_alipay.setSelected(true);
		wv_pay = (WebView) findViewById(R.id.wv_pay);
		// JavaScript is enabled and a plain WebViewClient is set, so the loaded pay page can run
		// its scripts and its links open inside this WebView.
		wv_pay.getSettings().setJavaScriptEnabled(true);
		wv_pay.setWebViewClient(new WebViewClient());
		((Button) findViewById(R.id.btnCommit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_alipay:
			type = 1;
			break;
		case R.id.iv_wechat:
			type = 2;
			break;
		case R.id.iv_bank_card:
			type = 3;
			break;
		case R.id.btnCommit:
			getPayUrl();
			// Returns early, so the commit button leaves the icon selection unchanged.
			return;
		}
		// Exactly one icon stays selected, the one matching type.
		iv_alipay.setSelected(type == 1);
		iv_wechat.setSelected(type == 2);
		iv_bank_card.setSelected(type == 3);
	}

	void getPayUrl() {
		PayOrderActivity.loadPayUrl(this, wv_pay, orderbh, BusinessData.MyOrderData.pay, type);
	}
}
