/*
 * Shows the user's coach-change history and lets them file a request to switch coach. onCreate
 * binds views, builds the MyService client and loads the log into a list with both pull gestures
 * off. The apply button opens a full-screen dialog, built once and reused, where the user picks a
 * new coach through SelectCoachActivity and types a reason. onActivityResult stores the chosen
 * coach id and shows that coach's photo and name, and commit sends the id and reason with
 * changeCoach. On a "y" status it refreshes the stored user info, logs in again with the saved
 * phone and password, clears the form and reloads the log.
 */
package com.lanvetra.jcbclient.home3.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ReplaceCoachLogAdapter;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.ReplaceCoachLog;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.entity.UserInfo;
import com.lanvetra.jcbclient.school.SelectCoachActivity;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.service.UserService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 换教练记录
 */
public class ReplaceCoachRecordActivity extends AbsActivity {

    @Bind(R.id.rl_empty)
    View rl_empty;
    @Bind(R.id.lv)
    AbPullListView lv;
    MyService service;

    /**
     * The adapter is built over this list object and is only told to refresh afterwards, so the
     * list has to be changed in place, never replaced.
     */
    List<ReplaceCoachLog> list = new ArrayList();

    ReplaceCoachLogAdapter adapter;

    /**
     * The dialog and the views below stay null until the first showDl call builds them; the code
     * that touches them runs only from inside that dialog or from the picker it launches.
     */
    Dialog dialog;
    View dialogView;
    TextView tv_old_coach_name;
    CircleImageView iv_new_coach_head;
    CircleImageView iv_old_coach_head;
    TextView tv_new_coach_name;
    TextView tv_count;
    EditText et_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_coach_record);
        ButterKnife.bind(this);
        // The service must exist before init, because init immediately calls getChangeCoachLog,
        // which uses it.
        service = JCBApplication.getInstance().createCoreApi(MyService.class);
        init();
    }

    @OnClick(R.id.iv_back)
    void back()
    {
        this.finish();
    }

    @OnClick(R.id.tv_apply)
    void apply()
    {
        showDl();
    }

    private void init() {
        adapter = new ReplaceCoachLogAdapter(list);
        lv.setAdapter(adapter);
        // With both gestures off, the log is loaded only here and again after a successful change
        // request.
        lv.setPullLoadEnable(false);
        lv.setPullRefreshEnable(false);
        getChangeCoachLog();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * The dialogView null check makes the dialog get built only on the first call; later calls
     * just refresh the current coach's photo and name and show it again. The chosen coach and
     * typed reason therefore survive closing and reopening until a successful commit resets them.
     */
    private void showDl() {
        if (dialogView == null) {
            showProgressDialog();
            dialogView = mInflater.inflate(R.layout.dialog_bottom_replace_coach, null);
            iv_new_coach_head = (CircleImageView) dialogView.findViewById(R.id.iv_new_coach_head);
            iv_old_coach_head = (CircleImageView) dialogView.findViewById(R.id.iv_old_coach_head);
            tv_old_coach_name = (TextView) dialogView.findViewById(R.id.tv_old_coach_name);
            tv_new_coach_name = (TextView) dialogView.findViewById(R.id.tv_new_coach_name);
            tv_count = (TextView) dialogView.findViewById(R.id.tv_count);
            et_reason = (EditText) dialogView.findViewById(R.id.et_reason);
            et_reason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows typed length over 45; for example 12 characters gives
                    // "12/45". Nothing here stops input beyond 45.
                    tv_count.setText(s.length()+"/45");
                }
            });

            dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            iv_new_coach_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Without a logged-in user the tap does nothing; the request code 1002 is the
                    // one onActivityResult matches.
                    if (JCBApplication.user != null)
                    startActivityForResult(new Intent(ReplaceCoachRecordActivity.this, SelectCoachActivity.class).putExtra("schoolId", JCBApplication.user.schoolid), 1002);
                }
            });
            dialogView.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A coachid of 0 means no coach has been chosen yet. It starts at 0,
                    // onActivityResult sets it, and a successful commit resets it.
                    if (coachid == 0){
                        showToast("请先选择教练");
                    }else {
                        // The reason is trimmed first, so input made only of spaces counts as
                        // empty and gets the toast.
                        reason = et_reason.getText().toString().trim();
                        if (TextUtils.isEmpty(reason)){
                            showToast("请填写原因");
                        }else {
                            changeCoach();
                        }
                    }


                }
            });
            dialog = new Dialog(this, R.style.Dialog_Fullscreen);
            dialog.setContentView(dialogView);
            removeProgressDialog();
        }
        // The old coach's photo is reloaded on every show because getUserInfo may have replaced
        // userInfo since the last one; with no photo URL the view keeps whatever it showed before.
        if (JCBApplication.userInfo != null && !TextUtils.isEmpty(JCBApplication.userInfo.jlphoto)) {
            Picasso.with(this)
                    .load(JCBApplication.userInfo.jlphoto)
                    .resize(200, 200)
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_old_coach_head);
        }
        if (!TextUtils.isEmpty(JCBApplication.user.jlname)) {
            tv_old_coach_name.setText(JCBApplication.user.jlname);
        } else {
            tv_old_coach_name.setVisibility(View.INVISIBLE);
        }
        dialog.show();
    }


    void getChangeCoachLog() {
        showProgressDialog();
        // Callbacks run on the main thread so they can touch views; the progress dialog is removed
        // on completion or on error.
        service.getChangeCoachLog(JCBApplication.user.userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中进行
                .subscribe(new Observer<Result<List<ReplaceCoachLog>>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<List<ReplaceCoachLog>> result) {
                        // A true return from ResultUtils.addData hides the empty view, otherwise
                        // it is shown; the adapter is refreshed in both cases.
                        if (ResultUtils.addData(result, list, true)) {
                            rl_empty.setVisibility(View.GONE);
                        } else {
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * coachid and reason carry the dialog's choices into changeCoach; reason is only read from the
     * text box at commit time.
     */
    int coachid = 0;
    String reason;

    void changeCoach() {
        // The spinner is cleared in onError or at the top of onNext, so any reply ends it. The
        // server's info text is toasted whether or not the request succeeded.
        showProgressDialog("正在提交申请");
        service.changeCoach(JCBApplication.user.userid, coachid, reason)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中进行
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        removeProgressDialog();
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.info)) {
                                showToast(result.info);
                            }
                            // Only a status of exactly "y" counts as success. getUserInfo and
                            // login are then started separately with no ordering between them. The
                            // form is reset so a reopened dialog starts with no coach and an empty
                            // reason, and the log is fetched again.
                            if (!TextUtils.isEmpty(result.status) && result.status.equals("y")) {
                                getUserInfo();
                                login();
                                coachid = 0;
                                reason = null;
                                et_reason.setText("");
                                dialog.dismiss();
                                removeProgressDialog();
                                getChangeCoachLog();
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the shared userInfo and saves it through SharedPreferencesUtils, so the next showDl
     * shows the updated coach photo. A reply without data keeps the old userInfo, and an error
     * only clears the spinner.
     */
    void getUserInfo()
    {
        service.getUserInfo(JCBApplication.user.userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中进行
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
                        if (result != null && result.data != null)
                        {
                            JCBApplication.userInfo = result.data;
                            SharedPreferencesUtils.setObject(ReplaceCoachRecordActivity.this, result.data);
                        }
                    }
                });
    }

    /**
     * Logs in again with the phone and password read from preferences under "phone" and "pwd"
     * (empty string if absent) plus the app's channelId. Only a "y" status with data replaces
     * JCBApplication.user and runs loginSuccess. The local service variable shadows the MyService
     * field.
     */
    void login() {
        UserService service = JCBApplication.getInstance().createCoreApi(UserService.class);
        String phone = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "phone", "");
        String password = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "pwd", "");
        service.login(phone, password, JCBApplication.channelId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中进行
                .subscribe(new Observer<Result<User>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<User> result) {
                        if (result != null && result.data != null) {
                            if (result.status != null && result.status.equals("y")) {
                                JCBApplication.user = result.data;
                                loginSuccess();
                            }

                            TextUtils.isEmpty(result.info);
                        }
                    }
                });
    }

    /**
     * Saves the refreshed user to preferences and copies its fields into BusinessData; it does
     * nothing if no user is set.
     */
    void loginSuccess() {
        if (JCBApplication.user != null) {
            User user = JCBApplication.user;
            SharedPreferencesUtils.setObject(this, user);
            BusinessData.setLogon(true);
            BusinessData.setUserName(user.username);
            BusinessData.setRealName(user.realname);
            BusinessData.setNickName(user.username);
            if (user.photo != null && user.photo.contains(" ")) {
            }
            BusinessData.setHeadUrl(user.photo);
            BusinessData.setSex(user.sex);
            BusinessData.setBirthday(user.birthday);

            BusinessData.setPhoneNum(user.phone);
            BusinessData.setUserId(user.userid);
            BusinessData.setMyStatus(user.nowkm);
            BusinessData.setNextSbj(user.yykm);

            // payType is assigned directly rather than through a setter like the other fields.
            BusinessData.payType = user.payType;

            int pass = user.bishipass;
            // A bishipass of 1 marks the user as passed; any other value stores false.
            BusinessData.setPass(pass == 1);

            //教练信息
            BusinessData.setMyCoachId(user.jlid);
            String coach = user.jlname;
            if (TextUtils.isEmpty(coach)) {
                // An empty coach name is stored as the "——" placeholder; the school name below is
                // handled the same way.
                coach = "——";
            }
            BusinessData.setMyCoach(coach);
            BusinessData.setMyCoachPhone(user.jlphone);

            //驾校信息
            BusinessData.setMySchoolId(user.schoolid);
            String school = user.schoolname;
            if (TextUtils.isEmpty(school)) {
                school = "——";
            }
            BusinessData.setMySchool(school);
            BusinessData.setMySchoolPhone(user.schoolphone);
            BusinessData.setMySchoolAddr(user.schooladdress);

            BusinessData.setRemainTime(user.shengyu);

            String schedule = user.yiyong;
            BusinessData.setBindStatus(user.bindstatus);
            BusinessData.setBoundSchool(user.bindschool);
            BusinessData.setBoundPhone(user.bindphone);
            BusinessData.setBoundAddr(user.bindaddr);
            //0：已开通
            BusinessData.setSchoolEnabled(user.schoolstatus == 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only request 1002 answered with result code 2 is handled; anything else leaves coachid
        // and the dialog unchanged. If the reply has no "coachid" extra, getIntExtra returns 0 and
        // commit still asks for a coach.
        if (requestCode == 1002 && resultCode == 2) {
            coachid = data.getIntExtra("coachid", 0);
            String coach_pic = data.getStringExtra("coach_pic");
            // A new photo is loaded only for a non-empty URL, otherwise the previous image stays.
            if (!TextUtils.isEmpty(coach_pic)) {
                Picasso.with(this)
                        .load(coach_pic)
                        .resize(200, 200)
                        .error(R.drawable.default_img_head)
                        .placeholder(R.drawable.default_img_head)
                        .into(iv_new_coach_head);
            }

            String name = data.getStringExtra("coach");
            if (!TextUtils.isEmpty(name)){
                tv_new_coach_name.setText(name);
                tv_new_coach_name.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the name's space in the dialog layout.
                tv_new_coach_name.setVisibility(View.INVISIBLE);
            }


        }

    }
}
