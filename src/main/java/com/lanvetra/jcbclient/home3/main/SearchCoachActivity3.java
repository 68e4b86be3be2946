/*
 * Runs a coach search screen. Each edit to the search box resets to page 1, clears the list and
 * requests the first page of matching coaches, five per page. Pulling up loads the next page and
 * appends it to the list. requestSeq is raised on every refresh and captured by every request, so
 * results and errors from requests started before the latest refresh are skipped rather than mixed
 * into the new list. The error path steps pageindex back so a failed page can be requested again.
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CoachAdapter;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.CoachService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchCoachActivity3 extends AbsActivity implements AbOnListViewListener {
    @Bind(R.id.etSearch)
    EditText etSearch;
    @Bind(R.id.lv_coach)
    AbPullListView lv_coach;
    CoachAdapter adapter;
    String area;
    String city;
    String province;
    String searchkey;
    CoachService service;
    /**
     * Each request asks for five coaches.
     */
    final int pagesize = 5;
    int pageindex = 1;
    /**
     * This counter is compared with the value each request captured, to detect responses that a
     * newer refresh has made stale.
     */
    int requestSeq = 0;
    List<Coach> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_coach3);
        ButterKnife.bind(this);
        this.service = JCBApplication.getInstance().createCoreApi(CoachService.class);
        init();
    }

    private void init() {
        adapter = new CoachAdapter(list);
        lv_coach.setAdapter(adapter);
        lv_coach.setAbOnListViewListener(this);
        // afterTextChanged runs on every edit, including each typed character, so typing starts
        // one request per keystroke. Only the last one still matches requestSeq.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchkey = s.toString();
                onRefresh();
            }
        });
    }

    @OnClick(R.id.tv_cancle)
    void cancle(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void getCoachList() {
        // Captured at call time, so the callbacks can tell whether a refresh has happened since
        // this request was sent.
        final int seq = requestSeq;
        service.getCoachList(pagesize, pageindex, "", searchkey)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Coach>>>() {
                    @Override
                    public void onCompleted() {
                        // The loading indicators stop whether or not the response was stale.
                        lv_coach.stopLoadMore();
                        lv_coach.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getCoachList", "getCoachList failed", e);
                        if (seq != requestSeq) {
                            return;
                        }
                        // Example: load-more raised pageindex from 2 to 3 and the request failed.
                        // The value goes back to 2, so the next load-more asks for page 3 again.
                        // Page 1 is never stepped below 1.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        lv_coach.stopLoadMore();
                        lv_coach.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<List<Coach>> coaches) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (coaches != null) {
                            // Appends rather than replaces, because onRefresh has already cleared
                            // the list for page 1.
                            list.addAll(coaches.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page number rises before the fetch, and onError undoes the rise if the request
        // fails.
        pageindex++;
        getCoachList();
    }

    @Override
    public void onRefresh() {
        pageindex = 1;
        // requestSeq is raised before the list is cleared, so any response still in flight is
        // ignored instead of refilling the new list.
        requestSeq++;
        list.clear();
        adapter.notifyDataSetChanged();
        getCoachList();
    }
}
