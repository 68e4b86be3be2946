/*
 * Shows two lists of Guide entries, switched by a radio group, and opens a news page on request.
 * onCreate binds the views and creates the OtherService API before calling init, because init
 * needs both. init attaches the radio listener and the adapters, then getData starts two
 * independent requests whose results are appended to the backing lists on the main thread.
 * getNews, the ICommonProblems callback, shows a progress dialog and passes the handler to
 * Business.getJCBNews. Message 5 on that handler carries a title and URL that open AdvActivity.
 */
package com.lanvetra.jcbclient.home3.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.GuideAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.Guide;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.service.OtherService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonProblemsActivity extends AbsActivity implements GuideAdapter.ICommonProblems {

    @Bind(R.id.lv_about)
    ListView lv_about;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.lv_guide)
    ListView lv_guide;

    /**
     * Each adapter wraps guides or abouts directly, so adding to that list and calling
     * notifyDataSetChanged is enough to refresh its ListView.
     */
    GuideAdapter adapterGuide, adapterAbout;
    OtherService service;
    List<Guide> guides = new ArrayList<>();
    List<Guide> abouts = new ArrayList<>();

    /**
     * With no Looper argument, the Handler runs its messages on the thread that creates the
     * activity. It receives the replies that Business.getJCBNews posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    // For message 5, obj is a String array: element 0 becomes the page title and
                    // element 1 the URL, with the content type fixed to "text".
                    String[] arr = (String[]) msg.obj;
                    Intent intent = new Intent(CommonProblemsActivity.this, AdvActivity.class);
                    intent.putExtra("title", arr[0]);
                    intent.putExtra("type", "text");
                    intent.putExtra("url", arr[1]);
                    startActivity(intent);
                    break;
            }
            // This runs after every message, not only 5, so any reply closes the dialog that
            // getNews opened.
            removeProgressDialog();
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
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
        // Each radio button shows one list and hides the other. Any other checked id leaves
        // visibility unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    case R.id.radioButton1:
                        lv_about.setVisibility(View.VISIBLE);
                        lv_guide.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton2:
                        lv_about.setVisibility(View.GONE);
                        lv_guide.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        adapterGuide = new GuideAdapter(guides);
        lv_guide.setAdapter(adapterGuide);

        adapterAbout = new GuideAdapter(abouts);
        lv_about.setAdapter(adapterAbout);

        // getData must run after both adapters exist, because its onNext callbacks call
        // notifyDataSetChanged on them.
        getData();
    }

    private void getData() {
        // The request runs on a new thread and results come back on the main thread, so the list
        // change and adapter refresh happen on the UI thread. Errors and completion are ignored.
        // Results are appended, not replaced, so calling getData twice would show each entry
        // twice.
        service.getAboutList()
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
                        if (result != null) {
                            abouts.addAll(result.data);
                            adapterAbout.notifyDataSetChanged();
                        }
                    }
                });

        // This is independent of the about request, so either list may fill first.
        service.getGuideList()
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
                        if (result != null) {
                            guides.addAll(result.data);
                            adapterGuide.notifyDataSetChanged();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    public void getNews(int newsPagerId) {
        // The dialog stays up until the handler receives a reply and calls removeProgressDialog.
        showProgressDialog();
        Business.getJCBNews(handler, newsPagerId);
    }

}
