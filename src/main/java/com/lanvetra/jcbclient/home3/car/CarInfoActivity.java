/*
 * Shows one car model's details and its car list, fetched by the id passed in the starting intent
 * and optionally narrowed by model year. Each fetch result overwrites carInfo, and setData
 * repaints the header, adds year buttons once a result lists years, and gives the list a fresh
 * adapter. Checking a year button, or the group's radioButton1 for no year filter, sets year and
 * fetches again.
 */
package com.lanvetra.jcbclient.home3.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CarItemAdapter;
import com.lanvetra.jcbclient.entity.CarInfo;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.squareup.picasso.Picasso;

import rx.Observer;

public class CarInfoActivity extends AbsActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.tv_range_price)
    TextView tv_range_price;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.iv_picture)
    ImageView iv_picture;
    @Bind(R.id.lv_car)
    ListView lv_car;
    @Bind(R.id.rg)
    RadioGroup rg;
    CarService service;
    CarInfo carInfo;
    /**
     * Car id from the "id" intent extra, 0 when absent; sent with every fetch.
     */
    int id;
    /**
     * Year filter sent with each fetch; the empty string means no year, and it stays empty until a
     * year button is checked.
     */
    String year = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(CarService.class);
        init();
    }

    private void init() {
        id = getIntent().getIntExtra("id", 0);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only radioButton1 is handled here; year buttons added later carry their own
                // listeners, so this branch just clears the filter.
                if (checkedId == R.id.radioButton1) {
                    year = "";
                    get_cars_item();
                }
            }
        });
        get_cars_item();
    }

    private void addRadioButton() {
        // Buttons are added only while the group has at most one child, so the refetch that each
        // year choice triggers does not append the years again.
        if (carInfo.years == null || rg.getChildCount() > 1) return;
        for (final String obj : carInfo.years) {
            RadioButton radioButton = new RadioButton(this);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(obj + "");
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(20, 0, 20, 0);
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.rb_check));
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                    // Unchecking also fires this listener; only the newly checked button fetches,
                    // so one click makes one request.
                    if (isCheck) {
                        year = obj;
                        get_cars_item();
                    }
                }
            });
            rg.addView(radioButton);
        }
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

    private void setData() {
        tv_title.setText(carInfo.name);
        tv_range_price.setText(carInfo.price);
        tv_type.setText(carInfo.grade);
        tv_count.setText(carInfo.imgnum+"");
        // Picasso is skipped for an empty or null logo, leaving whatever iv_picture already shows.
        if (!TextUtils.isEmpty(carInfo.logo)) {
            Picasso.with(this).load(carInfo.logo)
                    .resize(300, 300)
                    .centerCrop()
                    .error(R.drawable.default_img_160x160)
                    .placeholder(R.drawable.default_img_160x160)
                    .into(iv_picture);
        }
        addRadioButton();
        // A new adapter is built on each result, so switching years replaces the whole list.
        lv_car.setAdapter(new CarItemAdapter(carInfo.carlist, carInfo.id));
    }

    void get_cars_item() {
        // A logged-out user is sent as userid 0.
        int userid = JCBApplication.user == null ? 0 : JCBApplication.user.userid;
        MyNetWork.setSubscribe(service.get_cars_item(userid, id, year), new Observer<Result<CarInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Result<CarInfo> result) {
                carInfo = ResultUtils.getData(result);
                if (carInfo != null) {
                    setData();
                }
            }
        });
    }
    @OnClick(R.id.tv_consult_floor_price)
    public void tv_consult_floor_price(){
        // Does nothing until the first fetch has filled carInfo; the next screen gets name, logo
        // and id from it.
        if (carInfo!=null){
            startActivity(new Intent(this,ConsultFloorPriceActivity.class)
            .putExtra("name",carInfo.name).putExtra("logo",carInfo.logo).putExtra("id",carInfo.id));
        }
    }
}
