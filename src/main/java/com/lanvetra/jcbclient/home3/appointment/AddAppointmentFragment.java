/*
 * One day page of the booking flow. It reads its type, hourly limit, coach id and day schedule
 * from the fragment arguments and shows that day's slots in a grid through ScheduleItemAdapter.
 * The adapter calls setSelect on each toggle, which updates the running hour count and, for types
 * other than 1, the total price, showing the bottom bar while at least one hour is chosen.
 * selectList is passed to the adapter and read by commit. Commit turns its items into JSON tagged
 * with the day's date and either hands them to the coach picker (type 1) or posts the booking
 * (other types).
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ScheduleItemAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.Schedule;
import com.lanvetra.jcbclient.entity.ScheduleItem;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.lanvetra.jcbclient.uiutils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAppointmentFragment extends MyBaseFragment implements ScheduleItemAdapter.SetSelect{

    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.tv_hour)
    TextView tv_hour;
    @Bind(R.id.tv_confirm)
    TextView tv_confirm;
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.ll_total)
    View ll_total;

    ScheduleItemAdapter adapter;

    /**
     * Running totals kept in step with each toggle by setSelect; they are never recomputed from
     * selectList.
     */
    float selectPrice = 0f;
    int selectHour = 0;
    int perTimes;
    /**
     * Zero when the arguments carry no coach id, as in the by-time flow; commit then falls back to
     * the user's own jlid.
     */
    int jlid;
    int type;

    Schedule schedule;

    List<ScheduleItem> selectList = new ArrayList<>();

    AppointmentService service;

    AbsFragmentActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        content = mInflater.inflate(R.layout.fragment_add_apointment, container, false);
        ButterKnife.bind(this, content);

        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);

        mActivity = (AbsFragmentActivity) getMyActivity();
        setData();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setData(){
        // Both list screens set these arguments when they build each page; setData reads them here
        // before creating the grid adapter.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        perTimes = bundle.getInt("perTimes");
        jlid = bundle.getInt("jlid");
        schedule = (Schedule) bundle.getSerializable("Schedule");

        adapter = new ScheduleItemAdapter(schedule.list,selectList,this,perTimes,type);
        gv.setAdapter(adapter);
    }

    @OnClick(R.id.tv_confirm)
    void commit(){
        JsonObject jo = new JsonObject();
        JsonArray jarr = new JsonArray();
        // Each selected item is converted to JSON and stamped with this page's date, so the
        // receiver knows which day the slots belong to.
        for (int i=0; i<selectList.size(); i++){
            JsonObject temp = GsonUtil.BeanToJsonObject(selectList.get(i));
            temp.addProperty("date",schedule.date);
            jarr.add(temp);
        }

        jo.addProperty("userid", JCBApplication.user.userid);
        jo.add("data",jarr);
        // Type 1 sends only the slot array to the coach picker, started from the host activity
        // with request code 2002 so that the host receives the result.
        if (type==1){
            getMyActivity().startActivityForResult(new Intent(getMyActivity(),AddAppointmentTime2CoachActivity.class).putExtra("data",jarr.toString()), 2002);
        }else {
            if (mActivity!=null)
                mActivity.showProgressDialog();
            // Books with the coach id from the arguments, or with the logged-in user's jlid when
            // none was passed (a jlid of 0 selects user.jlid).
            service.addAppointment(jlid==0?JCBApplication.user.jlid:jlid,jo.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<String>>() {
                        @Override
                        public void onCompleted() {
                            if (mActivity!=null)
                                mActivity.removeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mActivity!=null)
                                mActivity.removeProgressDialog();
                        }

                        @Override
                        public void onNext(Result<String> stringResult) {
                            if (stringResult != null) {
                                if (stringResult.info != null)
                                    showToast(stringResult.info);
                                // Only a status of "y" counts as success: the host then gets
                                // result code 2002 with success set to true and closes. On any
                                // other status the toast with the server's info is all the user
                                // sees.
                                if (mActivity != null && stringResult.status != null
                                        && stringResult.status.equals("y")) {
                                    mActivity.setResult(2002, new Intent().putExtra("success", true));
                                    mActivity.finish();
                                }
                            }
                        }
                    });
        }

    }



    @Override
    public void setSelect(ScheduleItem item) {
        // A null item is treated as reaching the daily limit: a toast naming perTimes hours is
        // shown and no totals change.
        if (item==null)
            mActivity.showToast("每天最多可选学时为：\n"+perTimes+"小时");
        else {
            // Type 1 has no price yet, so only hours are counted and the confirm text switches to
            // choosing a coach.
            if (type == 1) {
                if (item.isSelect) {
                    selectHour++;
                } else {
                    selectHour--;
                }
                if (selectHour > 0) {
                    tv_hour.setText(selectHour + "小时");
                    tv_total_price.setText("请选择教练结算");
                    tv_confirm.setText("选择教练");
                    if (ll_total.getVisibility() != View.VISIBLE)
                        ll_total.setVisibility(View.VISIBLE);
                } else {
                    ll_total.setVisibility(View.GONE);
                }
            } else {
                if (item.isSelect) {
                    // Example: selecting slots priced 50 and 60 gives 2 hours and ￥110.0;
                    // deselecting the 60 slot leaves 1 hour and ￥50.0.
                    selectPrice += item.price;
                    selectHour++;
                } else {
                    selectPrice -= item.price;
                    selectHour--;
                }
                // The bar hides again once the count drops back to zero.
                if (selectHour > 0) {
                    tv_hour.setText(selectHour + "小时");
                    tv_total_price.setText("￥" + selectPrice);
                    if (ll_total.getVisibility() != View.VISIBLE)
                        ll_total.setVisibility(View.VISIBLE);
                } else {
                    ll_total.setVisibility(View.GONE);
                }
            }
        }
    }
}
