/*
 * Lists the coaches free for the time slots passed as the "data" extra, and books the coach the
 * user picks. onCreate sends a user who is not logged in to LoginActivity; otherwise init attaches
 * the adapter to the shared list and fetches page 1. getCoach calls the service on a new thread
 * and handles results on the main thread. onLoadMore and onRefresh change pageindex and the list
 * before fetching again. commit stores the chosen coach id and shows ll_total; tv_confirm posts
 * the user id and the parsed slots, then returns result 2002 on success.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.FreeCoachPriceAdapter;
import com.lanvetra.jcbclient.entity.FreeCoach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.lanvetra.jcbclient.uiutils.GsonUtil;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAppointmentTime2CoachActivity extends AbsActivity implements AbOnListViewListener, FreeCoachPriceAdapter.IFreeCoachPriceAdapter {
    @Bind(R.id.ll_total)
    View ll_total;
    @Bind(R.id.ll_empty)
    View ll_empty;
    @Bind(R.id.lvList)
    AbPullListView lv = null;
    FreeCoachPriceAdapter adapter;
    @Bind(R.id.ll_no_empty)
    View ll_no_empty;
    /**
     * Pages are 1-based and hold 20 rows each; pageindex always names the page most recently
     * requested.
     */
    int pageindex = 1, pagesize = 20;
    List<FreeCoach> list = new ArrayList<>();
    AbsFragmentActivity mActivity;
    String data, times;
    User user;
    int appoint_type;
    AppointmentService service;
    /**
     * Set once any page has added rows, so a later empty page leaves the list showing instead of
     * switching to the empty view.
     */
    boolean hasData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment_time2coach);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);
        if (JCBApplication.user != null) {
            user = JCBApplication.user;
        } else {
            // Finishing and returning skips init, whose getCoach reads user.userid.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init() {
        // Raw slot string; getCoach sends it as is, and tv_confirm parses it as a JSON array.
        data = getIntent().getStringExtra("data");
        // The adapter wraps this same list instance, so list changes show after
        // notifyDataSetChanged.
        adapter = new FreeCoachPriceAdapter(list);
        lv.setAdapter(adapter);
        lv.setAbOnListViewListener(this);
        getCoach();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    void getCoach() {
        service.getAppointmentCoachByTime(user.userid, data, pageindex, pagesize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<FreeCoach>>>() {
            @Override
            public void onCompleted() {
                lv.stopLoadMore();
                lv.stopRefresh();
            }

            @Override
            public void onError(Throwable t) {
                // Undoes the increment from onLoadMore so the failed page is asked for again: a
                // failure on page 3 sets pageindex back to 2, and the next load more requests 3.
                // Page 1 is never decremented.
                if (pageindex > 1) {
                    pageindex--;
                }
                lv.stopLoadMore();
                lv.stopRefresh();
            }

            @Override
            public void onNext(Result<List<FreeCoach>> res) {
                // When addData returns true the rows view is shown; when it returns false the
                // empty view appears only if no earlier page had data.
                if (ResultUtils.addData(res, list)) {
                    ll_empty.setVisibility(View.GONE);
                    ll_no_empty.setVisibility(View.VISIBLE);
                    hasData = true;
                    adapter.notifyDataSetChanged();
                } else if (!hasData) {
                    ll_empty.setVisibility(View.VISIBLE);
                    ll_no_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        pageindex++;
        getCoach();
    }

    @Override
    public void onRefresh() {
        // Reset before clearing, so a refresh that comes back empty shows the empty view.
        hasData = false;
        list.clear();
        adapter.notifyDataSetChanged();
        // Reset after clearing, so the new fetch starts again from the first page.
        pageindex = 1;
        getCoach();
    }

    /**
     * Coach id chosen through commit; it keeps the int default of 0 until commit runs, and
     * tv_confirm sends whatever is stored here.
     */
    int jlid;

    @Override
    public void commit(int id) {
        // Adapter callback; a second pick replaces the stored id, and ll_total is made visible
        // only once.
        this.jlid = id;
        if (ll_total.getVisibility() != View.VISIBLE)
            ll_total.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_confirm)
    void tv_confirm() {
        showProgressDialog("正在预约…");
        // This local shadows the field, so the slot string is read as this.data.
        JsonObject data = new JsonObject();
        JsonArray jarr = GsonUtil.jsonArrayStringToJsonArray(this.data);
        data.addProperty("userid", JCBApplication.user.userid);
        data.add("data", jarr);
        service.addAppointment(jlid, data.toString()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {
            @Override
            public void onCompleted() {
                // The progress dialog is removed on both completion and error, so a failed request
                // does not leave it showing.
                removeProgressDialog();
            }

            @Override
            public void onError(Throwable t) {
                removeProgressDialog();
            }

            @Override
            public void onNext(Result<String> res) {
                if (ResultUtils.isSucceed(res, AddAppointmentTime2CoachActivity.this)) {
                    // Result code 2002 with extra success=true tells the caller the booking went
                    // through; on failure the activity stays open.
                    setResult(2002, new Intent().putExtra("success", true));
                    finish();
                }
            }
        });
    }

}
