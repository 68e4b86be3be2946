/*
 * Provides a paged, searchable coach picker for the school whose id arrives in the "schoolId"
 * extra (0 if absent). getCoachList fetches pages of 20 by school, search key and page index and
 * adds them to the list that SelectCoachAdapter shows. Each edit of the search box clears the
 * list, goes back to page 1 and bumps requestId, so replies started for an earlier key are
 * ignored. Load-more fetches the next page and steps back on failure. Tapping a row returns that
 * coach's details with result code 1002 and closes the screen.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.CoachService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCoach3Activity extends AbsActivity implements AbOnListViewListener {

    @Bind(R.id.ll_no_empty)
    View ll_no_empty;
    @Bind(R.id.ll_empty)
    View ll_empty;
    @Bind(R.id.lv)
    AbPullListView lv = null;
    @Bind(R.id.et_search)
    EditText et_search;

    CoachService service;
    final int pagesize = 20;
    /**
     * Pages are counted from 1; onLoadMore increments before requesting, and onError undoes the
     * increment so the next attempt asks for the same page.
     */
    int pageindex = 1;
    List<Coach> list = new ArrayList();
    SelectCoachAdapter adapter;
    int schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coach3);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(com.lanvetra.jcbclient.service.CoachService.class);
        schoolId = getIntent().getIntExtra("schoolId", 0);
        init();
    }

    /**
     * hasData records whether any page has added rows since the last refresh; the empty view is
     * shown only while it is false and no search key is set.
     */
    boolean hasData = false;

    private void init() {
        adapter = new SelectCoachAdapter(list);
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
                // The key is stored before requestId is bumped and the fetch starts. For example,
                // typing "a" then "ab" moves requestId from 0 to 1 to 2, so a late reply tagged 1
                // is dropped.
                searchkey = s.toString();
                requestId++;
                list.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                getCoachList();
            }
        });
        getCoachList();
    }

    String searchkey = "";
    int requestId = 0;

    @OnClick(R.id.iv_back)
    void back() {
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    void getCoachList() {
        // The id is captured when the request starts and compared when the reply arrives, to
        // detect that a newer search has begun meanwhile.
        final int id = requestId;
        service.getCoachList(schoolId, searchkey, pagesize, pageindex)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中进行
                .subscribe(new Observer<Result<List<Coach>>>() {
                    @Override
                    public void onCompleted() {
                        // Both indicators are stopped because this method serves load-more as well
                        // as the initial and search loads.
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A page is given back only if the failing request is still current and
                        // went past page 1. For example, a failed load of page 2 resets pageindex
                        // to 1, while a stale failure leaves a newer search's page alone.
                        if (id == requestId && pageindex > 1) {
                            pageindex--;
                        }
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<List<Coach>> result) {
                        if (id != requestId) {
                            return;
                        }
                        if (ResultUtils.addData(result, list)) {
                            hasData = true;
                            adapter.notifyDataSetInvalidated();
                            ll_empty.setVisibility(View.GONE);
                            ll_no_empty.setVisibility(View.VISIBLE);
                        } else {
                            // When a search key is set and nothing comes back, both views keep
                            // their previous state, so the list area stays visible over a cleared
                            // list.
                            if (!hasData && TextUtils.isEmpty(searchkey)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_no_empty.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        pageindex++;
        getCoachList();
    }

    @Override
    public void onRefresh() {
        // Nothing is fetched here directly. Clearing the text fires afterTextChanged, which clears
        // the list and reloads page 1; an empty reply then shows the empty view.
        hasData = false;
        et_search.setText("");
        searchkey = "";
    }


    class SelectCoachAdapter extends BaseListAdapter<Coach> {
        public SelectCoachAdapter(List<Coach> list) {
            super(list);
        }

        @Override
        public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
            // Rows are built from a reused or new view through ViewHolder.get, and each row is
            // bound from the coach at its position.
            ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_select_coach);
            CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
            final Coach obj = list.get(position);
            if (!TextUtils.isEmpty(obj.logo)) {
                Picasso.with(parent.getContext())
                        .load(obj.logo)
                        .resize(200, 200)
                        .error(R.drawable.default_img_head)
                        .placeholder(R.drawable.default_img_head)
                        .into(iv_head);
            } else {
                // Cancelling any pending load on this reused view stops an earlier row's photo
                // from replacing the default image.
                Picasso.with(parent.getContext()).cancelRequest(iv_head);
                iv_head.setImageResource(R.drawable.default_img_head);
            }

            tv_name.setText("" + obj.name);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("school", obj.schoolname);
                    it.putExtra("schoolid", obj.schoolid);
                    it.putExtra("coach", obj.name);
                    it.putExtra("coachid", obj.id);
                    it.putExtra("logo", obj.logo);
                    // The caller reads these extras from the returned intent and must match result
                    // code 1002; finish then closes the picker.
                    setResult(1002, it);
                    finish();
                }
            });
            return holder;
        }

    }

}
