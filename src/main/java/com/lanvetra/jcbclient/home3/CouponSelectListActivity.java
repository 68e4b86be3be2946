/*
 * Coupon picker: on create it reads the order price from the intent, asks MyService for the
 * coupons usable at that price and shows them, and tapping a row returns that coupon to the
 * caller. list is shared with the adapter, so the response is added into it and
 * notifyDataSetChanged redraws the rows. The request runs on a new thread and its callbacks on the
 * main thread, where the loading dialog is closed on both completion and error.
 */
package com.lanvetra.jcbclient.home3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CouponsAdapter;
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择优惠券：列出本单可用的优惠券，点一张以结果码 3003 返回（extra "coupon"）
 */
public class CouponSelectListActivity extends AbsActivity {
    ListView lv_coupons;
    CouponsAdapter adapter;
    /**
     * The same instance is handed to the adapter, so a row's position in the list view is its
     * index here.
     */
    List<Coupons> list = new ArrayList<>();
    MyService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select_list);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("选择优惠券");
        lv_coupons = (ListView) findViewById(R.id.lv_coupons);
        adapter = new CouponsAdapter(list, true);
        lv_coupons.setAdapter(adapter);
        lv_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result code 3003 plus the coupon under key "coupon"; the caller reads these in
                // onActivityResult.
                setResult(3003, new Intent().putExtra("coupon", list.get(position)));
                finish();
            }
        });
        service = JCBApplication.getInstance().createCoreApi(MyService.class);
        // price is 0 when the caller passes no price extra.
        getCoupons(getIntent().getFloatExtra("price", 0));
    }

    void getCoupons(float price) {
        showProgressDialog();
        // Needs a logged-in user, because userid is read from JCBApplication.user.
        service.get_addorder_coupon(JCBApplication.user.userid, price).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Coupons>>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list stays as it was and no message is shown.
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<Coupons>> result) {
                        // Redraws only when addData reports that data was added.
                        if (ResultUtils.addData(result, list)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
