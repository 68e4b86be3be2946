/*
 * Lists schools page by page and lets the user filter and re-sort them. onCreate reads province,
 * city and area from LocationSetting, then init wires the click, radio and pull-list listeners and
 * starts two requests: the first page of schools and the list of places for the area picker. Each
 * filter change goes through onRefresh, which resets to page 1, clears the list and bumps a
 * request counter that getSchoolList captures, so responses from an older query are ignored. The
 * area and order pickers are popups built on first use, and their choices set the place and order
 * values sent with each school request.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.adapter.SchoolAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.home3.LocationSetting;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindSchoolActivity extends AbsActivity implements View.OnClickListener, AbOnListViewListener {

    private SchoolService service;
    private SchoolAdapter adapter;
    private List<School> list = new ArrayList<School>();
    /**
     * Number of schools per page; pageindex is 1-based and advances by one on each load-more.
     */
    private final int pagesize = 5;
    private int pageindex = 1;
    /**
     * Generation counter for the list query: onRefresh increments it, and a school request whose
     * captured value no longer matches has its results and its page rollback ignored.
     */
    private int listRequest;
    /**
     * Sort mode sent to the server, 1 to 4 by position in the order popup; the default 1 matches
     * that popup's first entry.
     */
    private int order = 1;
    /**
     * Flag sent as istj; radioButton1 sets it to 1 and radioButton2 sets it to 0.
     */
    private int istj = 1;

    private PopupWindow popupWindow, popupWindow2;

    private String province = "";
    private String city = "";
    private String area = "";

    /**
     * Filled asynchronously by getJiaxiaoPlace; it stays null until that call delivers a result,
     * and the area popup is not shown before then.
     */
    private List<JsonObject> places;
    private List<String> orders = new ArrayList<String>();

    private String place = "";

    @Bind(R.id.iv_search)
    ImageView iv_search;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.rl_select_order)
    View rl_select_order;
    @Bind(R.id.iv_area)
    ImageView iv_area;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.lv_school)
    AbPullListView lv_school;
    @Bind(R.id.tv_order)
    TextView tv_order;
    @Bind(R.id.iv_order)
    ImageView iv_order;
    @Bind(R.id.rl_select_area)
    View rl_select_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_school);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
        // Location is read before init because init's first getSchoolList call sends province,
        // city and area.
        LocationSetting ls = LocationSetting.getInstance(this);
        province = ls.getProvince();
        city = ls.getCity();
        area = ls.getArea();
        LogTool.i("getAddress", province + "=" + city + "=" + area);
        init();
    }

    private void init() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id leaves istj unchanged, but the list is still refreshed.
                switch (checkedId) {
                    case R.id.radioButton1:
                        istj = 1;
                        break;
                    case R.id.radioButton2:
                        istj = 0;
                        break;
                }
                onRefresh();
            }
        });
        rl_select_area.setOnClickListener(this);
        rl_select_order.setOnClickListener(this);
        lv_school.setAbOnListViewListener(this);
        // The adapter wraps the same list object that getSchoolList appends to and onRefresh
        // clears, so only notifyDataSetChanged is needed after either.
        adapter = new SchoolAdapter(list);
        lv_school.setAdapter(adapter);
        getSchoolList();
        getJiaxiaoPlace();
    }

    private void getJiaxiaoPlace() {
        service.getJiaxiaoPlace()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<JsonObject>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // places stays as it was, so while it is null the next tap on the area row
                        // requests it again.
                        Log.e("getJiaxiaoPlace", String.valueOf(throwable.getLocalizedMessage()));
                    }

                    @Override
                    public void onNext(Result<List<JsonObject>> result) {
                        if (result != null) {
                            places = result.data;
                        }
                    }
                });
    }

    private void getSchoolList() {
        // Snapshot the generation and page now so the callbacks, which run later on the main
        // thread, can tell whether this response still belongs to the current query.
        final int request = listRequest;
        final int page = pageindex;
        service.getSchoolList(pagesize, pageindex, order, place, istj, MyLocation.latitude, MyLocation.longitude, province, city, area)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<School>>>() {
                    @Override
                    public void onCompleted() {
                        // Both indicators are stopped here and again in onError, so the pull
                        // list's refresh and load-more state is cleared on success as well as on
                        // failure.
                        lv_school.stopLoadMore();
                        lv_school.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        lv_school.stopLoadMore();
                        lv_school.stopRefresh();
                        // Undo the load-more increment only for the newest request at the page it
                        // asked for. For example, pageindex 3 failing goes back to 2, so the next
                        // load-more asks for page 3 again, while page 1 is never decremented.
                        if (request == listRequest && page == pageindex && page > 1) {
                            pageindex--;
                        }
                        Log.e("getSchoolList", String.valueOf(throwable.getLocalizedMessage()));
                    }

                    @Override
                    public void onNext(Result<List<School>> result) {
                        // Rows are added only if addData accepts the result and no refresh has
                        // started since the request was sent.
                        if (request == listRequest && ResultUtils.addData(result, list)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void showPopupWindow(int which) {
        if (which == 1) {
            // Without places the tap only starts the fetch and returns; the popup appears on a
            // later tap once the data has arrived.
            if (places == null) {
                getJiaxiaoPlace();
                return;
            }
            // Built once and reused on later taps.
            if (popupWindow == null)
                initPopupWindow();
            popupWindow.showAsDropDown(rl_select_area);
        } else {
            if (popupWindow2 == null)
                initPopupWindow2();
            popupWindow2.showAsDropDown(rl_select_order);
        }
    }

    private void initPopupWindow() {
        View v = mInflater.inflate(R.layout.popup_place, null);
        popupWindow = new PopupWindow(v, ScreenUtils.getScreenHeight(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseListAdapter<JsonObject>(places) {
            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(FindSchoolActivity.this, convertView, parent, R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                tv_place.setText(list.get(position).get("place").getAsString());
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen place replaces the area label and triggers a refresh before the popup
                // is closed.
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
        popupWindow2 = new PopupWindow(v, ScreenUtils.getScreenHeight(this) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow2.setOutsideTouchable(true);
        // These four labels are added only once because initPopupWindow2 runs only while
        // popupWindow2 is null; their order defines the order codes 1 to 4.
        orders.add("综合排序");
        orders.add("离我最近");
        orders.add("人气最佳 ");
        orders.add("价格最低");

        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseListAdapter<String>(orders) {
            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(FindSchoolActivity.this, convertView, parent, R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                tv_place.setText(list.get(position));
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // order values sent to the server start at 1
                order = position + 1;
                tv_order.setText(orders.get(position));
                onRefresh();
                popupWindow2.dismiss();
            }
        });
        popupWindow2.setContentView(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SearchSchoolActivity3.class));
                break;
            case R.id.rl_select_area:
                showPopupWindow(1);
                break;
            case R.id.rl_select_order:
                showPopupWindow(2);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Advances the page before fetching; if the request fails, onError moves it back.
        pageindex++;
        getSchoolList();
    }

    @Override
    public void onRefresh() {
        pageindex = 1;
        // Bumping listRequest before clearing makes any still-running request for the old query
        // drop its results instead of appending them to the new list.
        listRequest++;
        list.clear();
        adapter.notifyDataSetChanged();
        getSchoolList();
    }
}
