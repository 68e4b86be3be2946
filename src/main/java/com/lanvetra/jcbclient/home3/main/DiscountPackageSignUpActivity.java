/*
 * Collects sign-up details for a discount package and submits them as an order. init reads the
 * PackageDetial passed in by the detail screen, fills the price labels, seeds price and requests
 * the user's usable coupons. Choosing a coupon in CouponSelectListActivity lowers price and
 * updates the total. tv_sign_up checks name and phone and requires a logged-in user, then calls
 * add_order with the list price, the possibly discounted price and the coupon code. On a "y"
 * status it stores the returned order and shows toPay's dialog, which either sends the order to
 * PayOrderActivity or opens OrderConsumeActivity, finishing this screen in both cases.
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
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.PackageDetial;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.CouponSelectListActivity;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.home3.my.OrderConsumeActivity;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.uiutils.MyTextUtils;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscountPackageSignUpActivity extends AbsActivity {

    @Bind(R.id.tv_pay_type)
    TextView tv_pay_type;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.iv_installment)
    ImageView iv_installment;
    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.tv_installment)
    TextView tv_installment;
    @Bind(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @Bind(R.id.tv_class_type)
    TextView tv_class_type;
    @Bind(R.id.tv_coupon_count)
    TextView tv_coupon_count;
    @Bind(R.id.tv_full_pice)
    TextView tv_full_pice;
    @Bind(R.id.tv_car_type)
    TextView tv_car_type;
    @Bind(R.id.iv_full_pice)
    ImageView iv_full_pice;
    @Bind(R.id.tv_school_name)
    TextView tv_school_name;
    @Bind(R.id.tv_select_price)
    TextView tv_select_price;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.rl_installment)
    View rl_installment;
    int schoolid;
    OtherService service;
    /**
     * Starts at 0 and is set to 1 when the full-payment row is tapped.
     */
    int paytype;
    /**
     * Amount the user pays: the package price at first, then the package price minus the chosen
     * coupon's money. It is sent both to the coupon query and to add_order.
     */
    float price;
    List<Coupons> coupons = new ArrayList<Coupons>();
    /**
     * Handles the coupon-list response. It closes the progress dialog on completion or error, and
     * on each response rebuilds the coupons list and the count label.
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
        public void onNext(Result<List<Coupons>> result) {
            // Clearing first means a repeated response replaces the list instead of adding
            // duplicate coupons.
            coupons.clear();
            // When addData reports success, the count is shown in the accent colour, e.g. 2
            // coupons give "2 张可用优惠券". Otherwise the grey no-coupons message is shown.
            if (ResultUtils.addData(result, coupons, true)) {
                tv_coupon_count.setText(coupons.size() + " 张可用优惠券");
                tv_coupon_count.setTextColor(Color.parseColor("#FF7755"));
            } else {
                tv_coupon_count.setText("暂无可用优惠券");
                tv_coupon_count.setTextColor(Color.parseColor("#999999"));
            }
        }
    };
    PackageDetial packageDetial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_sign_up);
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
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
        schoolid = getIntent().getIntExtra("schoolid", 0);
        // The installment row is hidden from the start, and it is hidden again after a coupon is
        // applied.
        rl_installment.setVisibility(android.view.View.GONE);
        // The package arrives from the detail screen's buy action. If it is missing, the labels
        // keep their layout text and price stays 0.
        packageDetial = (PackageDetial) getIntent().getSerializableExtra("packageDetial");
        if (packageDetial != null) {
            tv_school_name.setText("");
            tv_class_type.setText(packageDetial.name + "");
            tv_car_type.setText("");
            tv_price.setText("￥" + packageDetial.price);
            tv_full_pice.setText("￥" + packageDetial.price);
            tv_installment.setText("￥" + packageDetial.price);
            tv_select_price.setText("￥" + packageDetial.price);
            tv_total_price.setText("￥" + packageDetial.price);
            // Seeded here, before getUserCoupons, so that the coupon query carries the package
            // price.
            price = packageDetial.price;
        }
        getUserCoupons();
    }

    @OnClick(R.id.rl_full_pice)
    void rl_full_pice() {
        // Marks full payment as selected by swapping the two radio-style icons and the pay-type
        // label.
        iv_full_pice.setImageResource(R.drawable.common_item_btn_sel);
        iv_installment.setImageResource(R.drawable.common_item_btn_nor);
        tv_pay_type.setText("全额付款");
        paytype = 1;
    }

    Coupons coupon;

    @OnClick(R.id.rl_coupon_select)
    void rl_coupon_select() {
        // With no usable coupons there is nothing to choose, so the selection screen is not
        // opened.
        if (coupons == null || coupons.size() <= 0) return;
        startActivityForResult(new Intent(this, CouponSelectListActivity.class).putExtra("price", price), 3003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 3003 is handled, and the chosen coupon is read from the "coupon"
        // extra.
        if (resultCode == 3003) {
            coupon = (Coupons) data.getSerializableExtra("coupon");
            if (coupon != null) {
                tv_coupon_count.setText(coupon.title);
                tv_coupon_price.setText("-￥" + coupon.money);
                // The discount is always taken from the list price, not from an already reduced
                // price. For example, a 3000 package with a 200 coupon gives price 2800, shown as
                // "￥2800.0" because price is a float.
                price = packageDetial.price - coupon.money;
                tv_total_price.setText("￥" + price);
                rl_installment.setVisibility(View.GONE);
            }
        }
    }

    void getUserCoupons() {
        // Without a logged-in user no request is made, and the coupon label keeps its layout text.
        if (JCBApplication.user == null) return;
        showProgressDialog();
        MyService service = JCBApplication.getInstance().createCoreApi(MyService.class);
        service.get_addorder_coupon(JCBApplication.user.userid, price).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(couponsObserver);
    }

    @OnClick(R.id.tv_sign_up)
    void tv_sign_up() {
        // Checks run in order (name, then phone, then login), and the first failure shows a toast
        // and stops.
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
        String content = et_content.getText().toString().trim();
        // A guest is sent to the login screen. The form stays filled, so the user can come back
        // and submit again.
        if (JCBApplication.user == null) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            showProgressDialog("正在报名……");
            // Without a coupon, an empty code is sent. The list price and the discounted price
            // travel as separate arguments.
            service.add_order(packageDetial.id, JCBApplication.user.userid, name, phone, 0, packageDetial.price, price, 0, content, coupon != null ? coupon.cpncode : "").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<Order>>() {
                @Override
                public void onCompleted() {
                    removeProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    removeProgressDialog();
                }

                @Override
                public void onNext(Result<Order> result) {
                    // An order counts as created only when status is exactly "y" and data is
                    // present. Any other response just closes the progress dialog.
                    if (result != null && !MyTextUtils.checkIsEmpty(result.status) && result.status.equals("y") && result.data != null) {
                        order = result.data;
                        toPay();
                    }
                }
            });
        }
    }

    Order order;

    private void toPay() {
        // The first action sets ordertype 2 on the stored order before passing it to
        // PayOrderActivity. The second action skips payment and opens OrderConsumeActivity. Both
        // close this screen, so returning does not show the submitted form again.
        final OkCancelDialog dlg = new OkCancelDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(DiscountPackageSignUpActivity.this, PayOrderActivity.class);
                order.ordertype = 2;
                intent.putExtra("order", order);
                DiscountPackageSignUpActivity.this.startActivity(intent);
                DiscountPackageSignUpActivity.this.finish();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(DiscountPackageSignUpActivity.this, OrderConsumeActivity.class);
                DiscountPackageSignUpActivity.this.startActivity(intent);
                DiscountPackageSignUpActivity.this.finish();
            }
        });
        // The message reports that the submission succeeded and payment is now possible. The
        // buttons offer going to pay or declining.
        dlg.setMsg("提交成功！您现在可以在线支付了！");
        dlg.setButtonText("去支付", "算了");
        dlg.showDialog();
    }
}
