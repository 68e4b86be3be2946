/*
 * Shows the signed-in user's coupons in a list with pull gestures turned off. The list is reloaded
 * from MyService each time the activity resumes, behind a progress dialog. A tap on tv_get_coupons
 * opens GetCouponsActivity, and coming back from it resumes this activity, which runs a fresh
 * load.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CouponsAdapter;
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.MyService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCouponsActivity extends AbsActivity{

    @Bind(R.id.lv_coupons)
    AbPullListView lv_coupons;
    CouponsAdapter adapter;
    MyService service;
    /**
     * Backing list shared with the adapter; it is refilled in place on each successful load.
     */
    List<Coupons> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ButterKnife.bind(this);
        service= JCBApplication.getInstance().createCoreApi(MyService.class);
        init();
    }

    private void init(){
        adapter=new CouponsAdapter(list);
        lv_coupons.setAdapter(adapter);
        // Both pull gestures are disabled, so onResume is the only path that loads data.
        lv_coupons.setPullLoadEnable(false);
        lv_coupons.setPullRefreshEnable(false);
    }

    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }

    @OnClick(R.id.tv_get_coupons)
    void get_coupons(){
        startActivity(new Intent(MyCouponsActivity.this,GetCouponsActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to this screen.
        getUserCoupons();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void getUserCoupons() {
        // The progress dialog is removed in onCompleted or onError, whichever ends the request.
        showProgressDialog();
        service.getUserCoupons(JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Coupons>>>() {

                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<Coupons>> result) {
                        // A null result or an empty list leaves the coupons already shown in place
                        // instead of clearing them.
                        if (result != null&&!result.data.isEmpty()) {
                            // Clear then addAll replaces the contents, so repeated resumes do not
                            // duplicate coupons.
                            list.clear();
                            list.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
