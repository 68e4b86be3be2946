/*
 * Lists exam tips for one subject and opens a tapped tip as a text page. The subject comes from
 * the intent extra "km", which defaults to 2, and the list is filled once by getExamSkills; errors
 * are ignored and leave the list empty. As GuideAdapter.ICommonProblems, the activity receives
 * getNews, which shows the progress dialog and hands the handler and id to Business.getJCBNews.
 * The reply arrives as a Message on handler, which launches AdvActivity for what 5 and removes the
 * dialog for every message.
 */
package com.lanvetra.jcbclient.home3.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.GuideAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.Guide;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考试技巧（extra "km"：2 科目二，3 科目三），点一行打开文章
 */
public class ExamSkillsActivity extends AbsActivity implements GuideAdapter.ICommonProblems {
    ListView lv_skills;
    GuideAdapter adapter;
    OtherService service;
    List<Guide> list = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // msg.obj must be a String array holding the title at index 0 and the url at
                    // index 1. It is opened in AdvActivity with type "text".
                    String[] arr = (String[]) msg.obj;
                    Intent intent = new Intent(ExamSkillsActivity.this, AdvActivity.class);
                    intent.putExtra("title", arr[0]);
                    intent.putExtra("type", "text");
                    intent.putExtra("url", arr[1]);
                    startActivity(intent);
                    break;
            }
            // Outside the switch so the dialog shown in getNews is closed for any message, not
            // only what 5.
            removeProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_skills);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("考试技巧");
        lv_skills = (ListView) findViewById(R.id.lv_skills);
        adapter = new GuideAdapter(list);
        lv_skills.setAdapter(adapter);
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
        // 2 is used when the intent carries no "km" extra.
        getExamSkills(getIntent().getIntExtra("km", 2));
    }

    private void getExamSkills(int km) {
        service.getExamSkills(km)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Guide>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result<List<Guide>> result) {
                        // The list view is refreshed only when addData returns true.
                        if (ResultUtils.addData(result, list)) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void getNews(int newsPagerId) {
        showProgressDialog();
        Business.getJCBNews(handler, newsPagerId);
    }
}
