/*
 * Shows a home screen made of a pull-to-zoom scroll view tied to a translucent action bar, an
 * auto-advancing banner pager, an optional promotional panel and a set of image buttons that each
 * open another screen. onCreateView binds the views and wires them in init, then starts two loads:
 * the activity panel through an Rx call to ActivityService, and the banner list through
 * Business.getAdv, whose reply advHandler expects as message 1. The banner list object is shared
 * with the pager's adapter and filled in place. A Timer then posts message 6 every five seconds to
 * turn the page, and onDestroyView stops it. onResume refreshes the action bar's city label from
 * LocationSetting.
 */
package com.lanvetra.jcbclient.home3.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home.AdvViewFragmentAdapter;
import com.lanvetra.jcbclient.home.CitySelectActivity;
import com.lanvetra.jcbclient.home3.LocationSetting;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.service.ActivityService;
import com.lanvetra.jcbclient.uiutils.CallTool;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.view.ActionBarClickListener;
import com.lanvetra.jcbclient.view.RoundImageView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainFragment extends MyBaseFragment implements View.OnClickListener, ActionBarClickListener,
        TranslucentScrollView.TranslucentChangedListener {
    @Bind(R.id.iv_sign_up)
    RoundImageView iv_sign_up;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.iv_find_coach)
    RoundImageView iv_find_coach;
    @Bind(R.id.iv_find_school)
    RoundImageView iv_find_school;
    @Bind(R.id.actionbar)
    TranslucentActionBar actionBar;
    @Bind(R.id.iv_study)
    RoundImageView iv_study;
    @Bind(R.id.iv_close)
    ImageView iv_close;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.iv_free_study)
    RoundImageView iv_free_study;
    @Bind(R.id.rl_adv)
    View rl_adv;
    @Bind(R.id.iv_adv)
    RoundImageView iv_adv;
    @Bind(R.id.iv_treasure_box)
    RoundImageView iv_treasure_box;
    @Bind(R.id.iv_question)
    RoundImageView iv_question;
    @Bind(R.id.lay_header)
    View zoomView;
    @Bind(R.id.pullzoom_scrollview)
    TranslucentScrollView translucentScrollView;

    /**
     * The same list object is handed to the adapter in setAdv, and showAdv refills it rather than
     * replacing it, so the adapter keeps seeing current data.
     */
    ArrayList<HashMap<String, String>> lst;
    AdvViewFragmentAdapter mAdapter;
    ActivityService service;
    /**
     * Id of the promoted activity; 0 means none, which hides the panel and makes a tap on its
     * image do nothing.
     */
    int ActivityId;
    /**
     * Stays null until the first banner list arrives, so only one repeating task is scheduled
     * per view.
     */
    Timer timer = null;

    /**
     * Raw location values from the last getAddr call, stored even when empty; the label shown on
     * the action bar is derived from them.
     */
    private String province = "";
    private String city = "";
    private String area = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must follow the inflate and come before init, since init dereferences the bound
        // views; setAdv inside init also creates lst and mAdapter before any banner message can
        // reach advHandler.
        ButterKnife.bind(this, content);
        // service must exist before getActivityIndex runs, because that method calls it at once.
        service = JCBApplication.getInstance().createCoreApi(ActivityService.class);
        init();
        getActivityIndex();
        Business.getAdv(advHandler, 1);
        return content;
    }

    private void init() {
        // The left text is only a starting label; getAddr replaces it from the stored location on
        // every resume.
        actionBar.setData("广西驾车宝", R.drawable.home_nav_icon_arrow, "南宁", R.drawable.home_nav_icon_servicete, "咨询客服", this);
        actionBar.setNeedTranslucent(true, true);
        actionBar.setStatusBarHeight(getStatusBarHeight());
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setTransView(actionBar, getResources().getColor(R.color.green_main), SizeUtils.dip2px(getContext(), 10), SizeUtils.dip2px(getContext(), 60));
        translucentScrollView.setPullZoomView(zoomView);
        iv_close.setOnClickListener(this);
        iv_adv.setOnClickListener(this);
        iv_find_school.setOnClickListener(this);
        iv_find_coach.setOnClickListener(this);
        iv_study.setOnClickListener(this);
        iv_sign_up.setOnClickListener(this);
        iv_free_study.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        iv_treasure_box.setOnClickListener(this);
        setAdv();
    }

    private void getAddr() {
        LocationSetting ls = LocationSetting.getInstance(getMyActivity());
        String province = ls.getProvince();
        this.province = province;
        String city = ls.getCity();
        this.city = city;
        String area = ls.getArea();
        this.area = area;
        // Picks the finest place name available: area if non-empty, else city, else a fixed
        // default. For example, city "A" with area "" shows "A", city "A" with area "B" shows "B",
        // and both empty shows the default.
        if (TextUtils.isEmpty(area))
            city = this.city;
        else
            city = area;
        if (TextUtils.isEmpty(city))
            city = "南宁";
        actionBar.setLeftStr(city);
    }

    private void setAdv() {
        // Starts empty; the pager and indicator are wired now and fill in when showAdv adds
        // entries.
        lst = new ArrayList<HashMap<String, String>>();
        mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), lst);
        mViewPager.setAdapter(mAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);
        indicator.setFillColor(Color.rgb(0x8f, 0xc3, 0x1f));
        indicator.setRadius(5);
        indicator.setEmptyColor(Color.rgb(0xff, 0xff, 0xff));
        mViewPager.setCurrentItem(0);
    }

    /**
     * Fetches on a new thread and delivers on the main thread, because the callbacks touch rl_adv
     * and iv_adv. Errors are dropped, which leaves the panel at its layout visibility.
     */
    void getActivityIndex() {
        service.getActivityIndex()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<JsonObject>>() {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Result<JsonObject> result) {
                        if (result != null && result.data != null) {
                            // show first, so that setActivityAd can still hide an invalid activity
                            rl_adv.setVisibility(View.VISIBLE);
                            setActivityAd(result.data);
                        } else {
                            rl_adv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    void setActivityAd(JsonObject jsonObject) {
        // An absent id leaves ActivityId unchanged, so on a first load it stays 0 and the panel is
        // hidden.
        if (jsonObject.get("id") != null) {
            ActivityId = jsonObject.get("id").getAsInt();
        }
        if (ActivityId == 0) {
            rl_adv.setVisibility(View.GONE);
        } else {
            // The image loads only for a non-empty string; otherwise iv_adv keeps what it showed.
            // The same drawable covers both the wait and a failed load.
            if (jsonObject.get("img") != null) {
                String img = jsonObject.get("img").getAsString();
                if (!TextUtils.isEmpty(img)) {
                    Picasso.with(getMyActivity())
                            .load(img)
                            .fit().centerCrop()
                            .error(R.drawable.default_img_750x500)
                            .placeholder(R.drawable.default_img_750x500)
                            .centerCrop()
                            .into(iv_adv);
                }
            }
        }
    }

    @Override
    public void onLeftClick() {
        // Launched through the host Activity with request code 1, so the result goes to the
        // Activity, not to this fragment; the new city is picked up when onResume runs getAddr.
        Intent intent = new Intent(getActivity(), CitySelectActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    @Override
    public void onRightClick() {
        new CallTool(getMyActivity(), "01234567890", true, "呼叫客服", "是否拨打客服号码：");
    }

    @Override
    public void onTranslucentChanged(int transAlpha) {
    }

    @SuppressLint("HandlerLeak")
    private Handler advHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Case 1 expects msg.obj to be the banner list.
                    ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
                    showAdv(lst);
                    break;
                case 6:
                    // The count check avoids a modulo by zero before banners arrive. The modulo
                    // wraps the last page back to the first: with 3 banners, page 2 goes to
                    // (2+1)%3 = 0.
                    if (mAdapter.getCount() > 0) {
                        int index = (mViewPager.getCurrentItem() + 1) % mAdapter.getCount();
                        mViewPager.setCurrentItem(index);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showAdv(ArrayList<HashMap<String, String>> lst) {
        // Refills the shared list in place, then notifies the adapter.
        this.lst.clear();
        this.lst.addAll(lst);
        mAdapter.notifyDataSetChanged();
        if (timer == null) {
            // Daemon timer whose first tick comes after 1 s and then every 5 s; there is only one
            // per view, because later lists find timer already set.
            timer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 6;
                    advHandler.sendMessage(message);
                }
            };
            timer.schedule(task, 1000, 5000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getAddr();
    }

    @Override
    public void onDestroyView() {
        // Cancelling and clearing timer lets a recreated view schedule a fresh one. Removing
        // queued what-6 messages keeps ticks sent before the cancel from paging a pager that is
        // being torn down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        advHandler.removeMessages(6);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Each case either sets an Intent or acts in place; an id not listed leaves intent null,
        // and nothing starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_sign_up:
                intent = new Intent(getMyActivity(), DiscountPackageActivity.class);
                break;
            case R.id.iv_close:
                // Closing only hides the panel for this view; it shows again when the view is
                // recreated and getActivityIndex returns data.
                rl_adv.setVisibility(View.GONE);
                break;
            case R.id.iv_adv:
                // Guarded so that a tap before a valid activity id arrives opens nothing.
                if (ActivityId > 0)
                    intent = new Intent(getMyActivity(), ActivityAdvertActivity.class).putExtra("ActivityId", ActivityId);
                break;
            case R.id.iv_find_school:
                intent = new Intent(getMyActivity(), FindSchoolActivity.class);
                break;
            case R.id.iv_find_coach:
                intent = new Intent(getMyActivity(), FindCoachActivity.class);
                break;
            case R.id.iv_study:
                intent = new Intent(getMyActivity(), StudyActivity.class);
                break;

            case R.id.iv_free_study:
                intent = new Intent(getMyActivity(), FreeActivity.class);
                break;
            case R.id.iv_question:
                intent = new Intent(getMyActivity(), CommonProblemsActivity.class);
                break;
            case R.id.iv_treasure_box:
                intent = new Intent(getMyActivity(), TreasureChestsActivity.class);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }
}
