/*
 * Shows one car's pictures as swipeable pages, with its name and price, and opens the floor-price
 * consultation screen on tap. A caller first passes the data through setData. onCreateView then
 * inflates and binds the layout and runs init, which builds one page fragment per picture URL,
 * hands them to a ViewPager and jumps to the requested position. The page counter is a TextView
 * owned by the host and supplied through setTitle, and the pager listener rewrites it whenever a
 * new page is selected.
 */
package com.lanvetra.jcbclient.home3.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarPictureShowFragment extends MyBaseFragment implements CarPicturShowActivity.PictureListener {
    @Bind(R.id.vp)
    ViewPager mViewPager;
    MyPagerAdapter mPagerAdapter;
    /**
     * Page fragments in picture order; its size is the denominator shown in the page counter.
     */
    ArrayList<Fragment> vlist;
    /**
     * Counter label supplied by the host through setTitle; it is not part of this fragment's own
     * layout.
     */
    TextView tv_title;
    @Bind(R.id.ll_consult_floor_price)
    View ll_consult_floor_price;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_name)
    TextView tv_name;
    List<String> pictures;
    int index;
    /**
     * Index of the page to open first, applied only after the adapter is attached.
     */
    int position;
    int id;
    String name;
    String logo;
    String msg;
    int carid;
    String price;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_car_picture_show, container, false);
        ButterKnife.bind(this, content);
        init();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        vlist = new ArrayList<Fragment>();
        // pictures is set only by setData, so setData must run before the view is created. A null
        // list fails here, and an empty one gives a pager with no pages.
        for (String picture : pictures) {
            CarPictureShowPageFragment f = new CarPictureShowPageFragment();
            f.setData(picture);
            vlist.add(f);
        }
        tv_price.setText(price);
        tv_name.setText(name);
        ll_consult_floor_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the user taps, not when the listener is made.
                // ConsultFloorPriceActivity reads id and carid with 0 as default and uses logo and
                // name for its header.
                startActivity(new Intent(getMyActivity(), ConsultFloorPriceActivity.class)
                        .putExtra("name", name).putExtra("logo", logo).putExtra("msg", msg).putExtra("id", id).putExtra("carid", carid));
            }
        });
        // The child fragment manager keeps the page fragments scoped to this fragment rather than
        // to the activity.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), vlist);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: selecting index 2 of 5 pages shows 3/5. tv_title must
                // already be set through setTitle before the first page change.
                tv_title.setText(String.valueOf(position + 1) + "/" + vlist.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager starts at item 0, so for position 0 no selection event fires and the counter
        // keeps whatever text the host gave it.
        mViewPager.setCurrentItem(position);
    }

    public void setData(int index, int id, int carid, int position, List<String> pictures, String name, String logo, String msg, String price) {
        this.index = index;
        this.id = id;
        this.carid = carid;
        this.position = position;
        this.pictures = pictures;
        this.name = name;
        this.logo = logo;
        this.msg = msg;
        this.price = price;
    }

    @Override
    public void setTitle(TextView tv_title) {
        this.tv_title = tv_title;
    }
}
