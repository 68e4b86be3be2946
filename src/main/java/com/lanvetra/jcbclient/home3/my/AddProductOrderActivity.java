/*
 * Form for ordering a product given by the intent's "id" extra: the user types a name, phone and
 * street address and picks province, then city, then area from dialog lists built from
 * RegionUtils.getRegion. The three pickers share state. Choosing a province clears the city and
 * area and refills the cities list; choosing a city clears the area and refills the areas list.
 * selectCity and selectArea refuse to open until the level above has been chosen. exchange
 * validates the whole form and sends it through IntegralService, and the screen closes only when
 * the server answers status "y".
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.RegionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddProductOrderActivity extends AbsActivity {


    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_address)
    EditText et_address;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_province)
    TextView tv_province;

    List<RegionUtils.Province> provinces;
    String name, city, province, area;
    /**
     * Product id from the "id" extra, 0 when the extra is absent; it is sent as the first argument
     * of addOrderProduct.
     */
    int id;

    /**
     * Positions of the chosen province and city in their lists; choosing a new province resets
     * cityIndex to 0.
     */
    int provinceIndex;
    int cityIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_order);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        // The service has to exist before any click can reach addOrderProduct, so it is created
        // here during onCreate.
        service = JCBApplication.getInstance().createCoreApi(IntegralService.class);
        init();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void init() {

        // Loads every province with its cities and areas once; the province dialog lists this
        // object directly.
        provinces = RegionUtils.getRegion(this);
    }

    @OnClick(R.id.tv_exchange)
    void exchange() {
        addOrderProduct();
    }

    View provinceView;
    BaseListAdapter<RegionUtils.Province> adapter1;

    @OnClick(R.id.rl_province)
    void selectProvince() {

        // The dialog content and adapter are built on the first open only; later opens reuse the
        // same view.
        if (provinceView == null) {
            provinceView = mInflater.inflate(R.layout.dialog_region_list, null);
            ListView lv = (ListView) provinceView.findViewById(R.id.lv);
            adapter1 = new BaseListAdapter<RegionUtils.Province>(provinces) {

                @Override
                public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                    final ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_text);
                    TextView tv = (TextView) holder.findViewById(R.id.tv);
                    final RegionUtils.Province obj = list.get(position);
                    tv.setText(obj.name);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clears the lower levels before recording the new province, so a city
                            // or area left over from another province can never be submitted.
                            city = "";
                            tv_city.setText(city);
                            cityIndex = 0;
                            area = "";
                            tv_area.setText(area);
                            tv_province.setText(obj.name);
                            provinceIndex = position;
                            province = obj.name;
                            // cities and areas are cleared and refilled rather than reassigned, so
                            // the objects passed to adapter2 and adapter3 stay the ones being
                            // updated.
                            cities.clear();
                            areas.clear();
                            cities.addAll(provinces.get(position).city);
                            removeDialog();
                        }
                    });
                    return holder;
                }
            };
            lv.setAdapter(adapter1);
        }

        showDialog(2, provinceView);
    }

    View cityView;
    BaseListAdapter<RegionUtils.City> adapter2;
    List<RegionUtils.City> cities = new ArrayList<>();

    @OnClick(R.id.rl_city)
    void selectCity() {
        // The empty check on province enforces the province, then city order; the area picker
        // repeats it for city.
        if (TextUtils.isEmpty(province)) {
            showToast("请先选择省份");
        } else {
            if (cityView == null) {
                cityView = mInflater.inflate(R.layout.dialog_region_list, null);
                ListView lv = (ListView) cityView.findViewById(R.id.lv);
                adapter2 = new BaseListAdapter<RegionUtils.City>(cities) {

                    @Override
                    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                        final ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_text);
                        TextView tv = (TextView) holder.findViewById(R.id.tv);
                        final RegionUtils.City obj = list.get(position);
                        tv.setText(obj.name);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Choosing a city clears any earlier area and loads that city's
                                // area array into the shared areas list.
                                city = obj.name;
                                area = "";
                                tv_area.setText(area);
                                cityIndex = position;
                                tv_city.setText(obj.name);
                                areas.clear();
                                areas.addAll(Arrays.asList(obj.area));
                                removeDialog();
                            }
                        });
                        return holder;
                    }
                };
                lv.setAdapter(adapter2);
            }
            // Refreshes the list each time, because cities may have been refilled by a province
            // choice since the dialog was last shown.
            adapter2.notifyDataSetChanged();
            showDialog(2, cityView);
        }

    }


    View areaView;
    BaseListAdapter<String> adapter3;
    List<String> areas = new ArrayList<>();

    @OnClick(R.id.rl_area)
    void selectArea() {
        if (TextUtils.isEmpty(city)) {
            showToast("请先选择城市");
        } else {
            if (areaView == null) {
                areaView = mInflater.inflate(R.layout.dialog_region_list, null);
                ListView lv = (ListView) areaView.findViewById(R.id.lv);
                adapter3 = new BaseListAdapter<String>(areas) {

                    @Override
                    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                        final ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_text);
                        TextView tv = (TextView) holder.findViewById(R.id.tv);
                        final String obj = list.get(position);
                        tv.setText(obj);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                area = obj;
                                tv_area.setText(area);
                                removeDialog();
                            }
                        });
                        return holder;
                    }
                };
                lv.setAdapter(adapter3);
            }
            // Refreshes the list because a new city choice replaces the contents of areas.
            adapter3.notifyDataSetChanged();
            showDialog(2, areaView);
        }
    }

    /**
     * Checks fields in form order (name, phone format, province, city, area, address), shows a
     * toast for the first failure and returns; only when all pass is the request sent.
     */
    private void addOrderProduct() {

        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写姓名");
            et_name.requestFocus();
            return;
        }
        String phone = et_phone.getText().toString().trim();
        // Besides emptiness, the phone must pass isChinaPhoneLegal; the trimmed text is what gets
        // checked and sent.
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            showToast("请填正确的手机号");
            et_phone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(this.province)) {
            showToast("请选择省份");
            return;
        }
        if (TextUtils.isEmpty(this.city)) {
            showToast("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(this.area)) {
            showToast("请选择区域");
            return;
        }
        String address = et_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast("请填写详细地址");
            et_address.requestFocus();
            return;
        }
        // The request runs on a new thread and the result is delivered on the main thread, so the
        // toasts and finish in the observer run on the UI thread.
        service.addOrderProduct(id, JCBApplication.user.userid, name, phone, this.province, this.city, this.area, address)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error only shows a toast; the form stays filled so
                        // the user can submit again.
                        showToast("提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        // Any non-empty server message is shown, but the screen closes only when
                        // status equals "y"; any other status keeps the form open.
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.info)) {
                                showToast(result.info);
                            }
                            if (result.status != null && result.status.equals("y")) {
                                finish();
                            }
                        }

                    }
                });
    }


    /**
     * Created in onCreate and used only by addOrderProduct.
     */
    IntegralService service;
}
