/*
 * Searches driving schools by keyword and the device's location, showing paged results in a pull
 * list. onCreate binds the views and creates the service, and init connects the list and the
 * search box. Each text change calls onRefresh, which cancels the request still pending, resets to
 * page one and fetches again; onLoadMore fetches the next page. getSchoolList runs the request on
 * a new thread and handles its result on the main thread, appending to list, which the adapter
 * shows.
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
import com.lanvetra.jcbclient.adapter.SchoolAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.uiutils.MyLocation;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchSchoolActivity3 extends AbsActivity implements AbOnListViewListener {
    @Bind(R.id.lv_school)
    AbPullListView lv_school;
    @Bind(R.id.etSearch)
    EditText etSearch;

    SchoolAdapter adapter;

    String area;// 所在地区
    String city;// 所在城市
    String province;// 所在省
    String searchkey;// 搜索关键词

    /**
     * Number of schools asked for in each request.
     */
    final int pagesize = 5;// 分页数量
    int pageindex = 1;// 页码
    List<School> list = new ArrayList<>();
    SchoolService service;
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school3);
        // Must run before init, which uses the bound lv_school and etSearch.
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
        init();
    }

    @OnClick(R.id.tv_cancle)
    public void cancleOnClick(View v) {
        finish();
    }

    private void init() {
        adapter = new SchoolAdapter(list);
        lv_school.setAdapter(adapter);
        lv_school.setAbOnListViewListener(this);

        // Nothing is fetched in onCreate, so the list stays empty until the search text first
        // changes.
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchkey = s.toString();
                onRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSchoolList() {
        // Reads MyLocation's coordinates at the moment each request is made.
        subscription = service.getSchoolList(pagesize, pageindex, searchkey, MyLocation.latitude, MyLocation.longitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<School>>>() {
                    @Override
                    public void onNext(Result<List<School>> result) {
                        // A null or empty result adds nothing, and pageindex is not stepped back
                        // in that case.
                        if (result != null && result.data != null && result.data.size() > 0) {
                            list.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        lv_school.stopLoadMore();
                        lv_school.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getSchoolList", String.valueOf(e.getLocalizedMessage()));
                        // On failure the page counter steps back so the next load-more asks for
                        // the same page again; it never drops below 1.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        lv_school.stopLoadMore();
                        lv_school.stopRefresh();
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; onError undoes the step if the request fails.
        pageindex++;
        getSchoolList();
    }

    @Override
    public void onRefresh() {
        pageindex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        // Unsubscribing stops a slower response for the old keyword from being appended after the
        // list has been cleared.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        getSchoolList();
    }
}
