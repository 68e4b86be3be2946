/*
 * Lets the user pick a driving school from a paged search and returns the choice to the caller.
 * The search key, page number, request counter and hasData flag are shared by the text watcher,
 * the pull-list callbacks and getSchoolList. Each text change stores the key, increments
 * requestId, empties the list and reloads page 1. getSchoolList captures requestId when it starts
 * and drops any reply whose id is stale, so a late answer for an older key is never appended to
 * the new results. Tapping a row sets result code 1 with the extras schoolid, school and isnobind,
 * then finishes.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择驾校：按关键字分页搜索驾校，点一行返回 schoolid、school、isnobind。
 */
public class SelectSchool3Activity extends AbsActivity implements AbOnListViewListener {

    View ll_no_empty;
    View ll_empty;
    AbPullListView lv;
    EditText et_search;

    SchoolService service;
    /**
     * Sent as the page size on every request.
     */
    final int pagesize = 20;
    int pageindex = 1;
    List<School> list = new ArrayList<>();
    SelectSchoolAdapter adapter;
    /**
     * Whether any rows have been shown; with an empty search key, it decides whether the empty
     * panel appears when a reply brings nothing.
     */
    boolean hasData = false;
    String searchkey = "";
    /**
     * Generation counter for the search key, incremented on every text change and compared in
     * onNext.
     */
    int requestId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school3);
        service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
        // Only visibility is toggled on these two panels, so they are kept as plain View fields.
        ll_no_empty = (LinearLayout) findViewById(R.id.ll_no_empty);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        lv = (AbPullListView) findViewById(R.id.lv);
        et_search = (EditText) findViewById(R.id.et_search);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        adapter = new SelectSchoolAdapter(list);
        lv.setAdapter(adapter);
        lv.setAbOnListViewListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchkey = s.toString();
                // Incremented before the new request so replies still in flight for the old key
                // are discarded. For example, typing "a" then "ab" sets ids 1 and 2; a late reply
                // for id 1 sees requestId 2 and returns without touching the list.
                requestId++;
                list.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                getSchoolList();
            }
        });
        // The first load uses the empty key, page 1 and requestId 0.
        getSchoolList();
    }

    void getSchoolList() {
        // A final copy, captured so the callback can compare it with the field's value when the
        // reply arrives.
        final int id = requestId;
        service.getSchoolList(pagesize, pageindex, searchkey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<School>>>() {
                    @Override
                    public void onCompleted() {
                        // The indicators are stopped even for stale replies, because the stale
                        // check sits only in onNext.
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<List<School>> result) {
                        // Returns before touching the list or panels, so an outdated page is not
                        // mixed into the current results.
                        if (id != requestId) {
                            return;
                        }
                        // When addData returns true, hasData is set and the list panel replaces
                        // the empty panel.
                        if (ResultUtils.addData(result, list)) {
                            hasData = true;
                            adapter.notifyDataSetChanged();
                            ll_empty.setVisibility(View.GONE);
                            ll_no_empty.setVisibility(View.VISIBLE);
                        } else if (!hasData && TextUtils.isEmpty(searchkey)) {
                            ll_empty.setVisibility(View.VISIBLE);
                            ll_no_empty.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Requests the next page for the current key; the reply is appended as long as requestId
        // has not changed meanwhile.
        pageindex++;
        getSchoolList();
    }

    @Override
    public void onRefresh() {
        // 清空搜索框会触发 afterTextChanged 重新加载第一页
        hasData = list.size() > 0;
        et_search.setText("");
        searchkey = "";
    }

    class SelectSchoolAdapter extends BaseListAdapter<School> {
        public SelectSchoolAdapter(List<School> list) {
            super(list);
        }

        @Override
        public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
            // Uses the list_item_select_coach row layout for school rows.
            ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_select_coach);
            CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
            final School obj = list.get(position);
            if (!TextUtils.isEmpty(obj.logo)) {
                Picasso.with(parent.getContext())
                        .load(obj.logo)
                        .resize(200, 200)
                        .error(R.drawable.default_img_head)
                        .placeholder(R.drawable.default_img_head)
                        .into(iv_head);
            } else {
                // Cancels any Picasso load still pending for a recycled row, so an earlier
                // school's logo cannot land in a row without one.
                Picasso.with(parent.getContext()).cancelRequest(iv_head);
                iv_head.setImageResource(R.drawable.default_img_head);
            }
            tv_name.setText("" + obj.name);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("schoolid", obj.id);
                    it.putExtra("school", obj.name);
                    it.putExtra("isnobind", obj.isnobind);
                    // The result code is 1 rather than RESULT_OK, so the caller must check for 1.
                    setResult(1, it);
                    finish();
                }
            });
            return holder;
        }
    }
}
