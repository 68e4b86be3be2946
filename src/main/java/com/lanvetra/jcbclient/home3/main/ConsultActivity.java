/*
 * Collects a consultation request (name, phone, city, area and message) and submits it through
 * SchoolService. init loads the region list and picks the province whose name contains a fixed
 * string, which sets the city choices. select_city and select_area each build a list dialog on
 * first use and reuse it afterwards; picking a city refills the shared areas list and clears the
 * chosen area. commit checks the inputs in a fixed order, stops at the first failure, then sends
 * the request. It closes the screen only when the server returns status "y".
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.RegionUtils;
import com.lanvetra.jcbclient.uiutils.RegionUtils.City;
import com.lanvetra.jcbclient.uiutils.RegionUtils.Province;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.util.TextUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsultActivity extends AbsActivity {

    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_content)
    EditText et_content;

    SchoolService service;

    BaseListAdapter<City> cityAdapter;
    BaseListAdapter<String> areaAdapter;

    View cityView;
    View areaView;

    /**
     * cities comes from the matched province. areas is created once and never reassigned, because
     * areaAdapter keeps this same list; a city pick clears and refills it in place.
     */
    List<Province> provinces;
    List<City> cities;
    List<String> areas = new ArrayList<>();

    /**
     * province is set only by init and is not sent by commit. city and area hold the picked names
     * that commit sends.
     */
    String province;
    String city;
    String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * The loop stops at the first province whose name contains the string. If none matches, cities
     * and province stay unset.
     */
    private void init(){
        provinces = RegionUtils.getRegion(this);
        for (Province p:provinces) {
            if (p.name.contains("广西")){
                cities = p.city;
                province = p.name;
                break;
            }
        }
    }

    @OnClick(R.id.rl_select_city)
    void select_city() {
        // The view and adapter are built on the first tap only. Later taps reuse them and just
        // call notifyDataSetChanged before showing the dialog.
        if (cityView == null) {
            cityView = mInflater.inflate(R.layout.dialog_region_list, null);
            ListView lv = (ListView) cityView.findViewById(R.id.lv);
            cityAdapter = new BaseListAdapter<City>(cities) {

                @Override
                public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                    ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_text);
                    TextView tv = (TextView) holder.findViewById(R.id.tv);
                    final City obj = list.get(position);
                    tv.setText(obj.name);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Picking a city clears area and its text, then replaces areas with
                            // that city's area array. This way an area chosen for an earlier city
                            // cannot be submitted with the new one.
                            city = obj.name;
                            area = "";
                            tv_area.setText(area);
                            tv_city.setText(obj.name);
                            areas.clear();
                            areas.addAll(Arrays.asList(obj.area));
                            removeDialog();
                        }
                    });
                    return holder;
                }
            };
            lv.setAdapter(cityAdapter);
        }
        cityAdapter.notifyDataSetChanged();
        showDialog(2, cityView);
    }

    @OnClick(R.id.rl_select_area)
    void select_area() {
        // Areas are filled only by a city pick, so without a city the area list would be empty.
        if (TextUtils.isEmpty(city)){
            showToast("请先选择城市");
            return;
        }
        if (areaView == null) {
            areaView = mInflater.inflate(R.layout.dialog_region_list, null);
            ListView lv = (ListView) areaView.findViewById(R.id.lv);
            areaAdapter = new BaseListAdapter<String>(areas) {

                @Override
                public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                    ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_text);
                    TextView tv = (TextView) holder.findViewById(R.id.tv);
                    final String obj = list.get(position);
                    tv.setText(obj);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Picking an area sets only area and its text. city and the areas list
                            // stay unchanged.
                            area = obj;
                            tv_area.setText(area);
                            removeDialog();
                        }
                    });
                    return holder;
                }
            };
            lv.setAdapter(areaAdapter);
        }
        areaAdapter.notifyDataSetChanged();
        showDialog(2, areaView);
    }

    @OnClick(R.id.tv_commit)
    void commit() {
        // If no user is logged in, userid stays 0 and 0 is sent.
        int userid = 0;
        if (JCBApplication.user != null){
            userid = JCBApplication.user.userid;
        }
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            showToast("请输入姓名");
            et_name.requestFocus();
            return;
        }
        String contact = et_phone.getText().toString().trim();
        // A phone number rejected by isChinaPhoneLegal shows a toast and moves focus to the phone
        // field.
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(contact)){
            showToast("请正确的手机号码");
            et_phone.requestFocus();
            return;
        }
        // City and area have no editable field to focus, so these checks only show a toast.
        if (TextUtils.isEmpty(city)){
            showToast("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(area)){
            showToast("请选择城区");
            return;
        }
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            showToast("请输入咨询内容");
            et_content.requestFocus();
            return;
        }

        showProgressDialog("正在提交……");
        // The request runs on a new thread and its callbacks run on the main thread. The progress
        // dialog is removed on either completion or error.
        service.addConsult(userid, name, contact, content, city, area)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<String>>() {

                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.info)) {
                                showToast(result.info);
                            }
                            // Checking for empty before equals avoids calling equals on a null
                            // status. Any status other than "y" keeps the screen open, so the form
                            // can be sent again.
                            if (!TextUtils.isEmpty(result.status) && result.status.equals("y")){
                                finish();
                            }
                        }
                    }
                });
    }

}
