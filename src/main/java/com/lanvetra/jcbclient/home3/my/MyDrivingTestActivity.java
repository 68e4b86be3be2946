/*
 * Shows the signed-in user's driving-course summary: name, subject, coach, school, and two
 * study-hour figures, plus an avatar loaded with Picasso. onCreate fetches UserInfo from MyService
 * once. A non-null result is stored in JCBApplication.userInfo, saved through
 * SharedPreferencesUtils, then written to the text views. Tapping iv_more opens a full-screen
 * dialog, built on first use and reused, that links to coach change records, a coach review and a
 * school review.
 */
package com.lanvetra.jcbclient.home3.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.UserInfo;
import com.lanvetra.jcbclient.school.CoachAddCommentActivity;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDrivingTestActivity extends AbsActivity {
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_study_hour_usable)
    TextView tv_study_hour_usable;
    @Bind(R.id.tv_subject)
    TextView tv_subject;
    @Bind(R.id.tv_study_hour)
    TextView tv_study_hour;
    @Bind(R.id.tv_coach_name)
    TextView tv_coach_name;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.iv_head)
    CircleImageView iv_head;
    @Bind(R.id.tv_school_name)
    TextView tv_school_name;

    /**
     * Both stay null until the first showDl call, then are reused for every later showing.
     */
    Dialog dialog;
    private View dialogView;
    UserInfo userInfo;

    MyService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driving_test3);
        ButterKnife.bind(this);
        service=JCBApplication.getInstance().createCoreApi(MyService.class);
        init();
    }

    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }

    @OnClick(R.id.iv_more)
    void more(){
        showDl();
    }

    private void init(){
        tv_title.setText("我的驾考");
        // The photo loads only when the URL is non-empty; otherwise the layout's own image stays.
        // Failed loads and the wait show default_img_head, and the tag allows cancelling requests
        // by this class's simple name.
        if (!TextUtils.isEmpty(JCBApplication.user.photo)) {
            Picasso.with(this).load(JCBApplication.user.photo).resize(200, 200)
                    .error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).tag(MyDrivingTestActivity.this.getClass().getSimpleName())
                    .into(iv_head);
        }
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showDl(){
        // The click handlers read the dialog field, which is assigned below before show is called,
        // so it is set by the time any handler can run.
        if (dialogView == null) {
            dialogView = mInflater.inflate(R.layout.dialog_bottom_driving, null);
            dialogView.findViewById(R.id.ll_replace_coach).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //变更记录
                    startActivity(new Intent(MyDrivingTestActivity.this,ReplaceCoachRecordActivity.class));
                    dialog.dismiss();
                }
            });
            // Opens the coach review with the user's jlid turned into a String extra "jlid".
            dialogView.findViewById(R.id.ll_evaluate_coach).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点评教练
                    startActivity(new Intent(MyDrivingTestActivity.this, CoachAddCommentActivity.class).putExtra("jlid", "" + JCBApplication.user.jlid));
                    dialog.dismiss();
                }
            });
            // Opens ShowActivity with a title, the school-comment content constant, and the user's
            // schoolid as "id".
            dialogView.findViewById(R.id.ll_evaluate_school).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //评价驾校
                    startActivity(new Intent(MyDrivingTestActivity.this, ShowActivity.class).putExtra("title", "评价驾校").putExtra("content", ShowActivity.SHOW_CONTENT_ADD_SCHOOL_COMMENT).putExtra("id", JCBApplication.user.schoolid));
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The Dialog_Fullscreen style sets how the bottom layout is displayed.
            dialog = new Dialog(this, R.style.Dialog_Fullscreen);
            dialog.setContentView(dialogView);
        }
        dialog.show();
    }

    /**
     * Prefixing with "" turns each value into text, so a null field appears as the string null.
     */
    private void setData(){
        tv_user_name.setText(""+userInfo.username);
        tv_subject.setText(""+userInfo.nowkm);
        tv_coach_name.setText(""+userInfo.jlname);
        tv_school_name.setText(""+userInfo.schoolname);
        tv_study_hour.setText(""+userInfo.zongnum);
        tv_study_hour_usable.setText(""+userInfo.shengyu);
        // The progress dialog is closed here on success, because onCompleted does nothing. The
        // else branch and onError close it in the other cases.
        removeProgressDialog();
    }

    void getUserInfo() {
        showProgressDialog();
        service.getUserInfo(JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<UserInfo>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<UserInfo> result) {
                        if (result != null && result.data!=null) {
                            userInfo=result.data;
                            // The result is stored globally and persisted before the views are
                            // updated, so other screens can read it even if display fails.
                            JCBApplication.userInfo = userInfo;
                            SharedPreferencesUtils.setObject(MyDrivingTestActivity.this, userInfo);
                            setData();
                        } else {
                            removeProgressDialog();
                        }
                    }
                });
    }
}
