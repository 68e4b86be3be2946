/*
 * Runs the new-car shopping screen: a translucent action bar tied to a pull-zoom scroll view, a
 * rotating ad pager, and three car lists filled from one network call. onCreateView binds the
 * views and builds the service before init hands lists the fragment owns to their adapters, so
 * later data only changes list contents and notifies. Ad rotation runs through advHandler: a
 * daemon Timer started by showAdv posts what 6 messages that step the pager. onDestroyView cancels
 * the timer and drops queued steps so no ticks reach a torn-down view.
 */
package com.lanvetra.jcbclient.home3.car;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CarBrandAdapter;
import com.lanvetra.jcbclient.adapter.CarBrandIconAdapter;
import com.lanvetra.jcbclient.adapter.CarTypeIconAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.CarBrand;
import com.lanvetra.jcbclient.entity.CarHomeInfo;
import com.lanvetra.jcbclient.entity.CarType;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home.AdvViewFragmentAdapter;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.view.ActionBarClickListener;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;

/**
 * 新车购车
 */
public class CarFragment extends MyBaseFragment implements ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener {
    @Bind(R.id.lv_car_brand)
    MyListView lv_car_brand;
    @Bind(R.id.actionbar)
    TranslucentActionBar actionBar;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.lay_header)
    View zoomView;
    @Bind(R.id.pullzoom_scrollview)
    TranslucentScrollView translucentScrollView;
    @Bind(R.id.gv_top_car)
    GridView gv_top_car;
    @Bind(R.id.gv_top_brand)
    GridView gv_top_brand;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    /**
     * Backing list of the ad adapter; setAdv creates it and showAdv refills this same list rather
     * than assigning a new one.
     */
    ArrayList<HashMap<String, String>> lst;
    AdvViewFragmentAdapter mAdapter;
    CarService service;
    CarHomeInfo carHomeInfo;
    /**
     * These three lists are handed once to their adapters in init, so they are never reassigned,
     * only cleared and refilled.
     */
    List<CarBrand> carBrandsTop = new ArrayList<>();
    List<CarType> carTypesTop = new ArrayList<>();
    List<CarBrand> carBrands = new ArrayList<>();
    CarBrandIconAdapter carBrandAdapterTop;
    CarTypeIconAdapter carTypeAdapterTop;
    CarBrandAdapter carBrandAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_car, container, false);
        ButterKnife.bind(this, content);
        // service must exist before init, because init ends with get_cars_index, which calls it.
        service = JCBApplication.getInstance().createCoreApi(CarService.class);
        init();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancelling and nulling the timer lets a later showAdv on a recreated view start a fresh
        // one; removeMessages drops page steps the timer thread has already queued.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        advHandler.removeMessages(6);
        super.onDestroyView();
    }


    private void init() {
        actionBar.setData("新手购车", 0, null, 0, null, this);
        actionBar.setNeedTranslucent(true, true);
        actionBar.setStatusBarHeight(getStatusBarHeight());
        translucentScrollView.setTranslucentChangedListener(this);
        translucentScrollView.setTransView(actionBar, getResources().getColor(R.color.green_main), SizeUtils.dip2px(getContext(), 50), SizeUtils.dip2px(getContext(), 130));
        translucentScrollView.setPullZoomView(zoomView);
        // setAdv must run before Business.getAdv below is given advHandler, since the handler's
        // cases use mAdapter and lst.
        setAdv();
        carBrandAdapterTop = new CarBrandIconAdapter(carBrandsTop);
        carTypeAdapterTop = new CarTypeIconAdapter(carTypesTop);
        carBrandAdapter = new CarBrandAdapter(carBrands);
        gv_top_brand.setAdapter(carBrandAdapterTop);
        gv_top_car.setAdapter(carTypeAdapterTop);
        lv_car_brand.setAdapter(carBrandAdapter);
        Business.getAdv(advHandler, 6);
        get_cars_index();
    }

    private void setAdv() {
        lst = new ArrayList<HashMap<String, String>>();
        mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), lst);
        mViewPager.setAdapter(mAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);
        indicator.setFillColor(Color.rgb(143, 195, 31));
        indicator.setRadius(5);
        indicator.setEmptyColor(Color.rgb(255, 255, 255));
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }


    @Override
    public void onTranslucentChanged(int transAlpha) {

    }

    /**
     * Each section replaces the contents of its shared list. A null section leaves that list and its adapter
     * as they were.
     */
    private void setData() {
        if (carHomeInfo.top5brand != null) {
            carBrandsTop.clear();
            carBrandsTop.addAll(carHomeInfo.top5brand);
            carBrandAdapterTop.notifyDataSetChanged();
        }
        if (carHomeInfo.top3car != null) {
            carTypesTop.clear();
            carTypesTop.addAll(carHomeInfo.top3car);
            carTypeAdapterTop.notifyDataSetChanged();
        }
        if (carHomeInfo.arr != null) {
            carBrands.clear();
            carBrands.addAll(carHomeInfo.arr);
            carBrandAdapter.notifyDataSetChanged();
        }
    }

    void get_cars_index() {
        MyNetWork.setSubscribe(service.get_cars_index(), new Observer<Result<CarHomeInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Result<CarHomeInfo> result) {
                // On a null payload nothing changes, and setData relies on carHomeInfo being
                // non-null.
                carHomeInfo = ResultUtils.getData(result);
                if (carHomeInfo != null) {
                    setData();
                }
            }
        });
    }

    /**
     * Created on the first showAdv() call and reused until the view is destroyed.
     */
    Timer timer = null;

    private void showAdv(ArrayList<HashMap<String, String>> lst) {
        this.lst.clear();
        this.lst.addAll(lst);
        mAdapter.notifyDataSetChanged();
        // Only the first call creates the timer; later ad lists just refill lst while the existing
        // rotation continues.
        if (timer == null) {
            timer = new Timer(true);
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 6;
                    advHandler.sendMessage(message);
                }
            };
            // First step after 1 s, then every 5 s; the Timer thread does not touch views and only
            // posts what 6 to advHandler.
            timer.schedule(task, 1000, 5000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler advHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries an ad list in obj and passes it to showAdv; the cast is
                // unchecked, so obj must be an ArrayList of string maps.
                case 1:

                    @SuppressWarnings("unchecked")
                    ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
                    showAdv(lst);
                    break;
                case 6:
                    // The count check avoids a modulo by zero before any ads arrive; with three
                    // pages and current item 2 the next item is (2 + 1) % 3 = 0, wrapping to the
                    // first page.
                    if (mAdapter.getCount() > 0) {
                        int Current = (mViewPager.getCurrentItem() + 1) % mAdapter.getCount();
                        mViewPager.setCurrentItem(Current);
                    }
                    break;
            }
        }
    };

}
