/*
 * Shows the logged-in user's bookable schedules as tabs, one fragment per Schedule. onCreate binds
 * views and builds the service, then init sets up the indicator and adapter and calls getData.
 * getData fetches the schedules off the main thread; onNext replaces data, and setData rebuilds
 * the fragments and tells the adapter to refresh. data and fragments must stay the same size and
 * in the same order, since getCount reads data while getFragmentForPage reads fragments.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Schedule;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAppointmentActivity extends AbsFragmentActivity {
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView indicator;
    @Bind(R.id.moretab_viewPager)
    ViewPager viewPager;
    IndicatorViewPager indicatorViewPager;
    MyAdapter adapter;

    List<Fragment> fragments = new ArrayList<>();

    @Bind(R.id.tv_title)
    TextView tv_title;
    List<Schedule> data = new ArrayList<>();

    AppointmentService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);
        ButterKnife.bind(this);
        // service must exist before init, since init ends by calling getData.
        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);
        String title = getIntent().getStringExtra("title");
        // Without a non-empty title extra, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        init();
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
    public void onPause() {
        super.onPause();
    }

    private void init() {
        // A green bar of thickness 5 marks the selected tab, and tab text colours shift between
        // main_green and gray_text as the pager moves.
        indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));

        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(
                this, R.color.main_green, R.color.gray_text));

        // 设置viewPager的缓存界面数
        viewPager.setOffscreenPageLimit(4);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        adapter = new MyAdapter(getSupportFragmentManager());

        // The adapter starts with empty data, so no tabs show until getData delivers.
        indicatorViewPager.setAdapter(adapter);

        getData();
    }

    /**
     * Rebuilds one fragment per schedule, passing its perTimes and the whole Schedule as
     * arguments; fragment index i matches data index i.
     */
    private void setData() {
        fragments.clear();
        for (int i = 0; i < data.size(); i++) {
            AddAppointmentFragment frag = new AddAppointmentFragment();
            Bundle bun = new Bundle();
            bun.putInt("perTimes", data.get(i).perTimes);
            bun.putSerializable("Schedule", data.get(i));
            frag.setArguments(bun);
            fragments.add(i, frag);
        }
        // Works together with getItemPosition returning POSITION_NONE, so pages already shown are
        // dropped and replaced by the new fragments.
        adapter.notifyDataSetChanged();
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            String date = mDate(data.get(position).date, position);
            textView.setText(date);
            textView.setPadding(20, 0, 20, 0);
            return convertView;
        }

        /**
         * Splits a date string longer than 10 characters into two tab lines. For a 14-character
         * value, tab 0 shows a padded "今天" line and then characters 10 to 13, while other tabs
         * show characters 0 to 9 and then 10 to 13. Strings of 10 characters or fewer are returned
         * unchanged.
         */
        private String mDate(String date, int position){
            if(date.length()>10) {
                if(position == 0){
                    date = "    今天    \n"+ date.substring(10, date.length());
                } else {
                    date = date.substring(0, 10) + "\n" + date.substring(10, date.length());
                }
            }
            return date;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        /**
         * Returning POSITION_NONE for every item makes the pager treat all pages as removed on
         * each refresh, which is what lets setData swap in a new fragment list.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    private void getData() {
        // With no logged-in user nothing is requested and the tabs stay empty.
        if (JCBApplication.user != null) {
            showProgressDialog();
            service
                    .getAppointment(JCBApplication.user.userid, JCBApplication.user.jlid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Schedule>>() {
                        @Override
                        public void onCompleted() {
                            removeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            removeProgressDialog();
                            Log.e("AddAppointmentActivity", "getAppointment failed", e);
                            Toast.makeText(AddAppointmentActivity.this, "加载失败，请稍后重试",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(List<Schedule> schedules) {
                            // An empty reply keeps whatever schedules were shown before instead of
                            // clearing them.
                            if (!schedules.isEmpty()) {
                                data.clear();
                                data.addAll(schedules);
                                setData();
                            }
                        }
                    });
        }
    }
}
