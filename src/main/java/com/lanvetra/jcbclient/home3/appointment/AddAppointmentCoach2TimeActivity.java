/*
 * Lists a single coach's bookable schedule as day tabs. It reads the coach from a JSON intent
 * extra and closes with a toast if the extra is empty or yields no coach. Otherwise it sets up the
 * indicator and pager and requests this user's schedule with that coach. Each non-empty result
 * replaces the data list and builds one AddAppointmentFragment per day carrying the coach id, so a
 * booking made on a page goes straight to that coach. The adapter reads count, tab titles and
 * pages from data and fragments by index, so both lists are rebuilt together.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.FreeCoach;
import com.lanvetra.jcbclient.entity.Schedule;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.lanvetra.jcbclient.uiutils.GsonUtil;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAppointmentCoach2TimeActivity extends AbsFragmentActivity {

    @Bind(R.id.moretab_viewPager)
    ViewPager viewPager;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView indicator;
    @Bind(R.id.tv_title)
    TextView tv_title;

    IndicatorViewPager indicatorViewPager;

    MyAdapter adapter;

    List<Fragment> fragments = new ArrayList<>();

    List<Schedule> data = new ArrayList<>();

    AppointmentService service;

    /**
     * Parsed coach; init finishes the activity before any later code reads it when this is null.
     */
    FreeCoach freeCoach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);
        ButterKnife.bind(this);

        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init(){
        String freeCoachJson = getIntent().getStringExtra("FreeCoach");
        if (!TextUtils.isEmpty(freeCoachJson)){
            freeCoach = GsonUtil.JsonObjectStringToBean(freeCoachJson,FreeCoach.class);
        }
        // Covers both an absent extra and a parse that yields null; returning here skips the view
        // setup, so getData never runs without a coach.
        if (freeCoach == null){
            showToast("该教练信息不可用");
            finish();
            return;
        }

        tv_title.setText(freeCoach.name);
        indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));

        int selectColor = R.color.main_green;
        int unSelectColor = R.color.gray_text;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColor, unSelectColor));

        // Four pages on each side of the current one stay alive, so nearby days are not recreated
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Pages are held by the activity's support fragment manager.
        adapter = new MyAdapter(getSupportFragmentManager());
        /**设置适配器*/
        indicatorViewPager.setAdapter(adapter);

        getData();
    }

    private void setData(){
        fragments.clear();
        for (int i=0; i<data.size(); i++){
            AddAppointmentFragment fragment = new AddAppointmentFragment();
            Bundle bundle = new Bundle();
            // The coach id lets the page book with this coach; type 2 makes the page submit the
            // booking itself instead of opening a coach picker.
            bundle.putInt("jlid",freeCoach.id);
            bundle.putInt("perTimes",data.get(i).perTimes);
            bundle.putInt("type",2);
            bundle.putSerializable("Schedule",data.get(i));
            fragment.setArguments(bundle);
            fragments.add(i, fragment);
        }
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
            textView.setText(mDate(data.get(position).date,position));
            textView.setPadding(20,0,20,0);

            return convertView;
        }

        /**
         * Uses the same label rule as the by-time list: text over 10 characters is split after the
         * tenth, and the first tab shows the label for today above the remainder.
         */
        private String mDate(String date,int position){
            if (date.length()>10){
                if (position==0){
                    date = "    今天    \n"+date.substring(10, date.length());
                }else {
                    date = date.substring(0, 10) + "\n" + date.substring(10, date.length());
                }
            }
            return date;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }

        // pages are rebuilt whenever the data set changes
        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }

    }

    private void getData(){
        // Without a logged-in user no request is made and the pager stays empty.
        if (JCBApplication.user!=null) {
            showProgressDialog();
            // Queries by user id and coach id; the network work runs on a new thread and the
            // callbacks run on the main thread.
            service.getAppointment(JCBApplication.user.userid,freeCoach.id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Schedule>>() {
                        @Override
                        public void onCompleted() {
                            removeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only closes the dialog; no message is shown and the tabs
                            // stay as they were.
                            removeProgressDialog();
                        }

                        @Override
                        public void onNext(List<Schedule> schedules) {
                            // An empty list leaves any days already shown in place.
                            if (!schedules.isEmpty()){
                                data.clear();
                                data.addAll(schedules);
                                setData();
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }
}
