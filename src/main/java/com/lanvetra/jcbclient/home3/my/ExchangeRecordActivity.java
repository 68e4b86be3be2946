/*
 * Shows the current user's points-exchange orders, loaded by a single request. Pull-to-refresh and
 * load-more are switched off, so getProductOrderList runs only once, from onCreate. It reads
 * JCBApplication.user.userid, so a user must already be set when the screen opens. Results go
 * through ResultUtils.addData into the list the adapter was built on. The progress dialog is
 * removed on completion or error.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ExchangeRecordAdapter;
import com.lanvetra.jcbclient.entity.ExchangeRecord;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 兑换记录：用户的积分兑换订单
 */
public class ExchangeRecordActivity extends AbsActivity {

    AbPullListView lv_exchange_record;
    ExchangeRecordAdapter adapter;
    IntegralService service;
    List<ExchangeRecord> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        // Created before getProductOrderList runs at the end of onCreate, which needs it.
        service = JCBApplication.getInstance().createCoreApi(IntegralService.class);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_exchange_record = (AbPullListView) findViewById(R.id.lv_exchange_record);
        adapter = new ExchangeRecordAdapter(list);
        lv_exchange_record.setAdapter(adapter);
        // With both pulls disabled and no listener registered, the list never asks for more pages
        // or a reload.
        lv_exchange_record.setPullLoadEnable(false);
        lv_exchange_record.setPullRefreshEnable(false);
        getProductOrderList();
    }

    void getProductOrderList() {
        showProgressDialog();
        service.getProductOrderList(JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<ExchangeRecord>>>() {

                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<ExchangeRecord>> result) {
                        // Unlike the other list screens here, this passes true as a third argument
                        // to addData; the list view refreshes only when the call returns true.
                        if (ResultUtils.addData(result, list, true)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
