/*
 * Shows discount packages in a pull-to-refresh list, ten per page. pageindex is the shared state:
 * onRefresh resets it to 1, onLoadMore increments it, and getPackages always requests whatever
 * pageindex holds, so callers set the page before fetching. The callback clears the list for page
 * 1 and appends for later pages. On error an advanced page number is stepped back, so the next
 * load-more asks for the same page again. Both completion and error stop the refresh and load-more
 * indicators.
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.DiscountPackageAdapter;
import com.lanvetra.jcbclient.entity.DiscountPackage;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.OtherService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 优惠套餐列表，分页加载，点一行进入套餐详情
 */
public class DiscountPackageActivity extends AbsActivity implements AbOnListViewListener {
    AbPullListView lv_package;
    DiscountPackageAdapter adapter;
    /**
     * Sent unchanged with every page request.
     */
    final int pagesize = 10;// 分页数量
    int pageindex = 1;// 页码
    List<DiscountPackage> list = new ArrayList<>();
    OtherService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_package);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("优惠套餐");
        lv_package = (AbPullListView) findViewById(R.id.lv_package);
        adapter = new DiscountPackageAdapter(list);
        lv_package.setAdapter(adapter);
        // Routes the list's pull-down and pull-up gestures to onRefresh and onLoadMore here.
        lv_package.setAbOnListViewListener(this);
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
        getPackages();
    }

    private void getPackages() {
        service.getDiscountPackages(pagesize, pageindex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<DiscountPackage>>>() {
                    @Override
                    public void onNext(Result<List<DiscountPackage>> result) {
                        // 第一页替换旧数据，之后的页追加
                        if (pageindex == 1) {
                            list.clear();
                        }
                        // A null result or null data still falls through to notifyDataSetChanged,
                        // so a failed first page leaves an empty list after the clear above.
                        if (result != null && result.data != null) {
                            list.addAll(result.data);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCompleted() {
                        lv_package.stopRefresh();
                        lv_package.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadMore: if loading moves the page from 2
                        // to 3 and fails, it goes back to 2, and the next pull-up requests page 3
                        // again. Page 1 is never decremented.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        lv_package.stopRefresh();
                        lv_package.stopLoadMore();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next onNext clear the old rows before adding.
        pageindex = 1;
        getPackages();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so getPackages sees the new page; onError reverts it.
        pageindex++;
        getPackages();
    }
}
