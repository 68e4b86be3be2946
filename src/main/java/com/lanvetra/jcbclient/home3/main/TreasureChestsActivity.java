/*
 * Shows a page with an auto-scrolling advert pager on top and three grids (top, center, foot) of
 * chests loaded from OtherService. onCreate binds the views and creates the service, then init
 * sets up an empty pager, requests the chests and asks Business.getAdv for adverts, which
 * advHandler receives as message 1. showAdv fills the pager's list and starts a timer that posts
 * message 6 every five seconds to move to the next page. onDestroy cancels the timer and drops
 * pending 6 messages. The grid adapters call back getChest on a tap.
 */
package com.lanvetra.jcbclient.home3.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ChestsAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.Chest;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.TreasureChests;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.home.AdvViewFragmentAdapter;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.service.OtherService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements IChestsAdapter so each of the three grid adapters can hand a tapped chest to
 * getChest.
 */
public class TreasureChestsActivity extends AbsFragmentActivity implements ChestsAdapter.IChestsAdapter {

    @Bind(R.id.indicator)
    CirclePageIndicator indicator;

    @Bind(R.id.pager)
    ViewPager mViewPager;

    @Bind(R.id.gv_top)
    GridView gv_top;
    @Bind(R.id.gv_foot)
    GridView gv_foot;
    @Bind(R.id.gv_center)
    GridView gv_center;

    AdvViewFragmentAdapter mAdapter;

    /**
     * showAdv refills this same list in place and then notifies mAdapter, which was built from it
     * in setAdv.
     */
    ArrayList<HashMap<String, String>> lst;

    OtherService service;

    TreasureChests treasureChests;

    ChestsAdapter adapterTop;
    ChestsAdapter adapterCenter;
    ChestsAdapter adapterFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_chests);

        // Must follow setContentView, since the views are looked up in the layout it set, and must
        // come before init, which uses mViewPager and indicator.
        ButterKnife.bind(this);

        // Created before init because getTreasureChests calls this service at once.
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // timer stays null when no advert list has arrived, so it is checked first.
        if (timer != null) {
            timer.cancel();
        }
        // Removes queued page-advance messages so none reach the pager after destroy.
        advHandler.removeMessages(6);
        super.onDestroy();
    }

    private void init() {
        setAdv();
        getTreasureChests();
        Business.getAdv(advHandler, 8);
    }


    @SuppressLint("HandlerLeak")
    private Handler advHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Unchecked cast; the sender of message 1 must put the advert list in obj.
                    ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
                    showAdv(lst);
                    break;
                case 6:
                    //滚动图片向下一张
                    if (mAdapter.getCount() > 0) {
                        int Current = (mViewPager.getCurrentItem() + 1) % mAdapter.getCount();
                        mViewPager.setCurrentItem(Current);
                    }
                    break;
                default:
                    break;

            }
        }

    };

    private void setAdv() {
        lst = new ArrayList<>();
        // Starts with an empty list; pages appear only after showAdv fills it.
        mAdapter = new AdvViewFragmentAdapter(getSupportFragmentManager(), lst);
        mViewPager.setAdapter(mAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);
        indicator.setFillColor(Color.rgb(143, 195, 31));
        indicator.setRadius(5.0f);
        indicator.setEmptyColor(Color.rgb(255, 255, 255));
        mViewPager.setCurrentItem(0);
    }

    /**
     * Created lazily by the first showAdv and cancelled in onDestroy.
     */
    Timer timer = null;

    private void showAdv(ArrayList<HashMap<String, String>> lst) {
        this.lst.clear();
        this.lst.addAll(lst);
        mAdapter.notifyDataSetChanged();
        //只有第一次调用
        if (timer == null) {
            // true makes the timer thread a daemon, so it does not keep the process alive.
            timer = new Timer(true);
            //1秒后开始，每5秒发送一个消息给handler
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // run executes on the timer thread; the handler, created with the activity,
                    // delivers message 6 on the main thread where the pager may be changed.
                    Message message = new Message();
                    message.what = 6;
                    advHandler.sendMessage(message);
                }
            };
            // First tick after 1000 ms, then one every 5000 ms.
            timer.schedule(task, 1000, 5000);
        }
    }

    /**
     * Needs treasureChests to be non-null; it is only called from onNext after that check. Each
     * call builds three new adapters and replaces the old ones.
     */
    private void setData() {
        adapterTop = new ChestsAdapter(treasureChests.top, ChestsAdapter.TYPE_TOP, this);
        adapterCenter = new ChestsAdapter(treasureChests.center, ChestsAdapter.TYPE_CENTER, this);
        adapterFoot = new ChestsAdapter(treasureChests.foot, ChestsAdapter.TYPE_FOOT, this);
        gv_top.setAdapter(adapterTop);
        gv_center.setAdapter(adapterCenter);
        gv_foot.setAdapter(adapterFoot);
    }

    private void getTreasureChests() {
        showProgressDialog();
        // The request runs on a new thread and results come back on the main thread, so setData
        // can touch the grids. The dialog opened just before is closed in both onCompleted and
        // onError.
        service.getTreasureChests().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<TreasureChests>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<TreasureChests> treasureChestsResult) {
                        // A null result or null data leaves the grids without adapters and shows
                        // no error.
                        if (treasureChestsResult != null && treasureChestsResult.data != null) {
                            treasureChests = treasureChestsResult.data;
                            setData();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        finish();
    }


    @Override
    public void getChest(Chest chest) {
        // Opens AdvActivity with the chest's title and link and the type "url"; the repeated
        // "title" puts all write the same value.
        startActivity(new Intent(this, AdvActivity.class).putExtra("title", chest.title).putExtra("type", "url")
                .putExtra("url", chest.link).putExtra("title", chest.title).putExtra("title", chest.title));
    }
}
