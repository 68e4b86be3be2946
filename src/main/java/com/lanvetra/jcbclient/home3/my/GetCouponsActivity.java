/*
 * Lists the coupons the current user can claim for free and lets the user claim one.
 * getFreeCoupons runs once from onCreate, and its result replaces the list contents. A claim
 * reaches getCoupons through GetCouponsAdapter.IGetCoupons and sends the user id with the coupon's
 * GUID. ResultUtils.isSucceed then handles the reply with this activity as context. Both requests
 * share the progress dialog and read JCBApplication.user.userid. The list is not reloaded after a
 * claim.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.GetCouponsAdapter;
import com.lanvetra.jcbclient.entity.CouponsFree;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 领取优惠券：列出可免费领取的优惠券，点“领取”领到自己名下
 */
public class GetCouponsActivity extends AbsActivity implements GetCouponsAdapter.IGetCoupons {

    ListView lv_coupons;
    GetCouponsAdapter adapter;
    MyService service;
    List<CouponsFree> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupons);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("领取优惠券");
        lv_coupons = (ListView) findViewById(R.id.lv_coupons);
        adapter = new GetCouponsAdapter(list);
        lv_coupons.setAdapter(adapter);
        service = JCBApplication.getInstance().createCoreApi(MyService.class);
        getFreeCoupons();
    }

    void getFreeCoupons() {
        showProgressDialog();
        service.getFreeCoupons(JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<CouponsFree>>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<CouponsFree>> result) {
                        // Clearing first makes each result replace the old rows. The adapter is
                        // notified whatever addData returns, so an empty or failed result shows an
                        // empty list.
                        list.clear();
                        ResultUtils.addData(result, list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void getCoupons(CouponsFree couponsFree) {
        showProgressDialog();
        service.getAFreeCoupons(JCBApplication.user.userid, couponsFree.GUID).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        // The return value is ignored and the list is not fetched again, so the
                        // claimed coupon stays on screen.
                        ResultUtils.isSucceed(result, GetCouponsActivity.this);
                    }
                });
    }
}
