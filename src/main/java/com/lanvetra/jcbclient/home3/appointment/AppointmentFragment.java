/*
 * Shows the logged-in user's appointments in a pull-to-refresh list with load-more turned off.
 * Each resume or refresh calls getMyAppointment, which clears the shared list and refills it from
 * the service. The adapter calls back into cancelAppointment and startTimeCount; a successful
 * cancel triggers a full reload. add picks the next screen from login state, school binding status
 * and coach id.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.AppointmentAdapter;
import com.lanvetra.jcbclient.entity.Appointment;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.home3.ServiceMessageActivity;
import com.lanvetra.jcbclient.home3.my.BindSchoolActivity;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.TimeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointmentFragment extends MyBaseFragment implements AbOnListViewListener, AppointmentAdapter.IAppointmentAdapter {
    @Bind(R.id.ll_null)
    View ll_null;
    @Bind(R.id.v_statusbar)
    View v_statusbar;
    @Bind(R.id.lv_appointment)
    AbPullListView lv_appointment;
    @Bind(R.id.tv_notice_count)
    TextView tv_notice_count;
    AppointmentAdapter adapter;
    List<Appointment> list = new ArrayList<>();
    AppointmentService service;
    /**
     * Countdown timers keyed by order number; each order keeps the first timer started for it.
     */
    private HashMap<String, TimeCount> timeCounts = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // content is inherited from MyBaseFragment, which is why init and the binder can reach the
        // inflated views.
        content = inflater.inflate(R.layout.fragment_appointment, container, false);
        ButterKnife.bind(this, content);
        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);
        init();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no user, nothing is fetched and the list keeps its previous rows.
        if (JCBApplication.user != null)
            getMyAppointment();
    }


    private void init() {
        // The status bar spacer is sized only when SDK_INT is above KITKAT, that is API 20 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            setStatusBarHeight(v_statusbar);
        }
        lv_appointment.setAbOnListViewListener(this);
        // Load more is off because getMyAppointment always fetches the whole list; onLoadMore is
        // empty.
        lv_appointment.setPullLoadEnable(false);
        // The fragment is passed as the adapter's callback, so rows can call cancelAppointment and
        // startTimeCount.
        adapter = new AppointmentAdapter(list, mInflater, this);
        lv_appointment.setAdapter(adapter);
    }

    void getMyAppointment() {
        // Clearing first makes each call replace the rows rather than append, and the list stays
        // empty until the reply arrives.
        list.clear();
        adapter.notifyDataSetChanged();
        service.getMyAppointment(JCBApplication.user.userid).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<Appointment>>>() {

            @Override
            public void onCompleted() {
                lv_appointment.stopRefresh();
            }

            @Override
            public void onError(Throwable t) {
                lv_appointment.stopRefresh();
                Log.e("getMyAppointment", t.getLocalizedMessage());
            }

            @Override
            public void onNext(Result<List<Appointment>> r) {
                // A null result or empty data shows ll_null over the already cleared list.
                if (r==null||r.data.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    ll_null.setVisibility(View.VISIBLE);
                }else{
                    list.addAll(r.data);
                    adapter.notifyDataSetChanged();
                    ll_null.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void cancelAppointment(String orderbh) {
        service.cancelAppointment(orderbh).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                Log.e("cancelAppointment", t.getLocalizedMessage());
            }

            @Override
            public void onNext(Result<String> r) {
                // On success the whole list is reloaded, so the cancelled appointment shows its
                // new state from the server.
                if (ResultUtils.isSucceed(r, getMyActivity()))
                    getMyAppointment();
            }
        });
    }


    @OnClick(R.id.rl_notice)
    void notice() {
        // Both notice and add send a user who is not logged in to LoginActivity first.
        if (JCBApplication.user == null) {
            getMyActivity().startActivity(new Intent(getMyActivity(), LoginActivity.class));
        } else {
            getMyActivity().startActivity(new Intent(getMyActivity(), ServiceMessageActivity.class));
        }
    }

    //预约
    @OnClick(R.id.iv_add)
    void add() {
        if (JCBApplication.user == null) {
            getMyActivity().startActivity(new Intent(getMyActivity(), LoginActivity.class));
        } else if (JCBApplication.user.bindstatus <= 2) {
            OkCancelDialog d = new OkCancelDialog(getMyActivity(), new Runnable() {
                @Override
                public void run() {
                    getMyActivity().startActivity(new Intent(getMyActivity(), BindSchoolActivity.class));
                }
            }, null);
            d.setButtonText("去绑定", "算了");
            d.setMsg("您还没有绑定驾校，请绑定获取更多功能~");
            d.showDialog();
        } else if (JCBApplication.user.jlid <= 0) {
            getMyActivity().startActivityForResult(new Intent(getMyActivity(), SelectAppointmentTypeActivity.class), 2002);
        } else {
            getMyActivity().startActivityForResult(new Intent(getMyActivity(), AddAppointmentActivity.class), 2002);
        }
    }


    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only for a logged-in user, in the same way as onResume.
        if (JCBApplication.user != null)
            getMyAppointment();
    }

    //开始一个定时任务
    @Override
    public void startTimeCount(String orderbh, long millisInFuture, long countDownInterval, TextView tvTime) {
        // A repeat call for an order that already has a timer is ignored, even with a different
        // TextView, so reloads do not start a second countdown.
        if (!timeCounts.containsKey(orderbh)) {
            TimeCount tc = new TimeCount(millisInFuture, countDownInterval, tvTime);
            // The timer is started before it is stored; the map keeps it so later calls can find
            // it.
            tc.start();
            timeCounts.put(orderbh, tc);
        }
    }

}
