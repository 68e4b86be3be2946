/*
 * Shows a shop screen made of an auto-scrolling ad pager and three grids, each filled by its own
 * network request. onCreate binds the views and creates the IntegralService. init then builds one
 * adapter per grid, sets up an empty ad pager, shows a progress dialog and starts three requests;
 * their callbacks run on the main thread and refill each grid's list. The dialog is removed once
 * all three requests have finished. Ads reach the screen through advHandler, which also receives
 * the timer ticks that move the pager, and the top-right button opens a popup showing the user's
 * score and a link to the exchange record screen.
 */
package com.lanvetra.jcbclient.home3.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.Proclass;
import com.lanvetra.jcbclient.entity.Product;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home.AdvViewFragmentAdapter;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.MyGridView;
import com.lanvetra.jcbclient.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 积分商城
 */
public class IntegralMallActivity extends AbsFragmentActivity {

    /**
     * Created in onCreate from the application's core API factory; the three get* requests started
     * by init use it, so it must be set before init runs.
     */
    IntegralService service;
    @Bind(R.id.gv1)
    MyGridView gv1;
    /**
     * Built over list1, which getProclass clears and refills before notifying this adapter.
     */
    BaseListAdapter<Proclass> adapter1;
    List<Proclass> list1 = new ArrayList<>();
    @Bind(R.id.gv_recommend)
    GridView gv_recommend;
    List<Product> recommendList = new ArrayList<>();
    BaseListAdapter<Product> recommendAdapter;
    @Bind(R.id.gv2)
    MyGridView gv2;
    BaseListAdapter<Product> adapter2;
    List<Product> list2 = new ArrayList<>();

    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    /**
     * Backing list handed to mAdapter in setAdv; showAdv replaces its contents rather than
     * assigning a new list.
     */
    ArrayList<HashMap<String, String>> lst;
    AdvViewFragmentAdapter mAdapter;
    /**
     * Started by the first showAdv call and cancelled in onDestroy; null means no auto-scroll is
     * running.
     */
    Timer timer = null;

