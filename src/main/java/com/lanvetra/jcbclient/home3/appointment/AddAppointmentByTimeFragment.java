/*
 * Shows the school's bookable schedule as swipeable day tabs. When the view is created it binds
 * the views, sets up the tab indicator and pager, then requests the schedule list for the
 * logged-in user's school. When a non-empty list arrives on the main thread, it replaces the data
 * list and builds one AddAppointmentFragment per day, which the adapter reads by position. The
 * adapter takes its count, tab titles and pages from the data and fragments lists, so both must be
 * rebuilt together, at the same length, before notifyDataSetChanged.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Schedule;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAppointmentByTimeFragment extends MyBaseFragment{

    @Bind(R.id.moretab_viewPager)
    ViewPager viewPager;
    @Bind(R.id.moretab_indicator)
    ScrollIndicatorView indicator;

    IndicatorViewPager indicatorViewPager;

    MyAdapter adapter;

    /**
     * One page fragment per entry in data, at the same index; getFragmentForPage reads it by
     * position.
     */
    List<Fragment> fragments = new ArrayList<>();

    List<Schedule> data = new ArrayList<>();

    AppointmentService service;

    AbsFragmentActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates into the inherited content field, which ButterKnife binds against and which the
        // method returns.
        content = mInflater.inflate(R.layout.fragment_add_appointment_by_time, container, false);
        ButterKnife.bind(this, content);

        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);

        // The cast assumes the host activity is an AbsFragmentActivity; getData relies on it for
        // the progress dialog.
        mActivity = (AbsFragmentActivity) getMyActivity();
        init();
        return content;
    }

    private void init(){
        indicator.setScrollBar(new ColorBar(getMyActivity(), Color.rgb(123, 210, 145), 5));

        int selectColor = R.color.main_green;
        int unSelectColor = R.color.gray_text;
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getMyActivity(), selectColor, unSelectColor));

        // Keeps up to four pages on each side of the current one alive, so nearby days are not
        // recreated while swiping.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        adapter = new MyAdapter(getChildFragmentManager());
        /**设置适配器*/
        indicatorViewPager.setAdapter(adapter);

        // The adapter is attached while data is still empty, so its count is 0; the request fills
        // it later.
        getData();
    }

    private void setData(){
        // Clearing first keeps fragments index-aligned with data; add(i, ...) on the emptied list
        // then appends in order.
        fragments.clear();
        for (int i=0; i<data.size(); i++){
            AddAppointmentFragment fragment = new AddAppointmentFragment();
            Bundle bundle = new Bundle();
            // Type 1 marks the by-time flow, where the page forwards the chosen slots to a coach
            // picker instead of booking directly.
            bundle.putInt("type",1);
            bundle.putInt("perTimes",data.get(i).perTimes);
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
         * Splits labels longer than 10 characters after the tenth character onto two lines, and on
         * the first tab replaces the first part with the label for today. For example, a
         * 15-character string becomes its first 10 characters, a newline and its last 5; strings
         * of 10 or fewer characters are shown unchanged.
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
        // Without a logged-in user nothing is requested, no dialog appears and the pager stays
        // empty.
        if (JCBApplication.user!=null) {
            mActivity.showProgressDialog();
            // The request runs on a new thread and its results are delivered on the main thread,
            // so the callbacks can touch views and lists directly.
            service.getAppointmentByTime(JCBApplication.user.schoolid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Schedule>>() {
                        @Override
                        public void onCompleted() {
                            mActivity.removeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is removed in both terminal callbacks because only one of
                            // them runs for a request.
                            mActivity.removeProgressDialog();
                            Log.e("getAppointmentByTime",e.getLocalizedMessage(),e);
                        }

                        @Override
                        public void onNext(List<Schedule> schedules) {
                            // An empty result keeps the days already shown instead of clearing the
                            // tabs.
                            if (!schedules.isEmpty()){
                                data.clear();
                                data.addAll(schedules);
                                setData();
                            }
                        }
                    });
        }
    }
}
