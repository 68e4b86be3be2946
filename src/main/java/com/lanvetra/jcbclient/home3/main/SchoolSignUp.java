/*
 * Drives the sign-up screen for one class at one school. It reads the school id and a ClassType
 * from the launching Intent, loads the school's price list and the user's usable coupons, and lets
 * the user choose full payment or installments and a coupon. It then submits the application and
 * hands the returned order number to the payment screen. Shared fields carry state between the
 * callbacks. schoolClassPrice stays null until a matching price entry arrives, and the handlers
 * that read it check for null first. price holds the amount shown as total and sent with the
 * application. Network calls run on a new thread and deliver their results on the main thread,
 * where they update views.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ClassType;
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.SchoolClassPrice;
import com.lanvetra.jcbclient.entity.SchoolPrice;
import com.lanvetra.jcbclient.home3.CouponSelectListActivity;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.uiutils.MyTextUtils;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchoolSignUp extends AbsActivity {
    @Bind(R.id.iv_full_pice)
    ImageView iv_full_pice;
    @Bind(R.id.iv_installment)
    ImageView iv_installment;
    @Bind(R.id.tv_class_type)
    TextView tv_class_type;
    @Bind(R.id.tv_coupon_count)
    TextView tv_coupon_count;
    @Bind(R.id.tv_installment)
    TextView tv_installment;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.et_content)
    EditText et_content;

    @Bind(R.id.rl_installment)
    View rl_installment;

    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.tv_pay_type)
    TextView tv_pay_type;
    @Bind(R.id.tv_school_name)
    TextView tv_school_name;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @Bind(R.id.tv_full_pice)
    TextView tv_full_pice;
    @Bind(R.id.tv_select_price)
    TextView tv_select_price;
    @Bind(R.id.tv_car_type)
    TextView tv_car_type;
    /**
     * Holds the entry from schoolPrice.list whose jxpriceid equals classType.id. It is null until
     * setData finds such an entry.
     */
    SchoolClassPrice schoolClassPrice;
    SchoolPrice schoolPrice;
    int schoolid;
    SchoolService service;
    /**
     * Set to 1 for full payment and 0 for installments, and sent with the application in addApply.
     */
    int paytype = 1;
    /**
     * Starts as classType.price and is replaced by the loaded full price. It is read by the coupon
     * query, passed to the coupon picker, sent in addApply and copied into order.paymoney.
     */
    float price;
    /**
     * Set only from the coupon picker's result. While it is null, addApply receives an empty
     * coupon code.
     */
    Coupons coupon;
    ClassType classType;
    Order order = new Order();
    /**
     * Filled by couponsObserver. Its size decides whether tapping rl_coupon_select opens the
     * picker.
     */
    List<Coupons> coupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_sign_up);
        // Binding has to come before init, because init writes to the bound text views.
        ButterKnife.bind(this);
        // The service is created before init, which calls getSchoolPrice on it.
        this.service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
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
    void back() {
        finish();
    }

    private void init() {
        // A missing extra yields the default 0, which is treated as "no school".
        schoolid = getIntent().getIntExtra("schoolid", 0);
        if (schoolid == 0) {
            showToast("该驾校信息飞走了");
            finish();
        }
        // When classType is null the labels keep their layout text and price keeps its default 0.
        classType = (ClassType) getIntent().getSerializableExtra("ClassType");
        if (classType != null) {
            tv_school_name.setText(classType.schoolname + "");
            tv_class_type.setText(classType.banxing + "");
            tv_car_type.setText(classType.cartype + "");
            // A float price such as 3000 is shown as "￥3000.0".
            tv_price.setText("￥" + classType.price);
            price = classType.price;
        }
        // Both requests start without waiting for each other. Each one shows the progress dialog,
        // and its observer removes it.
        getSchoolPrice();
        getUserCoupons();
    }

    /**
     * Switches to full payment. price becomes schoolClassPrice.price less the selected coupon's
     * money, so 3000 with a 200 coupon shows ￥2800.0. Coupons are re-queried only when fqprice >
     * 0, the case in which setData shows the installment row.
     */
    @OnClick(R.id.rl_full_pice)
    void rl_full_pice() {
        if (schoolClassPrice == null) {
            return;
        }
        iv_full_pice.setImageResource(R.drawable.common_item_btn_sel);
        iv_installment.setImageResource(R.drawable.common_item_btn_nor);
        tv_pay_type.setText("全额付款");
        tv_select_price.setText("￥" + schoolClassPrice.price);
        price = schoolClassPrice.price;
        if (schoolClassPrice.fqprice > 0) {
            // getUserCoupons reads price when it is called, so the query uses the full price set
            // just above, before the coupon is subtracted.
            getUserCoupons();
        }
        if (coupon != null) {
            price -= coupon.money;
        }
        tv_total_price.setText("￥" + price);
        // Tells addApply that the full amount is being paid.
        paytype = 1;

    }

    // 分期付款
    @OnClick(R.id.rl_installment)
    void rl_installment() {
        if (schoolClassPrice == null) {
            return;
        }
        iv_full_pice.setImageResource(R.drawable.common_item_btn_nor);
        iv_installment.setImageResource(R.drawable.common_item_btn_sel);
        tv_pay_type.setText("分期付款");
        tv_select_price.setText("￥" + schoolClassPrice.fqprice);
        tv_total_price.setText("￥" + schoolClassPrice.fqprice);
        price = schoolClassPrice.fqprice;
        // The coupon query sees the fqprice just stored in price.
        getUserCoupons();
        paytype = 0;
    }

    /**
     * Opens the picker only when at least one coupon has loaded. The current price goes with it,
     * and the result comes back to onActivityResult.
     */
    @OnClick(R.id.rl_coupon_select)
    void rl_coupon_select() {
        if (coupons != null && coupons.size() > 0) {
            startActivityForResult(new Intent(this, CouponSelectListActivity.class).putExtra("price", price), 3003);
        }
    }

    /**
     * Checks run in order: a non-empty trimmed name, a phone accepted by isChinaPhoneLegal, loaded
     * prices, then login. The first failure shows a toast and stops.
     */
    @OnClick(R.id.tv_sign_up)
    void tv_sign_up() {
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // The free-text content is not validated and may be empty.
        String content = et_content.getText().toString().trim();
        if (schoolClassPrice == null) {
            showToast("价格信息加载中，请稍后再试");
            return;
        }
        // Without a logged-in user, the LoginActivity opens and nothing is submitted. The user
        // must tap sign-up again after logging in.
        if (JCBApplication.user == null) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            showProgressDialog("正在报名……");
            // price is sent as it stands, already reduced by a coupon on the full-payment path.
            // When no coupon is chosen, the coupon code is an empty string.
            service.addApply(schoolid, name, phone, schoolClassPrice.jxpriceid, content, JCBApplication.user.userid,
                    price,paytype, 1,coupon!=null?coupon.cpncode:"")
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {
                @Override
                public void onCompleted() {
                    removeProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // Errors only dismiss the dialog; no message is shown.
                    removeProgressDialog();
                }

                @Override
                public void onNext(Result<String> stringResult) {
                    // The server's info text is shown whatever the status. Payment opens only when
                    // status is "y" and data is non-empty, and data is used as the order number.
                    if (stringResult != null) {
                        if (!MyTextUtils.checkIsEmpty(stringResult.info)) {
                            showToast(stringResult.info);
                        }
                        if (!MyTextUtils.checkIsEmpty(stringResult.status) &&
                                stringResult.status.equals("y") &&
                                !MyTextUtils.checkIsEmpty(stringResult.data)) {
                                toPay(stringResult.data);
                        }
                    }

                }

            });
        }
    }
    /**
     * Fills the shared order with the school name, the returned orderbh, price, ordertype 1 and
     * the coupon code if one was chosen. It then opens PayOrderActivity and finishes, so going
     * back from payment does not return here.
     */
    private void toPay(String orderbh){
        Intent intent = new Intent();
        intent.setClass(this, PayOrderActivity.class);
        order.name = classType.schoolname;
        order.orderbh = orderbh;
        order.paymoney = price;
        order.ordertype =1;
        if (coupon!=null){
            order.cpncode = coupon.cpncode;
        }
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }


    /**
     * Picks the first price entry whose jxpriceid matches classType.id and makes its full price
     * the current price. If there is no match, it returns and leaves the labels set by init. The
     * installment row shows only when fqprice > 0; for example, fqprice 0 hides it.
     */
    private void setData() {
        for (SchoolClassPrice scPrice : schoolPrice.list) {
            if (scPrice.jxpriceid == classType.id) {
                schoolClassPrice = scPrice;
                price = schoolClassPrice.price;
                break;
            }
        }
        if (schoolClassPrice == null) {
            return;
        }
        if (schoolClassPrice.fqprice > 0) {
            rl_installment.setVisibility(View.VISIBLE);
        } else {
            rl_installment.setVisibility(View.GONE);
        }
        tv_full_pice.setText("￥" + schoolClassPrice.price);
        tv_installment.setText("￥" + schoolClassPrice.fqprice);
        tv_select_price.setText("￥" + schoolClassPrice.price);
        tv_total_price.setText("￥" + schoolClassPrice.price);
    }

    /**
     * Asks for the coupons usable for the current price. Every call delivers to the shared
     * couponsObserver, which clears the list on each result, so the last response to arrive
     * decides what is shown.
     */
    void getUserCoupons() {
        // coupons are per user; nothing to load before login
        if (JCBApplication.user == null) {
            return;
        }
        showProgressDialog();
        // This local service shadows the SchoolService field and is created on each call.
        MyService service = JCBApplication.getInstance().createCoreApi(MyService.class);
        Observable<Result<List<Coupons>>> user_observable = service.get_addorder_coupon(JCBApplication.user.userid, price);
        user_observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponsObserver);
    }

    /**
     * Loads the price list for schoolid. On failure only the dialog is dismissed, so
     * schoolClassPrice stays null and payment choice and sign-up remain blocked.
     */
    void getSchoolPrice() {
        showProgressDialog();
        service.getSchoolPrice(schoolid)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SchoolPrice>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(SchoolPrice classType) {
                        if (classType != null) {
                            schoolPrice = classType;
                            setData();
                        }
                    }
                });
    }
    /**
     * This field is initialised when the activity is constructed, before onCreate, so it already
     * exists when init first calls getUserCoupons.
     */
    private Observer<Result<List<Coupons>>> couponsObserver = new Observer<Result<List<Coupons>>>() {
        @Override
        public void onCompleted() {
            removeProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
            removeProgressDialog();
        }

        @Override
        public void onNext(Result<List<Coupons>> listResult) {

            // Clearing first makes the count reflect only this response, not earlier ones.
            coupons.clear();
            // The label follows addData's boolean result. True shows coupons.size() in an accent
            // colour; otherwise a no-coupons message is shown in grey.
            if (ResultUtils.addData(listResult, coupons, true)) {
                tv_coupon_count.setText(coupons.size() + " 张可用优惠券");
                tv_coupon_count.setTextColor(Color.parseColor("#FF7755"));
            } else {
                tv_coupon_count.setText("暂无可用优惠券");
                tv_coupon_count.setTextColor(Color.parseColor("#999999"));
            }
        }
    };

    /**
     * Acts only when resultCode is 3003 and prices are loaded. A returned coupon forces full
     * payment: 3000 less a 200 coupon gives price 2800. The installment row is hidden, so the user
     * can no longer switch to installments on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3003 && schoolClassPrice != null) {
            // If the extra holds no coupon, the earlier selection and labels stay as they were.
            coupon = (Coupons) data.getSerializableExtra("coupon");
            if (coupon != null) {
                tv_coupon_count.setText(coupon.title);
                tv_coupon_price.setText("-￥" + coupon.money);
                price = schoolClassPrice.price;
                price -= coupon.money;
                paytype = 1;
                iv_full_pice.setImageResource(R.drawable.common_item_btn_sel);
                iv_installment.setImageResource(R.drawable.common_item_btn_nor);
                tv_pay_type.setText("全额付款");
                tv_select_price.setText("￥" + schoolClassPrice.price);
                tv_total_price.setText("￥" + price);
                rl_installment.setVisibility(View.GONE);

            }
        }
    }
}
