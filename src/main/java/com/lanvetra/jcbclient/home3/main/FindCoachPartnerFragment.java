/*
 * Shows a paged, pull-to-refresh list of coach partners, filtered by training place and sorted by
 * one of three orders. It reuses the coach layout and the Coach entity. onCreateView binds the
 * views and creates the CoachPartnerService API. init then fills the sort labels, wires the list
 * and issues the first page and place requests. Rows accumulate in list, which the adapter shares,
 * while pageindex, place and order form the query state. Choosing from either popup or pulling
 * down calls onRefresh to restart at page 1, and reaching the end calls onLoadMore.
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.adapter.CoachPartnerAdapter;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.CoachPartnerService;
import com.lanvetra.jcbclient.uiutils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindCoachPartnerFragment extends MyBaseFragment implements AbOnListViewListener {
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_order)
    TextView tv_order;
    @Bind(R.id.lv_coach)
    AbPullListView lv_coach;
    /**
     * Partner rows shared with the adapter; requests append to it and onRefresh clears it, each
     * change followed by notifyDataSetChanged.
     */
    List<Coach> list = new ArrayList<>();
    CoachPartnerAdapter adapter;
    CoachPartnerService service;
    final int pagesize = 5;
    /**
     * Page number starting at 1: onLoadMore raises it, onRefresh resets it, and a failed request
     * lowers it again.
     */
    int pageindex = 1;
    List<JsonObject> places;
    PopupWindow popupWindow;
    PopupWindow popupWindow2;
    /**
     * Starts at 1, so even the first request sends a sort order; the order popup later sets it to
     * position + 1.
     */
    int order = 1;
    List<String> orders = new ArrayList<>();
    /**
     * Empty until a place is picked in the place popup; sent with every request.
     */
    String place = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mInflater and content come from MyBaseFragment; the inflater parameter is not used.
        content = mInflater.inflate(R.layout.fragment_find_coach, null);
        ButterKnife.bind(this, content);
        service = JCBApplication.getInstance().createCoreApi(CoachPartnerService.class);
        init();
        return content;
    }

    private void init() {
        orders.add("口碑最好");
        orders.add("驾龄最长");
        orders.add("学员最多");
        lv_coach.setAbOnListViewListener(this);
        adapter = new CoachPartnerAdapter(list);
        lv_coach.setAdapter(adapter);
        getCoachPartnerList();
        getJiaxiaoPlace();
    }

    /**
     * Requests page pageindex for the current place and order and appends the rows on the main
     * thread; unlike the coach list, no location is sent.
     */
    void getCoachPartnerList() {
        service.getCoachPartnerList(pagesize, pageindex, place, order).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Coach>>>() {
                    @Override
                    public void onCompleted() {
                        // Ends both indicators, whichever of pull-down or load-more started the
                        // request.
                        lv_coach.stopLoadMore();
                        lv_coach.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getCoachPartnerList", String.valueOf(e.getLocalizedMessage()));
                        lv_coach.stopLoadMore();
                        lv_coach.stopRefresh();
                        // Undoes the increment made by onLoadMore, so the next load-more retries
                        // the failed page. For example, page 4 failing leaves 3, and the retry
                        // asks for 4; page 1 is never lowered.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                    }

                    @Override
                    public void onNext(Result<List<Coach>> result) {
                        if (result != null) {
                            // Appends; onRefresh clears the list first when paging restarts.
                            list.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * A delivered place list replaces places on the main thread. A failure leaves places
     * unchanged, so if it is still null the area selector refetches on its next tap.
     */
    void getJiaxiaoPlace() {
        service.getJiaxiaoPlace().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<JsonObject>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getJiaxiaoPlace", String.valueOf(e.getLocalizedMessage()));
                    }

                    @Override
                    public void onNext(Result<List<JsonObject>> result) {
                        if (result != null) {
                            places = result.data;
                        }
                    }
                });
    }

    @OnClick(R.id.rl_select_area)
    public void rl_select_area(View view) {
        // Built on the first tap after the places have loaded and reused afterwards.
        if (places == null) {
            // This tap only starts the fetch; the popup opens on a later tap once places is set.
            getJiaxiaoPlace();
            return;
        }
        if (popupWindow == null) {
            initPopupWindow();
        }
        popupWindow.showAsDropDown(view);
    }

    @OnClick(R.id.rl_select_order)
    public void rl_select_order(View view) {
        if (popupWindow2 == null) {
            initPopupWindow2();
        }
        popupWindow2.showAsDropDown(view);
    }

    private void initPopupWindow() {
        View v = mInflater.inflate(R.layout.popup_place, null);
        // Width is a third of the screen height, e.g. 640 px for a 1920 px tall screen; the final
        // true makes the popup focusable.
        popupWindow = new PopupWindow(v, ScreenUtils.getScreenHeight(getMyActivity()) / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseListAdapter<JsonObject>(places) {

            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(getMyActivity(), convertView,
                        parent, R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                tv_place.setText(list.get(position).get("place").getAsString());
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen place, shows it, and restarts from page 1 with the new filter
                // before closing the popup.
                place = places.get(position).get("place").getAsString();
                tv_area.setText(place);
                onRefresh();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(v);
    }

    private void initPopupWindow2() {
        View v = mInflater.inflate(R.layout.popup_place, null);
        popupWindow2 = new PopupWindow(v, ScreenUtils.getScreenHeight(getMyActivity()) / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow2.setOutsideTouchable(true);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseListAdapter<String>(orders) {

            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(getMyActivity(), convertView,
                        parent, R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                tv_place.setText(list.get(position));
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 become orders 1 to 3, matching the starting value of 1.
                order = position + 1;
                tv_order.setText(orders.get(position));
                onRefresh();
                popupWindow2.dismiss();
            }
        });
        popupWindow2.setContentView(v);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the next page is fetched; onError lowers it on failure.
        pageindex++;
        getCoachPartnerList();
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the rows before asking for page 1, so old results are not kept
        // beneath the new ones.
        pageindex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getCoachPartnerList();
    }
}
