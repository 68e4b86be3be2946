/*
 * Shows a complaint form and submits it. onCreate inflates the layout, binds the views and obtains
 * a MyService instance from the application. commit then validates the fields in a fixed order and
 * stops at the first bad one, showing a toast and moving focus to that field. Once all fields
 * pass, it sends the complaint through service.addTousu on a new thread, with the result delivered
 * on the main thread. The activity closes on back or on a response whose status is y.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComplaintsActivity extends AbsActivity {
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.et_id)
    EditText et_id;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.rb_coach)
    RadioButton rb2;
    @Bind(R.id.rb_school)
    RadioButton rb1;
    @Bind(R.id.et_name1)
    EditText et_name1;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.et_phone)
    EditText et_phone;
    /**
     * Created in onCreate; commit relies on it being set before any click reaches it.
     */
    MyService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        ButterKnife.bind(this);
        service= JCBApplication.getInstance().createCoreApi(MyService.class);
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
    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }
    private void init(){

    }
    /**
     * Checks run name, id, phone, the complained-about party (et_name1), then content, so the user
     * is always pointed at the first problem in that order.
     */
    @OnClick(R.id.btn_commit) void commit(){
        String name=et_name.getText().toString();
        if(TextUtils.isEmpty(name)){
            showToast("请输入姓名");
            et_name.requestFocus();
            return;
        }
        String id=et_id.getText().toString();
        if(TextUtils.isEmpty(id)){
            showToast("请输入身份证号");
            et_id.requestFocus();
            return;
        }
        String tel=et_phone.getText().toString();
        // Unlike the other fields, the phone number must pass
        // PhoneFormatCheckUtils.isChinaPhoneLegal, not just be non-empty.
        if(!PhoneFormatCheckUtils.isChinaPhoneLegal(tel)){
            showToast("请输入正确的手机号码");
            et_phone.requestFocus();
            return;
        }
        String complains=et_name1.getText().toString();
        if(TextUtils.isEmpty(complains)){
            showToast("请输入被投诉者全称");
            et_name1.requestFocus();
            return;
        }
        String content=et_content.getText().toString();
        if(TextUtils.isEmpty(content)){
            showToast("请输入投诉内容");
            et_content.requestFocus();
            return;
        }
        // The type sent is 1 when rb1 (rb_school) is checked and 2 otherwise, including when
        // neither button is checked, so the initial 0 is always overwritten.
        int type1=0;
        if(rb1.isChecked()){
            type1=1;
        }else{
            type1=2;
        }
        // The network call runs on a new thread, and observeOn moves the callbacks to the main
        // thread, where showToast and finish can touch the UI.
        service.addTousu(name, id,tel,type1,complains,content)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and the user sees a message; the form stays open.
                        showToast("提交失败，请检查网络后重试");
                        Log.e("addTousu",String.valueOf(e.getLocalizedMessage()));
                    }
                    @Override
                    public void onNext(Result<String> result) {
                        // Only status y shows the server's info text and closes the form; any
                        // other status or a null result leaves the form open with no message.
                        if(result!=null&&result.status!=null&&result.status.equals("y")){
                            showToast(result.info);
                            finish();
                        }
                    }
                });
    }
}
