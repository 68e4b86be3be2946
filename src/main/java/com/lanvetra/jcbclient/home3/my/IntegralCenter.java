/*
 * Points centre screen: it shows the user's score, the unfinished and the finished tasks (each
 * split into a new-user list and a daily list), and a points record, with a three-button
 * RadioGroup switching between the panels. onCreate binds the views, creates MyService, and runs
 * init(), which attaches the two unfinished-task adapters to the activity-owned lists dayTasks and
 * newTasks. Each onResume calls getData(), which sends three independent requests whose results
 * arrive on the main thread in any order. Unfinished tasks are refreshed inside the lists the
 * adapters already hold, while finished tasks and records get a new adapter on every response.
 * toFinishIntegralTask maps a task key either to a screen that completes the task or to a result
 * code handed back to the calling activity.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.IntegralFinishAdapter;
import com.lanvetra.jcbclient.adapter.IntegralRecordAdapter;
import com.lanvetra.jcbclient.adapter.IntegralUnfinishAdapter;
import com.lanvetra.jcbclient.entity.IntegralRecordInfo;
import com.lanvetra.jcbclient.entity.IntegralTask;
import com.lanvetra.jcbclient.entity.IntegralTaskInfo;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.home3.main.FindSchoolActivity;
import com.lanvetra.jcbclient.home3.main.StudyActivity;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.Share;
import com.lanvetra.jcbclient.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntegralCenter extends AbsActivity implements IntegralUnfinishAdapter.IIntegralUnfinishTask {

    @Bind(R.id.tv_integral)
    TextView tv_integral;
    @Bind(R.id.tv_finish_day)
    TextView tv_finish_day;
    @Bind(R.id.tv_finish_new)
    TextView tv_finish_new;
    @Bind(R.id.tv_unfinish_day)
    TextView tv_unfinish_day;
    @Bind(R.id.tv_unfinish_new)
    TextView tv_unfinish_new;
    @Bind(R.id.lv_finish_day)
    MyListView lv_finish_day;
    @Bind(R.id.lv_finish_new)
    MyListView lv_finish_new;
    @Bind(R.id.lv_unfinish_day)
    MyListView lv_unfinish_day;
    @Bind(R.id.lv_unfinish_new)
    MyListView lv_unfinish_new;
    @Bind(R.id.lv_record)
    MyListView lv_record;
    @Bind(R.id.ll_unfinish)
    View ll_unfinish;
    @Bind(R.id.ll_finish)
    View ll_finish;
    @Bind(R.id.rg)
    RadioGroup rg;

    MyService service;
    /**
     * The last data received from each request, kept after the lists are filled.
     */
    IntegralTaskInfo unfinishInfo;
    IntegralTaskInfo finishInfo;
    IntegralRecordInfo recordInfo;

    IntegralUnfinishAdapter dayAdapter;
    IntegralUnfinishAdapter newAdapter;

    /**
     * These lists are shared with dayAdapter and newAdapter and are only changed in place, so a
     * notifyDataSetChanged call is enough to refresh the lists on screen.
     */
    List<IntegralTask> dayTasks = new ArrayList<>();
    List<IntegralTask> newTasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_center);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(MyService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is fetched again on every resume, so returning from a task screen shows the updated
        // score and task lists.
        getData();
    }

    private void init() {
        dayAdapter = new IntegralUnfinishAdapter(dayTasks);
        lv_unfinish_day.setAdapter(dayAdapter);
        newAdapter = new IntegralUnfinishAdapter(newTasks);
        lv_unfinish_new.setAdapter(newAdapter);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Exactly one panel is visible for each of the three buttons, and any other id
                // hides all three. The listener reacts only to changes, so what shows before the
                // first change comes from the layout.
                ll_unfinish.setVisibility(checkId == R.id.radioButton1 ? View.VISIBLE : View.GONE);
                ll_finish.setVisibility(checkId == R.id.radioButton2 ? View.VISIBLE : View.GONE);
                lv_record.setVisibility(checkId == R.id.radioButton3 ? View.VISIBLE : View.GONE);
            }
        });
    }


    private void getData() {
        // Only the finished-task request removes this dialog, on completion or on error; the other
        // two requests never touch it, so it can close before their data arrives.
        showProgressDialog();
        getIntegralUnfinishTask();
        getIntegralFinishTask();
        getIntegralRecord();
    }


    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_shopping)
    void shopping() {
        startActivity(new Intent(this, IntegralMallActivity.class));
    }

    @OnClick(R.id.rl_shopping)
    void rl_shopping() {
        startActivity(new Intent(this, IntegralMallActivity.class));
    }

    void getIntegralUnfinishTask() {
        // The userid is read from JCBApplication.user without a null check, so this screen needs a
        // logged-in user before onResume runs.
        service.getIntegralUnfinishTask(JCBApplication.user.userid).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<IntegralTaskInfo>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored, so the lists keep whatever they showed before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Result<IntegralTaskInfo> infoResult) {
                if (infoResult != null && infoResult.data != null) {
                    unfinishInfo = infoResult.data;
                    // The score is converted to text with + "" because setText with an int would
                    // be read as a resource id.
                    tv_integral.setText(unfinishInfo.myscore + "");
                    // An empty list empties newTasks and its adapter and hides the section
                    // title.
                    if (!unfinishInfo.newarr.isEmpty()) {
                        // clear() followed by addAll() replaces the contents but keeps the same
                        // list object the adapter holds.
                        newTasks.clear();
                        newTasks.addAll(unfinishInfo.newarr);
                        newAdapter.notifyDataSetChanged();
                    } else {
                        newTasks.clear();
                        newAdapter.notifyDataSetChanged();
                        tv_unfinish_new.setVisibility(View.GONE);
                    }
                    // Same rule for daily tasks: an empty list empties the list and hides the
                    // title.
                    if (!unfinishInfo.dayarr.isEmpty()) {
                        dayTasks.clear();
                        dayTasks.addAll(unfinishInfo.dayarr);
                        dayAdapter.notifyDataSetChanged();
                    } else {
                        dayTasks.clear();
                        dayAdapter.notifyDataSetChanged();
                        tv_unfinish_day.setVisibility(View.GONE);
                    }

                }
            }
        });
    }


    void getIntegralFinishTask() {
        service.getIntegralFinishTask(JCBApplication.user.userid).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<IntegralTaskInfo>>() {
            @Override
            public void onCompleted() {
                // This observer closes the progress dialog that getData() opened.
                removeProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                removeProgressDialog();
            }

            @Override
            public void onNext(Result<IntegralTaskInfo> unfinishInfoResult) {
                if (unfinishInfoResult != null && unfinishInfoResult.data != null) {
                    finishInfo = unfinishInfoResult.data;
                    if (!finishInfo.newarr.isEmpty()) {
                        // Each response gets a new adapter over its own list; when a list is
                        // empty, only its title is hidden and any earlier adapter stays in place.
                        lv_finish_new.setAdapter(new IntegralFinishAdapter(finishInfo.newarr));
                    } else {
                        tv_finish_new.setVisibility(View.GONE);
                    }
                    if (!finishInfo.dayarr.isEmpty()) {
                        lv_finish_day.setAdapter(new IntegralFinishAdapter(finishInfo.dayarr));
                    } else {
                        tv_finish_day.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    void getIntegralRecord() {
        service.getIntegralRecord(JCBApplication.user.userid).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<IntegralRecordInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Result<IntegralRecordInfo> recordInfoResult) {
                if (recordInfoResult != null && recordInfoResult.data != null) {
                    recordInfo = recordInfoResult.data;
                    // An empty record list leaves lv_record unchanged, so any records from an
                    // earlier load stay visible.
                    if (!recordInfo.arr.isEmpty()) {
                        lv_record.setAdapter(new IntegralRecordAdapter(recordInfo.arr));
                    }
                }
            }
        });
    }


    @Override
    public void toFinishIntegralTask(IntegralTask obj) {
        Intent intent = new Intent();
        // A switch on a String throws NullPointerException when getkey is null; keys that match no
        // case do nothing.
        switch (obj.getkey) {
            case "register":
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case "fulldata":
                intent.setClass(this, UserInfoAcitivity.class);
                startActivity(intent);
                break;

            case "bindschool":
                intent.setClass(this, BindSchoolActivity.class);
                startActivity(intent);
                break;

            // Some keys are not handled here: the screen returns a result code and closes, and the
            // calling activity uses the code to decide what to open. "comment" and "training"
            // share code 2002.
            case "comment":
            case "training":
                setResult(2002);
                finish();
                break;

            case "replypost":
                setResult(2005);
                finish();
                break;
            case "posting":
                setResult(2004);
                finish();
                break;
            case "share":
                // Sharing opens a dialog over this screen and does not close it.
                new Share(IntegralCenter.this).showShareDialog();
                break;

            case "practice":
                intent.setClass(this, StudyActivity.class);
                startActivity(intent);
                break;
            case "applypay":
                intent.setClass(this, FindSchoolActivity.class);
                startActivity(intent);
                break;

        }
    }
}
