/*
 * Collects a name, phone number and city for a floor-price inquiry about one car and submits it to
 * the server. onCreate binds the views, creates the CarService API and, in init, reads the car's
 * ids, logo and name from the launching intent. tv_commit checks the form in a fixed order and
 * requires a logged-in user. It then sends add_cars_ask through MyNetWork, keeping a progress
 * dialog up until the call completes or fails.
 */
package com.lanvetra.jcbclient.home3.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.squareup.picasso.Picasso;

import rx.Observer;

public class ConsultFloorPriceActivity extends AbsActivity {
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.tv_brand_name)
    TextView tv_brand_name;
    CarService service;
    /**
     * Both are read from the intent with 0 as the default when the extra is missing, and both are
     * sent unchanged with the inquiry.
     */
    int id;
    int carid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_floor_price);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(CarService.class);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        carid = intent.getIntExtra("carid", 0);
        String logo = intent.getStringExtra("logo");
        if (!TextUtils.isEmpty(logo)) {
            // The logo is decoded at 300x300 and center-cropped, and the default image serves as
            // both placeholder and error image. An empty or missing logo leaves the layout's image
            // in place.
            Picasso.with(this).load(logo).resize(300, 300).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img);
        }
        String name = intent.getStringExtra("name");
        tv_brand_name.setText(name);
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
    public void iv_back() {
        finish();
    }

    @OnClick(R.id.tv_commit)
    public void tv_commit() {
        // Despite the local name, this is the person's name from et_name; it is sent as the fourth
        // argument of add_cars_ask.
        String car_type_str = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(car_type_str)) {
            showToast("请输入姓名");
            return;
        }
        String tel = et_phone.getText().toString().trim();
        // The phone format is judged by PhoneFormatCheckUtils. Each failed check shows a toast and
        // returns before any later check runs.
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(tel)) {
            showToast("请输入正确的手机号码");
            return;
        }
        String address = tv_city.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请选择所在城市");
            return;
        }
        // Login is checked only after all three fields pass validation.
        if (!isLogin()) {
            showToast("请先登录");
            toLogin();
        } else {
            showProgressDialog();
            // This relies on JCBApplication.user being non-null whenever isLogin returns true.
            MyNetWork.setSubscribe(service.add_cars_ask(JCBApplication.user.userid, id, carid, car_type_str, tel, address), new Observer<Result<String>>() {
                @Override
                public void onCompleted() {
                    removeProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, so the user sees the dialog close with no message.
                    LogTool.e("add_cars_ask",e.getLocalizedMessage());
                    removeProgressDialog();
                }

                @Override
                public void onNext(Result<String> result) {
                    // A result that is not a success leaves the screen open without a toast, and
                    // onCompleted still removes the dialog.
                    if (ResultUtils.isSucceed(result)) {
                        showToast("已提交，稍后会有专员与您联系");
                        finish();
                    }
                }
            });
        }
    }
}
