/*
 * Shows one car brand's logo, name and HTML introduction, fetched from the server by the brand id
 * passed in the launching intent. onCreate inflates the layout, binds the views and builds the
 * CarService client, then calls init. init reads the id and subscribes observer to
 * get_cars_introduce. onNext stores the result in introduce and fills the views through setData.
 * The views and service must exist before the request starts, which is why init runs last in
 * onCreate.
 */
package com.lanvetra.jcbclient.home3.car;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarBrandIntroduce;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.squareup.picasso.Picasso;

import rx.Observer;

/**
 * 品牌介绍
 */
public class BrandIntroduceActivity extends AbsActivity {
    @Bind(R.id.tv_introduce)
    TextView tv_introduce;

    @Bind(R.id.iv_logo)
    ImageView iv_logo;

    @Bind(R.id.tv_brand_name)
    TextView tv_brand_name;

    int id;

    CarBrandIntroduce introduce;
    CarService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_introduce);
        ButterKnife.bind(this);
        service= JCBApplication.getInstance().createCoreApi(CarService.class);
        init();
    }

    private void init() {
        // A missing "id" extra defaults to 0, and that 0 is still sent as the brand id.
        id = getIntent().getIntExtra("id", 0);
        get_cars_introduce();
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
    public void iv_back(){
        finish();
    }

    /**
     * Runs only with a non-null introduce. An empty logo leaves iv_logo with its layout image.
     * Otherwise Picasso shows the default image while loading and again on error, and crops the
     * logo to 200x200.
     */
    private void setData() {
        if (!TextUtils.isEmpty(introduce.logo)) {
            Picasso.with(this).load(introduce.logo).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_logo);
        }
        tv_brand_name.setText(introduce.name);
        // Html.fromHtml turns the HTML markup in the introduction into styled text.
        tv_introduce.setText(Html.fromHtml(introduce.introduce));
    }

    /**
     * Completion and errors are ignored, so a failed request leaves the screen showing its layout
     * defaults.
     */
    private Observer<Result<CarBrandIntroduce>> observer=new Observer<Result<CarBrandIntroduce>>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Result<CarBrandIntroduce> carBrandIntroduceResult) {
            // The assignment stores the payload in the field first so that setData can read it; a
            // null payload leaves the views untouched.
            if((introduce= ResultUtils.getData(carBrandIntroduceResult))!=null){
                setData();
            }
        }
    };
     void  get_cars_introduce(){
       MyNetWork.setSubscribe(service.get_cars_introduce(id),observer);
    }
}
