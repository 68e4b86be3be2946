/*
 * Picture catalogue for one vehicle, split into five category tabs, each holding a grid of
 * thumbnails. init builds the pages and two filter pop-ups, then calls getImgs. getImgs asks
 * CarService for images using the current carid and color. The shared observer hands each non-null
 * reply to setData, which fills every page through PictureListener and refreshes the style and
 * colour menus. Picking an entry in either menu changes carid or color and sends the request
 * again, so the whole screen reloads with the new filter.
 */
package com.lanvetra.jcbclient.home3.car;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CarColorAdapter;
import com.lanvetra.jcbclient.adapter.CarConfigStyleAdapter;
import com.lanvetra.jcbclient.adapter.MyFragmentAdapter;
import com.lanvetra.jcbclient.entity.CarColor;
import com.lanvetra.jcbclient.entity.CarConfigStyle;
import com.lanvetra.jcbclient.entity.CarPictureInfo;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.GsonUtil;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.ScreenUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CarPictureActivity extends AbsFragmentActivity {

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_style)
    TextView tv_style;
    @Bind(R.id.tv_color)
    TextView tv_color;

    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView indicator;
    @Bind(R.id.moretab_viewPager)
    ViewPager viewPager;

    int id;
    String name;
    String logo;
    String msg;

    /**
     * The caller's model (0 = all) and "" are the filter values sent to get_cars_imgs until a style or colour is picked.
     */
    int carid=0;
    String color = "";

    CarPictureInfo carPictureInfo;

    IndicatorViewPager indicatorViewPager;

    List<Fragment> fragments;
    /**
     * Holds the same five fragments as fragments, at the same indices. setData reaches them
     * through this interface, and the pager adapter uses the other list.
     */
    List<PictureListener> pictureListeners;
    MyFragmentAdapter adapter;

    CarService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_picture);
        ButterKnife.bind(this);
        // Must be created before init, because init ends with a request through this service.
        service = JCBApplication.getInstance().createCoreApi(CarService.class);
        init();
    }

    private void init() {
        // Extras missing from the intent default to 0 or null. If carid is missing, it stays 0.
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        msg = getIntent().getStringExtra("msg");
        carid = getIntent().getIntExtra("carid", 0);

        indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));
        // 设置切换文字颜色
        int selectColorId = R.color.main_green;
        int unSelectColorId = R.color.gray_text;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
        // With five tabs, a limit of four keeps every page alive, so setData can update all five
        // fragments even when they are off screen.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        String[] texts = {"外观", "中控", "座椅", "其他", "图解"};
        fragments = new ArrayList<>();
        pictureListeners = new ArrayList<>();

        // Page i takes tab label i, and setData later gives page i the list arr(i+1).
        for (int i = 0; i < texts.length; i++) {
            CarPictureFragment fragment = new CarPictureFragment();
            fragments.add(i, fragment);
            pictureListeners.add(i, fragment);
        }
        adapter = new MyFragmentAdapter(fragments, mInflater, texts,getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);

        // Runs before the first request, so that styles, colors and their adapters exist when
        // setData fills them.
        initPopupWindow();
        // The first request goes out with the caller's carid and an empty colour.
        getImgs();
    }

    PopupWindow stylePopupWindow;
    PopupWindow colorPopupWindow;

    CarConfigStyleAdapter styleAdapter;
    CarColorAdapter colorAdapter;

    List<CarConfigStyle> styles;
    List<CarColor> colors;
    private void initPopupWindow() {
        View popStyle = mInflater.inflate(R.layout.popup_car_, null);
        ListView lvStyle = (ListView) popStyle.findViewById(R.id.lv);
        styles = new ArrayList<>();
        styleAdapter = new CarConfigStyleAdapter(styles);
        lvStyle.setAdapter(styleAdapter);
        lvStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a style replaces carid and refetches. The current colour filter is
                // kept.
                carid = styles.get(position).id;
                tv_style.setText(styles.get(position).name);
                LogTool.i("carid", carid + "");
                CarPictureActivity.this.getImgs();
                stylePopupWindow.dismiss();
            }
        });
        // Width is computed with integer math, multiply first. A 1080-pixel-wide screen gives 1080
        // * 2 / 3 = 720. The final true makes the pop-up focusable.
        stylePopupWindow = new PopupWindow(popStyle, ScreenUtils.getScreenWidth(this) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View popColor = mInflater.inflate(R.layout.popup_car_, null);
        ListView lvColor = (ListView) popColor.findViewById(R.id.lv);
        colors = new ArrayList<>();
        colorAdapter = new CarColorAdapter(colors);
        lvColor.setAdapter(colorAdapter);
        lvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a colour replaces color and refetches with the current carid. The
                // colour popup below is half the screen wide, 540 pixels on a 1080-pixel screen.
                color = colors.get(position).color;
                tv_color.setText(colors.get(position).color);
                LogTool.i("color", color + "");
                CarPictureActivity.this.getImgs();
                colorPopupWindow.dismiss();
            }
        });
        colorPopupWindow = new PopupWindow(popColor, ScreenUtils.getScreenWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Requires a non-null carPictureInfo and five entries in pictureListeners, the one for index i
     * getting arr(i+1).
     */
    private void setData() {
        tv_title.setText(carPictureInfo.cartypename);

        // The whole reply is turned back into JSON so each page can forward it to the full-screen
        // viewer through intent extras.
        String CarPictureInfoData = GsonUtil.ObjectToString(carPictureInfo);
        pictureListeners.get(0).setPicture(carPictureInfo.arr1, 0,CarPictureInfoData,id,carid, name, logo, msg);
        pictureListeners.get(1).setPicture(carPictureInfo.arr2, 1,CarPictureInfoData,id,carid, name, logo, msg);
        pictureListeners.get(2).setPicture(carPictureInfo.arr3, 2,CarPictureInfoData,id,carid, name, logo, msg);
        pictureListeners.get(3).setPicture(carPictureInfo.arr4, 3,CarPictureInfoData,id,carid, name, logo, msg);
        pictureListeners.get(4).setPicture(carPictureInfo.arr5, 4,CarPictureInfoData,id,carid, name, logo, msg);
        // The menus are replaced only when the reply carries a non-empty list. With a null or
        // empty carlist or colorlist, the previous entries stay, so a filtered reload does not
        // empty a menu.
        if (carPictureInfo.carlist!=null && carPictureInfo.carlist.size()>0){
            styles.clear();
            styles.addAll(carPictureInfo.carlist);
            styleAdapter.notifyDataSetChanged();
        }
        if (carPictureInfo.colorlist!=null && carPictureInfo.colorlist.size()>0){
            colors.clear();
            colors.addAll(carPictureInfo.colorlist);
            colorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManagerUtils.setWindowAlpha(this, 1f);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface PictureListener{
        void setPicture(List<String> imgs, int index, String CarPictureInfoData, int id, int carid, String name, String logo, String msg);
    }

    private void getImgs() {
        showProgressDialog();
        // A signed-out user has no user object, and the request then sends 0 as the user id.
        int i = JCBApplication.user == null ? 0 : JCBApplication.user.userid;
        // One observer field serves every request, so each reply, whether from the first load or a
        // filter change, goes through the same onNext.
        MyNetWork.setSubscribe(service.get_cars_imgs(i, id, carid, color),observer);
    }

    /**
     * The progress dialog opened in getImgs is removed on both completion and error. When
     * ResultUtils.getData returns null, nothing on screen changes.
     */
    Observer<Result<CarPictureInfo>> observer = new Observer<Result<CarPictureInfo>>() {
        @Override
        public void onCompleted() {
            removeProgressDialog();
        }
        @Override
        public void onError(Throwable e) {
            removeProgressDialog();
        }
        @Override
        public void onNext(Result<CarPictureInfo> result) {
            carPictureInfo = ResultUtils.getData(result);
            if (carPictureInfo != null){
                setData();
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void iv_back(){
        finish();
    }

    @OnClick(R.id.ll_type)
    public void ll_type(View v){
        // The clicked selector row is the anchor, so the list drops down beneath it.
        stylePopupWindow.showAsDropDown(v);
    }

    @OnClick(R.id.ll_color)
    public void ll_color(View v){
        // Unlike ll_type, any exception from showing this pop-up is caught and only logged.
        try {
            colorPopupWindow.showAsDropDown(v);
        }catch (Exception e){
            LogTool.e("ll_color",e.getLocalizedMessage());
        }
    }
}
