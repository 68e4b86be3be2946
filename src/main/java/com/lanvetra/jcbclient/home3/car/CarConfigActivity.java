/*
 * Shows the configuration items of one car, optionally narrowed to one configuration type chosen
 * from a grid. init reads the intent extras and attaches configAdapter to lv_config over the
 * shared configs list, then getConfig requests the data and passes typeid only when a type is
 * selected. The shared observer refills configs in place and notifies the adapter. The type grid
 * gets its adapter once, from the first response. Choosing a type calls back into setType, which
 * stores typeid, updates the title, re-runs getConfig and hides the type panel.
 */
package com.lanvetra.jcbclient.home3.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CarConfigItemAdapter;
import com.lanvetra.jcbclient.adapter.CarConfigTypeAdapter;
import com.lanvetra.jcbclient.entity.CarConfigInfo;
import com.lanvetra.jcbclient.entity.CarConfigItem;
import com.lanvetra.jcbclient.entity.CarConfigType;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.CarService;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * 汽车配置信息
 */
public class CarConfigActivity extends AbsActivity implements CarConfigTypeAdapter.ICarConfigType {
    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.lv_config)
    ListView lv_config;
    @Bind(R.id.ll_type)
    View ll_type;
    @Bind(R.id.gv_type)
    GridView gv_type;

    CarConfigItemAdapter configAdapter;

    /**
     * The same list instance the adapter holds. setData clears and refills it rather than
     * replacing it, so the adapter sees the new data after notifyDataSetChanged.
     */
    List<CarConfigItem> configs;

    CarService service;

    CarConfigInfo carConfigInfo;
    /**
     * 0 means no type filter; setType sets it to the chosen type's id or back to 0.
     */
    int typeid = 0;
    /**
     * id, name and logo are only forwarded to ConsultFloorPriceActivity; carid selects the car in
     * each config request and is forwarded too.
     */
    int id, carid;
    String name,logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_config);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(CarService.class);
        init();
    }

    private void init() {
        id = getIntent().getIntExtra("id", 0);
        carid = getIntent().getIntExtra("carid", 0);
        name = getIntent().getStringExtra("name");
        logo=getIntent().getStringExtra("logo");
        // The adapter must be created over configs before getConfig runs, because setData only
        // updates this list and notifies the adapter.
        configs = new ArrayList<>();
        configAdapter = new CarConfigItemAdapter(configs);
        lv_config.setAdapter(configAdapter);
        getConfig();
    }

    private void setData() {
        // A response with a null or empty arr leaves the list empty rather than keeping the
        // previous type's items.
        configs.clear();
        if (carConfigInfo.arr != null && carConfigInfo.arr.size() > 0) {
            configs.addAll(carConfigInfo.arr);
        }
        configAdapter.notifyDataSetChanged();
        // The type grid is filled from the first response only; later responses for a selected
        // type do not replace it.
        if (gv_type.getAdapter() == null) {
            gv_type.setAdapter(new CarConfigTypeAdapter(carConfigInfo.typelist,CarConfigActivity.this));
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

    @OnClick(R.id.iv_type)
    public void iv_type() {
        // Shows the panel when it is hidden or invisible, and otherwise hides it with GONE so it
        // takes no space.
        if (ll_type.getVisibility() != View.VISIBLE) {
            ll_type.setVisibility(View.VISIBLE);
        } else {
            ll_type.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_commit)
    public void tv_commit(){
        startActivity(new Intent(this, ConsultFloorPriceActivity.class).putExtra("name",name).putExtra("logo",logo).putExtra("id",id).putExtra("carid",carid));
    }
    /**
     * One observer is shared by every getConfig call. A null payload leaves the previous list on
     * screen, while the dialog still closes on completion or error.
     */
    Observer<Result<CarConfigInfo>> observer=new Observer<Result<CarConfigInfo>>() {
        @Override
        public void onCompleted() {
            removeProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
            removeProgressDialog();
            LogTool.e("get_cars_config",e.getLocalizedMessage());
        }

        @Override
        public void onNext(Result<CarConfigInfo> carConfigInfoResult) {
            if((carConfigInfo= ResultUtils.getData(carConfigInfoResult))!=null){
                setData();
            }
        }
    };
   void getConfig(){
       showProgressDialog();
       // A signed-out user is sent as userid 0.
       int userid=JCBApplication.user==null?0:JCBApplication.user.userid;
       // With a selected type the three-argument request is used; otherwise the request is made
       // without a type.
       if(typeid>0){
           MyNetWork.setSubscribe(service.get_cars_config(userid,carid,typeid),observer);
       }else{
           MyNetWork.setSubscribe(service.get_cars_config(userid,carid),observer);
       }
   }
    @Override
    public void setType(CarConfigType obj) {
        if(obj==null){
            typeid=0;
            tv_title.setText("车型配置");
        }else{
            typeid=obj.id;
            tv_title.setText(obj.name);
        }
        getConfig();
        ll_type.setVisibility(View.GONE);

    }
}
