/*
 * Shows the current user's service messages in a single load: onCreate wires the list view to the
 * shared list field, turns off pull-to-refresh and load-more, and fetches once. The request runs
 * on a new thread and its callbacks on the main thread. The loading dialog closes on completion or
 * error, and rows appear after addData fills list and the adapter is notified.
 */
package com.lanvetra.jcbclient.home3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ServiceMessageAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.ServiceMessage;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务消息：当前用户的服务消息列表
 */
public class ServiceMessageActivity extends AbsActivity {

    AbPullListView lv_message;
    ServiceMessageAdapter adapter;
    MyService service;
    /**
     * Shared with the adapter, so filling it and calling notifyDataSetChanged is what shows the
     * rows.
     */
    List<ServiceMessage> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_message);
        service = JCBApplication.getInstance().createCoreApi(MyService.class);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_message = (AbPullListView) findViewById(R.id.lv_message);
        adapter = new ServiceMessageAdapter(list);
        lv_message.setAdapter(adapter);
        // Both pull gestures are off, so there is no paging; the single request is all that is
        // shown.
        lv_message.setPullLoadEnable(false);
        lv_message.setPullRefreshEnable(false);
        getServiceMessages();
    }

    void getServiceMessages() {
        showProgressDialog();
        // Reads userid from JCBApplication.user, so a user must be logged in.
        service.getServiceMessages(JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<ServiceMessage>>>() {

                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<ServiceMessage>> result) {
                        // Passes true as the third argument, the same value CircleMessageActivity
                        // passes when it reloads page 1.
                        if (ResultUtils.addData(result, list, true)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
