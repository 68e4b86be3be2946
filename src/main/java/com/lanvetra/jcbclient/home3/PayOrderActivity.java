/*
 * Payment screen: shows the order passed in the intent and, when the pay button is tapped, asks
 * OtherService for a payment page address and opens it in the embedded WebView. loadPayUrl is
 * static and takes the activity and WebView as arguments, so another screen can reuse the same
 * request. The request runs on a new thread and its callbacks on the main thread, where the
 * loading dialog and toasts are handled.
 */
package com.lanvetra.jcbclient.home3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付订单：显示订单名称和金额，向服务器取支付页地址并在 WebView 中打开。
 * 是否已付由服务器记录，本界面不改订单状态。
 */
public class PayOrderActivity extends AbsActivity {
    Order order;
    WebView wv_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // The caller must pass an Order under key "order"; the views below read its fields right
        // away.
        order = (Order) getIntent().getSerializableExtra("order");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("支付订单");
        ((TextView) findViewById(R.id.tv_name)).setText("" + order.name);
        ((TextView) findViewById(R.id.tv_orderbh)).setText("订单号：" + order.orderbh);
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + order.paymoney);
        wv_pay = (WebView) findViewById(R.id.wv_pay);
        // JavaScript is on, and a plain WebViewClient keeps the payment page and its redirects
        // inside this WebView instead of handing them to a browser.
        wv_pay.getSettings().setJavaScriptEnabled(true);
        wv_pay.setWebViewClient(new WebViewClient());
        ((TextView) findViewById(R.id.tv_pay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayUrl();
            }
        });
    }

    void getPayUrl() {
        loadPayUrl(this, wv_pay, order.orderbh, order.paymoney, order.ordertype);
    }

    /** 向服务器取订单的支付页地址，在 wv 中打开；school.PayWayActivity 也用它 */
    public static void loadPayUrl(final AbsActivity a, final WebView wv, String orderbh, float money, int type) {
        // The dialog and toasts go through the passed activity, so it must still be alive when the
        // callbacks arrive.
        a.showProgressDialog();
        // Sends the order number, amount, this device's IPv4 address and order type.
        JCBApplication.getInstance().createCoreApi(OtherService.class)
                .get_ccbpay_url(orderbh, money, getIp(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                        a.removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure the dialog closes and a generic message is
                        // shown.
                        a.removeProgressDialog();
                        a.showToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        // Loads the page only when the result succeeded and carries a non-empty
                        // URL; otherwise the server's info text, if any, is shown instead.
                        if (ResultUtils.isSucceed(result) && !TextUtils.isEmpty(result.data)) {
                            wv.loadUrl(result.data);
                        } else if (result != null && !TextUtils.isEmpty(result.info)) {
                            a.showToast(result.info);
                        }
                    }
                });
    }

    /** 本机 IPv4 地址，取不到时为空串 */
    private static String getIp() {
        try {
            // The first non-loopback IPv4 address in interface order is returned; IPv6 and
            // loopback addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }
}
