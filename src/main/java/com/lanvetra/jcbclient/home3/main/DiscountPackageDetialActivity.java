/*
 * Shows one discount package: onCreate binds the views, reads the package id from the launching
 * intent, builds the OtherService API and starts the detail request. The request runs on a new
 * thread and delivers on the main thread, where a non-null result is stored in packageDetial and
 * setData copies its fields into the views. packageDetial stays null until that response arrives,
 * so the school link and buy button do nothing before then. buy passes the loaded object to
 * DiscountPackageSignUpActivity as an intent extra.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.PackageDetial;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.OtherService;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscountPackageDetialActivity extends AbsActivity {

    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_limit)
    TextView tv_limit;
    @Bind(R.id.tv_buy)
    TextView tv_buy;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.tv_sign_up_count)
    TextView tv_sign_up_count;
    @Bind(R.id.tv_instruction)
    TextView tv_instruction;
    @Bind(R.id.tv_time_limit)
    TextView tv_time_limit;
    @Bind(R.id.tv_detial)
    TextView tv_detial;

    /**
     * Package id from the intent's "id" extra, or 0 when the extra is absent; it is sent as-is to
     * getDiscountPackageDetial and written to the error log.
     */
    int id;
    PackageDetial packageDetial;
    OtherService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detial);
        // Must follow setContentView, because binding looks the views up in the layout that has
        // just been set.
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id",0);
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        getDiscountPackages();
    }

    private void setData() {
        // The image is loaded only when schoolImg is non-empty, so the view keeps its layout
        // drawable otherwise. It is resized to 400x280 and center-cropped, showing the loading
        // drawable meanwhile and the error drawable on failure. The class name is used as the
        // request tag.
        if (!TextUtils.isEmpty(packageDetial.schoolImg))Picasso.with(this).load(packageDetial.schoolImg).resize(400,280)
                .error(R.drawable.img_load_error).placeholder(R.drawable.img_loading).centerCrop().tag(this.getClass().getSimpleName()).into(iv_img);
        tv_name.setText(packageDetial.name+"");
        tv_price.setText("￥"+packageDetial.price);
        // The sign-up count is placed between two fixed text pieces; with applynum 12 the label
        // reads "已有12人报名".
        tv_sign_up_count.setText("已有"+packageDetial.applynum+"人报名");
        // Start and end dates are joined with a hyphen, e.g. sdate "a" and edate "b" give "a-b".
        tv_limit.setText(packageDetial.sdate+"-"+packageDetial.edate);
        // Html.fromHtml turns the server's markup in explain and detail into styled text rather
        // than showing the tags.
        tv_instruction.setText(Html.fromHtml(packageDetial.explain));
        tv_detial.setText(Html.fromHtml(packageDetial.detail));
    }

    private void getDiscountPackages() {
        showProgressDialog();
        // Both onCompleted and onError remove the progress dialog, so it closes whether the
        // request succeeds or fails.
        service.getDiscountPackageDetial(id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<PackageDetial>>() {
            @Override
            public void onCompleted() {
                removeProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                removeProgressDialog();
                Log.e("getDiscountPackageDetial", "id" + id, e);
            }

            @Override
            public void onNext(Result<PackageDetial> result) {
                // A null result or null data leaves packageDetial and the views unchanged.
                if (result != null) {
                    packageDetial = result.data;
                    if (packageDetial != null) {
                        setData();
                    }
                }
            }
        });
    }

    @OnClick(R.id.rl_school_detial)
    public void rl_school_detial(View view){
        // Opens the school screen only after the package has loaded and carries a positive
        // schoolid.
        if (packageDetial != null && packageDetial.schoolid > 0)startActivity(new Intent(this,SchoolDetialActivity.class).putExtra("schoolId",packageDetial.schoolid));
    }

    @OnClick(R.id.tv_buy)
    public void buy(View view){
        // Before the detail response arrives the tap is ignored, so the sign-up screen never
        // receives a null package from here.
        if (packageDetial == null) return;
        startActivity(new Intent(this,DiscountPackageSignUpActivity.class).putExtra("packageDetial",packageDetial));
    }

    @OnClick(R.id.iv_back)
    public void back(android.view.View view){
        finish();
    }
}
