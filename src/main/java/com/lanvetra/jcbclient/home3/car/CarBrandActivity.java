/*
 * Shows a car brand with its logo, name and list of car types, loaded by the brand id in the
 * launching intent. onCreate binds the views and creates the CarService client before init reads
 * the id and calls get_cars_bybrand. That method shows a progress dialog and subscribes an
 * observer. onNext stores the brand in carBrand and calls setData, or shows a toast and closes the
 * screen when there is no brand. Tapping the introduction row opens BrandIntroduceActivity for the
 * loaded brand.
 */
package com.lanvetra.jcbclient.home3.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CarTypeAdapter;
import com.lanvetra.jcbclient.entity.CarBrand;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.squareup.picasso.Picasso;

import rx.Observer;

/**
 * 车品牌
 */
public class CarBrandActivity extends AbsActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.iv_img)
    ImageView iv_img;

    @Bind(R.id.tv_brand_name)
    TextView tv_brand_name;

    int id;
    @Bind(R.id.lv_car_type)
    ListView lv_car_type;

    CarService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand);
        ButterKnife.bind(this);
        service= JCBApplication.getInstance().createCoreApi(CarService.class);
        init();

    }

    private void init() {
        id = getIntent().getIntExtra("id", 0);
        get_cars_bybrand();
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

    @OnClick(R.id.rl_brand_introduce)
    public void rl_brand_introduce(){

        // carBrand stays null until the request delivers a brand, so taps before then do nothing.
        if (carBrand == null) {
            return;
        }
        // BrandIntroduceActivity reads only the "id" extra; logo and name are sent along as well.
        startActivity(new Intent(this, BrandIntroduceActivity.class).putExtra("id", carBrand.id).putExtra("logo",carBrand.logo).putExtra("name", carBrand.name));
    }
    /**
     * Loaded brand, null until onNext receives data; it is read by both setData and
     * rl_brand_introduce.
     */
    CarBrand carBrand;

    private void setData() {
        tv_title.setText(carBrand.name);
        tv_brand_name.setText(carBrand.name);
        if (!TextUtils.isEmpty(carBrand.logo)) {
            Picasso.with(this).load(carBrand.logo).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img);
        }
        // With a null or empty car list no adapter is set, so the list stays empty.
        if(carBrand.carlist!=null&&carBrand.carlist.size()>0){
            lv_car_type.setAdapter(new CarTypeAdapter(carBrand.carlist));
        }
    }

     void  get_cars_bybrand(){
         showProgressDialog();
       MyNetWork.setSubscribe(service.get_cars_bybrand(id),new Observer<Result<CarBrand>>() {
        @Override
        public void onCompleted() {
            // Both completion and error close the progress dialog, so the dialog does not stay
            // open when the request fails.
            removeProgressDialog();

        }

        @Override
        public void onError(Throwable e) {
            removeProgressDialog();
        }

        @Override
        public void onNext(Result<CarBrand> carBrandResult) {
            // A null payload leaves nothing to show, so the user gets a toast and the activity
            // finishes instead of showing empty views.
            if((carBrand= ResultUtils.getData(carBrandResult))!=null){
                setData();
            }else{
                showToast("暂无改品牌信息");
                finish();
            }
        }
        });
        }
}
