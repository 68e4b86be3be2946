/*
 * Shows a paged, pull-to-refresh list of coaches, narrowed by training place and sortable by one
 * of three orders. onCreateView binds the views, creates the CoachService API and reads province,
 * city and area from LocationSetting. init then fills the sort labels, wires the list and starts
 * the place and first-page requests. pageindex, place, order and the location strings form the
 * query state that every coach request reads. Picking from either lazily built popup, or pulling
 * down, calls onRefresh to restart at page 1; reaching the end calls onLoadMore for the next page.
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
import com.lanvetra.jcbclient.adapter.CoachAdapter;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.LocationSetting;
import com.lanvetra.jcbclient.service.CoachService;
import com.lanvetra.jcbclient.uiutils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindCoachFragment extends MyBaseFragment implements AbOnListViewListener {
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_order)
    TextView tv_order;
    @Bind(R.id.lv_coach)
    AbPullListView lv_coach;
    /**
     * Coach rows shared with the adapter; requests append to it and onRefresh clears it, each
     * change followed by notifyDataSetChanged.
     */
    List<Coach> list = new ArrayList<>();
    CoachAdapter adapter;
    CoachService service;
    /**
     * Rows asked for per request; pageindex is the page number, starting at 1, raised by
     * onLoadMore and reset by onRefresh.
     */
    final int pagesize = 5;
    int pageindex = 1;
    /**
     * Place entries, each read through its "place" member; null until getJiaxiaoPlace delivers,
     * which rl_select_area checks before building its popup.
     */
    List<JsonObject> places;
    PopupWindow popupWindow;
    PopupWindow popupWindow2;
    /**
     * Stays 0 until a sort is chosen, then holds 1 to 3 from the order popup.
     */
    int order = 0;
    List<String> orders = new ArrayList<>();
    /**
     * Selected place sent with every coach request; empty until one is picked in the place popup.
     */
    String place = "";
    /**
     * Location filters read once in onCreateView and sent unchanged with every coach request.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mInflater and content come from MyBaseFragment; the inflater passed in as a parameter is
        // not used.
        content = mInflater.inflate(R.layout.fragment_find_coach, null);
        ButterKnife.bind(this, content);
        service = JCBApplication.getInstance().createCoreApi(CoachService.class);
        LocationSetting ls = LocationSetting.getInstance(getMyActivity());
        province = ls.getProvince();
        city = ls.getCity();
        area = ls.getArea();
        // init needs the bound views and the service, so it runs after both are set.
        init();
        return content;
    }

    private void init() {
        orders.add("口碑最好");
        orders.add("驾龄最长");
        orders.add("学员最多");
        // Lets the pull list call onRefresh on pull-down and onLoadMore at the end of the list.
        lv_coach.setAbOnListViewListener(this);
        adapter = new CoachAdapter(list);
        lv_coach.setAdapter(adapter);
        getJiaxiaoPlace();
        getCoachList();
    }

    /**
     * Requests page pageindex with the current place and location, adding order once one is
     * chosen, and appends the rows on the main thread. The two branches differ only in whether
     * order is passed.
     */
    void getCoachList() {
        // the sort order is only sent once the user has picked one
        if (order > 0) {
            service.getCoachList(pagesize, pageindex, place, order, province, city, area).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<List<Coach>>>() {
                        @Override
                        public void onCompleted() {
                            // Ends both the load-more and the refresh indicator, whichever gesture
                            // started the request.
                            lv_coach.stopLoadMore();
                            lv_coach.stopRefresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                            lv_coach.stopLoadMore();
                            lv_coach.stopRefresh();
                            // onLoadMore raised pageindex before this request, so a failure rolls
                            // it back and the next load-more asks for the same page. For example,
                            // page 3 failing leaves 2, and the retry requests 3 again; page 1 is
                            // never lowered.
                            if (pageindex > 1) {
                                pageindex--;
                            }
                            Log.e("getCoachList", String.valueOf(e.getLocalizedMessage()));
                        }

                        @Override
                        public void onNext(Result<List<Coach>> result) {
                            if (result != null) {
                                // Appends rather than replaces; onRefresh empties the list first
                                // when starting over.
                                list.addAll(result.data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            service.getCoachList(pagesize, pageindex, place, province, city, area).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<List<Coach>>>() {
                        @Override
                        public void onCompleted() {
                            lv_coach.stopLoadMore();
                            lv_coach.stopRefresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                            lv_coach.stopLoadMore();
                            lv_coach.stopRefresh();
                            if (pageindex > 1) {
                                pageindex--;
                            }
                            Log.e("getCoachList", String.valueOf(e.getLocalizedMessage()));
                        }

                        @Override
                        public void onNext(Result<List<Coach>> result) {
                            if (result != null) {
                                list.addAll(result.data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the place list, and a delivered result replaces places on the main thread. On
     * failure places keeps its old value, so while it is still null the area selector fetches
     * again on the next tap.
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
        // Built on the first tap after the places have arrived and reused afterwards.
        if (places == null) {
            // This tap only starts the fetch and shows nothing; the popup opens on a later tap
            // once places has arrived.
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
        // Width is a third of the screen height, e.g. 640 px on a 1920 px tall screen; the final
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
                // Each row shows the "place" string of its entry, the same value a tap copies into
                // place.
                tv_place.setText(list.get(position).get("place").getAsString());
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a place updates the label and restarts the listing from page 1 with the
                // new filter before the popup closes.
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
                // Positions 0 to 2 map to orders 1 to 3, so after any pick order is above 0 and
                // getCoachList takes the branch that sends it.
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
        // Raised before the request; onError lowers it again if that page fails.
        pageindex++;
        getCoachList();
    }

    @Override
    public void onRefresh() {
        // Resets paging and empties the rows before asking for page 1, so new results do not pile
        // onto the old ones.
        pageindex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getCoachList();
    }
}
