/*
 * Shows the schools taking part in one activity, fetched once when the screen opens. onCreate
 * binds the list view to the shared list field and reads the activity id from the intent. It then
 * creates the ActivityService and calls getActivitySchool. That method shows the progress dialog
 * and runs the request on a new thread, delivering results on the main thread. ResultUtils.addData
 * fills the same list object that was given to the adapter, and the dialog is removed on either
 * completion or error.
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ActivitySchoolAdapter;
import com.lanvetra.jcbclient.entity.ActivitySchool;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.ActivityService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 参加活动的驾校列表，每行“报名”进入活动报名（ActivitySchoolAdapter）
 */
public class ActivitySchoolActivity extends AbsActivity {
    ListView lv_activity_school;
    ActivitySchoolAdapter adapter;
    List<ActivitySchool> list = new ArrayList<>();
    ActivityService service;
    int ActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_school);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("选择驾校");
        lv_activity_school = (ListView) findViewById(R.id.lv_activity_school);
        // list is handed to the adapter here, and later fetches add into this same object and then
        // call notifyDataSetChanged, so the field is never reassigned.
        adapter = new ActivitySchoolAdapter(list);
        lv_activity_school.setAdapter(adapter);
        // A missing extra gives 0, and that 0 is still sent to the service.
        ActivityId = getIntent().getIntExtra("ActivityId", 0);
        service = JCBApplication.getInstance().createCoreApi(ActivityService.class);
        getActivitySchool();
    }

    void getActivitySchool() {
        showProgressDialog();
        service.getActivitySchool(ActivityId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<ActivitySchool>>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<ActivitySchool>> result) {
                        // The list view is refreshed only when addData returns true; otherwise it
                        // is left as it was.
                        if (ResultUtils.addData(result, list)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
