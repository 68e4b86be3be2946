/*
 * Full-screen picture viewer opened from a picture grid. All of its data arrives as intent extras,
 * including the picture catalogue as a JSON string, which is parsed into a CarPictureInfo. The
 * activity builds five page fragments, one per picture category, behind a tab indicator. It then
 * opens on the tab and picture the user tapped. getStringList maps a tab index to its picture
 * list, and init uses it both to feed each page and to set the "n/total" counter in the shared
 * title view.
 */
package com.lanvetra.jcbclient.home3.car;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.MyFragmentAdapter;
import com.lanvetra.jcbclient.entity.CarPictureInfo;
import com.lanvetra.jcbclient.uiutils.GsonUtil;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

public class CarPicturShowActivity extends AbsFragmentActivity {

    // 左上角第几页第几张
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView indicator;
    @Bind(R.id.moretab_viewPager)
    SViewPager viewPager;

    /**
     * Passed unchanged to every page fragment, along with id and carid.
     */
    String name;
    String logo;
    String msg;

    int id;
    int carid;
    // 第几页的第几张开始
    int index;
    /**
     * Zero-based picture offset within tab index. Only the page at that tab starts there; every
     * other page starts at 0.
     */
    int position;

    CarPictureInfo carPictureInfo;

    IndicatorViewPager indicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_picture_show);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // A missing extra gives null for strings and 0 for ints. With a missing or null JSON
        // string, carPictureInfo may end up null, and getStringList then returns null for every
        // tab.
        String CarPictureInfoData = getIntent().getStringExtra("CarPictureInfoData");
        id = getIntent().getIntExtra("id", 0);
        carid = getIntent().getIntExtra("carid", 0);

        index = getIntent().getIntExtra("index", 0);
        position = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("name");
        logo = getIntent().getStringExtra("logo");
        msg = getIntent().getStringExtra("msg");

        // Must run before the page loop and the title text, because both read the picture lists
        // through getStringList.
        carPictureInfo = GsonUtil.JsonObjectStringToBean(CarPictureInfoData, CarPictureInfo.class);

        indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));
        // 设置切换文字颜色
        int selectColorId = R.color.main_green;
        int unSelectColorId = R.color.gray_text;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_title.setText("1"+"/"+getStringList(position).size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // There are five pages, and four may be kept on each side of the current one, so every
        // page stays alive once created.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        //禁止滚动
        viewPager.setCanScroll(false);
        String[] texts = {"外观", "中控", "座椅", "其他", "图解"};
        fragments = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            CarPictureShowFragment fragment = new CarPictureShowFragment();
            // Only the tapped tab gets the tapped offset. For example, with index 2 and position
            // 3, page 2 starts at picture 3 and pages 0, 1, 3 and 4 start at 0. The same title
            // view goes to every page.
            fragment.setData(i,id, carid, (index == i ? position : 0), getStringList(i),name, logo, msg,carPictureInfo.price);
            fragment.setTitle(tv_title);
            fragments.add(i, fragment);
        }

        // The counter is one-based. Position 3 in a tab holding 10 pictures reads "4/10".
        tv_title.setText((position+1)+"/"+getStringList(index).size());

        adapter = new MyFragmentAdapter(fragments, mInflater, texts,getSupportFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Called after the adapter is attached so that the requested page exists.
        viewPager.setCurrentItem(index);
    }

    List<Fragment> fragments;
    /**
     * Tabs 0 to 4 map to arr1 to arr5. Any other index, or a null carPictureInfo, returns null.
     * The lists are cast to ArrayList, not copied.
     */
    private ArrayList<String> getStringList(int i) {
        ArrayList<String> list = null;
        if (carPictureInfo !=null){
            switch (i){
                case 0:
                    list = (ArrayList<String>) carPictureInfo.arr1;
                    break;
                case 1:
                    list = (ArrayList<String>) carPictureInfo.arr2;
                    break;
                case 2:
                    list = (ArrayList<String>) carPictureInfo.arr3;
                    break;
                case 3:
                    list = (ArrayList<String>) carPictureInfo.arr4;
                    break;
                case 4:
                    list = (ArrayList<String>) carPictureInfo.arr5;
                    break;
            }
        }
        return list;
    }

    MyFragmentAdapter adapter;

    @OnClick(R.id.iv_back)
    public void iv_back(){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the window alpha to 1f every time this screen resumes.
        WindowManagerUtils.setWindowAlpha(this, 1f);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Lets an implementer receive the activity's title view. init hands the same tv_title to every
     * page through setTitle.
     */
    public interface PictureListener{
        void setTitle(TextView tv_title);
    }
}