    @SuppressLint("HandlerLeak")
    private Handler advHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is expected to hold the ad list; showAdv copies it into the lst
                    // field.
                    ArrayList<HashMap<String, String>> lst =
                            (ArrayList<HashMap<String, String>>) msg.obj;
                    showAdv(lst);
                    break;
                case 6:
                    // Skips the tick while no ads are loaded, because the modulo below would
                    // divide by zero.
                    if (mAdapter.getCount() > 0) {
                        // Moves forward one page and wraps around: with 4 ads and current item 3,
                        // (3+1) % 4 = 0 goes back to the first page.
                        int Current = (mViewPager.getCurrentItem() + 1) % mAdapter.getCount();
                        mViewPager.setCurrentItem(Current);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(IntegralService.class);

        // init uses the bound views and the service, so it must come after ButterKnife.bind and
        // the service assignment.
        init();
        // advHandler is passed as the target; a what 1 message whose obj is the ad list is shown
        // through showAdv.
        Business.getAdv(advHandler, 9);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks, and clearing the handler drops ticks that are
        // already queued, so the pager is not touched after destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        advHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        // Reset so that stopLoding counts this round of three requests from zero.
        loadingCount = 0;
        adapter1 = new BaseListAdapter<Proclass>(list1) {

            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
                        parent, R.layout.gv_item_proclass);
                RoundImageView ivPic = (RoundImageView) holder.findViewById(R.id.iv_pic);
                TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
                final Proclass obj = list.get(position);
                tv_title.setText(obj.name);
                // With no icon, any pending load for this possibly recycled ImageView is
                // cancelled, so a late image from an earlier row cannot replace the default
                // picture.
                if (!TextUtils.isEmpty(obj.ico)) {
                    Picasso.with(parent.getContext())
                            .load(obj.ico)
                            .fit().centerCrop()
                            .error(R.drawable.default_img_160x160)
                            .placeholder(R.drawable.default_img_160x160)
                            .into(ivPic);
                } else {
                    Picasso.with(parent.getContext()).cancelRequest(ivPic);
                    ivPic.setImageResource(R.drawable.default_img_160x160);
                }
                // The listener is set again on every call, because a recycled convert view would
                // otherwise keep the listener bound to its previous item.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product list for the tapped class, passing its id and name as
                        // classid and title.
                        startActivity(new Intent(IntegralMallActivity.this, ProductListActivity.class)
                                .putExtra("classid", obj.id)
                                .putExtra("title",obj.name));
                    }
                });
                return holder;
            }
        };

        recommendAdapter = new BaseListAdapter<Product>(recommendList) {

            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
                        parent, R.layout.gv_item_picture);
                ImageView iv_picture = (ImageView) holder.findViewById(R.id.iv_picture);
                final Product obj = list.get(position);
                if (!TextUtils.isEmpty(obj.img)) {
                    Picasso.with(parent.getContext())
                            .load(obj.img)
                            .fit().centerCrop()
                            .error(R.drawable.default_img_160x160)
                            .placeholder(R.drawable.default_img_160x160)
                            .into(iv_picture);
                } else {
                    // Same cancel-then-default handling as the class grid, so recycled cells do
                    // not show a stale image.
                    Picasso.with(parent.getContext()).cancelRequest(iv_picture);
                    iv_picture.setImageResource(R.drawable.default_img_160x160);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A type of 0 opens product details and any other type opens coupon
                        // details; both receive the product id under "id".
                        if(obj.type == 0){
                            parent.getContext().startActivity(new Intent(parent.getContext(),ProductDetailsActivity.class)
                                    .putExtra("id",obj.id));
                        }else{
                            parent.getContext().startActivity(new Intent(parent.getContext(),CouponsDetailsActivity.class)
                                    .putExtra("id",obj.id));
                        }
                    }
                });
                return holder;
            }
        };

        adapter2 = new BaseListAdapter<Product>(list2) {

            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
                        parent, R.layout.gv_item_good);
                ImageView iv_picture = (ImageView) holder.findViewById(R.id.iv_picture);
                TextView tv_product_name = (TextView) holder.findViewById(R.id.tv_product_name);
                TextView tv_integral = (TextView) holder.findViewById(R.id.tv_integral);
                final Product obj = list.get(position);
                tv_product_name.setText(obj.name);
                // The score is shown as plain text with the unit suffix appended.
                tv_integral.setText(obj.score + "点");
                if (!TextUtils.isEmpty(obj.img)) {
                    Picasso.with(parent.getContext())
                            .load(obj.img)
                            .fit().centerCrop()
                            .error(R.drawable.default_img_750x500)
                            .placeholder(R.drawable.default_img_750x500)
                            .into(iv_picture);
                } else {
                    Picasso.with(parent.getContext()).cancelRequest(iv_picture);
                    iv_picture.setImageResource(R.drawable.default_img_750x500);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the same routing by type as the recommend grid.
                        if(obj.type == 0){
                            parent.getContext().startActivity(new Intent(parent.getContext(),ProductDetailsActivity.class)
                                    .putExtra("id",obj.id));
                        }else{
                            parent.getContext().startActivity(new Intent(parent.getContext(),CouponsDetailsActivity.class)
                                    .putExtra("id",obj.id));
                        }
                    }
                });
                return holder;
            }
        };

        gv1.setAdapter(adapter1);
        gv_recommend.setAdapter(recommendAdapter);
        gv2.setAdapter(adapter2);

        // The pager and indicator are set up with an empty list first, so showAdv later only needs
        // to fill lst and notify.
        setAdv();

        // The dialog opens before the three requests; each request's final callback calls
        // stopLoding, and the third call closes the dialog.
        showProgressDialog();
        getProclass();
        getRecommendProductList();
        getSelectProductList();
    }

    private void setAdv() {
        lst = new ArrayList<>();
        // mAdapter reads from lst, which starts empty and stays so until showAdv fills it.
        mAdapter = new AdvViewFragmentAdapter(getSupportFragmentManager(), lst);
        mViewPager.setAdapter(mAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setSnap(true);
        // Indicator dots are drawn in green and white with a radius of 5.
        indicator.setFillColor(Color.rgb(143, 195, 31));
        indicator.setRadius(5);
        indicator.setEmptyColor(Color.rgb(255, 255, 255));
        mViewPager.setCurrentItem(0);
    }

    private void showAdv(ArrayList<HashMap<String, String>> lst) {
        // The parameter shadows the field, so this.lst is needed to reach the list that mAdapter
        // was given.
        this.lst.clear();
        this.lst.addAll(lst);
        mAdapter.notifyDataSetChanged();
        // Only the first delivery starts a timer; later deliveries just refresh the pages instead
        // of stacking more timers.
        if (timer == null) {
            // A daemon timer first ticks after 1 s and then every 5 s. Each tick posts a what 6
            // message instead of paging directly, because TimerTask runs off the main thread.
            timer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 6;
                    advHandler.sendMessage(message);
                }
            };
            timer.schedule(task, 1000, 5000);
        }
    }

    private void getProclass() {
        // The request runs on a new thread while the callbacks run on the main thread, so list1
        // and adapter1 are only touched on the UI thread.
        service.getProclass().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Proclass>>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted and onError both call stopLoding; an Observable ends with
                        // exactly one of them, so each request adds one to loadingCount.
                        stopLoding();
                    }

                    @Override
                    public void onError(Throwable t) {
                        stopLoding();
                    }

                    @Override
                    public void onNext(Result<List<Proclass>> result) {
                        // A null result or empty data leaves whatever the grid already showed.
                        if (result != null && !result.data.isEmpty()) {
                            list1.clear();
                            list1.addAll(result.data);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void getRecommendProductList() {
        service.getRecommendProductList().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Product>>>() {
                    @Override
                    public void onCompleted() {
                        stopLoding();
                    }

                    @Override
                    public void onError(Throwable t) {
                        stopLoding();
                    }

                    @Override
                    public void onNext(Result<List<Product>> result) {
                        if (result != null && !result.data.isEmpty()) {
                            recommendList.clear();
                            recommendList.addAll(result.data);
                            // Resizes the horizontal grid to one column per product before
                            // notifying, so all recommended items sit in a single row.
                            updateView(recommendList.size());
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 设置gridview行列等相关属性
     *
     * @param numColumns 列数
     */
    private void updateView(int numColumns) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The grid is 85 dp per column plus 5 dp, converted to pixels using the screen density.
        // For example, 4 items give 345 dp, which is 690 px at density 2.0; the cast drops any
        // fraction.
        int gridviewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (85 * numColumns + 5), dm);
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gv_recommend.setLayoutParams(params);
        // Each column is 80 dp and the spacing is 5 dp, which together make up the 85 dp per
        // column used for the width.
        gv_recommend.setColumnWidth(itemWidth);
        int gridviewPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        gv_recommend.setHorizontalSpacing(gridviewPadding);
        // NO_STRETCH keeps the columns at 80 dp instead of spreading them across the set width.
        gv_recommend.setStretchMode(GridView.NO_STRETCH);
        gv_recommend.setNumColumns(numColumns);
    }

    private void getSelectProductList() {
        service.getSelectProductList().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Product>>>() {
                    @Override
                    public void onCompleted() {
                        stopLoding();
                    }

                    @Override
                    public void onError(Throwable t) {
                        stopLoding();
                    }

                    @Override
                    public void onNext(Result<List<Product>> result) {
                        if (result != null && !result.data.isEmpty()) {
                            list2.clear();
                            list2.addAll(result.data);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Counts the requests that have finished for the current init; init resets it.
     */
    int loadingCount;

    private void stopLoding() {
        loadingCount++;
        // The threshold of 3 matches the three requests started in init and must equal their
        // number.
        if (loadingCount >= 3) removeProgressDialog();
    }

    PopupWindow popupWindow;

    @OnClick(R.id.iv_right)
    void showPopupWindow(View v) {
        // The popup is built once and reused; the score text is filled in only when it is built.
        if (popupWindow == null) {
            initPopupWindow();
        }
        // Dims the activity window to 30% before showing; the dismiss listener set in
        // initPopupWindow restores full opacity.
        WindowManagerUtils.setWindowAlpha(this, 0.3f);
        popupWindow.showAsDropDown(v);
    }

    void initPopupWindow() {
        View v = mInflater.inflate(R.layout.popup_integral, null);
        // The layout is inflated without a parent, so the popup size comes from here: 150 by 120
        // dp converted to pixels.
        popupWindow = new PopupWindow(v, SizeUtils.dip2px(this, 150),
                SizeUtils.dip2px(this, 120));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        TextView tv_integral = (TextView) v.findViewById(R.id.tv_integral);
        // When JCBApplication.user is null, the score shows 0.
        if(JCBApplication.user!=null){
            tv_integral.setText(""+JCBApplication.user.score);
        }else{
            tv_integral.setText("0");
        }
        v.findViewById(R.id.ll_integral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the score row only closes the popup, and the dismiss listener then
                // restores the window alpha.
                popupWindow.dismiss();
            }
        });
        v.findViewById(R.id.ll_exchange_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the exchange record screen and then dismisses, which also triggers the
                // alpha restore.
                startActivity(new Intent(IntegralMallActivity.this,
                        ExchangeRecordActivity.class));
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.3 alpha set in showPopupWindow, however the popup was closed.
                WindowManagerUtils.setWindowAlpha(IntegralMallActivity.this, 1.0f);
            }
        });
    }
}
