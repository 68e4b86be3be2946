/*
 * Runs the sign-up form for an activity order. onCreate reads the activity id from the Intent and
 * requests the order details; when they arrive, setData fills the labels and then selects full
 * payment. The user switches between deposit (payType 0) and full payment (payType 1), and under
 * full payment may pick a coupon that lowers price. price, payType, coupon and activityOrder are
 * shared fields that every handler reads. Submitting validates name and phone, posts the order,
 * then shows a dialog leading to payment or to the order list.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.ActivityOrder;
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.CouponSelectListActivity;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.home3.my.OrderConsumeActivity;
import com.lanvetra.jcbclient.service.ActivityService;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.MyTextUtils;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: (报名)
 */
public class ActivitySignUp extends AbsActivity {

    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.rl_installment)
    View rl_installment;

    /**
     * Switches to deposit payment. It marks the deposit row, shows dmoney as both the selected and
     * the total amount, and sets payType to 0. It also shows the grey no-coupons text, because
     * rl_coupon_select refuses to open unless payType is 1. It returns early until the order
     * details have loaded.
     */
    @OnClick(R.id.rl_installment)
    void rl_installment() {
        if (activityOrder == null) {
            return;
        }
        iv_full_pice.setImageResource(R.drawable.common_item_btn_nor);
        iv_installment.setImageResource(R.drawable.common_item_btn_sel);
        tv_pay_type.setText("定金");
        tv_select_price.setText("￥" + activityOrder.dmoney);
        tv_total_price.setText("￥" + activityOrder.dmoney);
        price = activityOrder.dmoney;
        payType = 0;
        tv_coupon_count.setText("暂无可用优惠券");
        tv_coupon_count.setTextColor(Color.parseColor("#999999"));
    }

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_select_price)
    TextView tv_select_price;
    @Bind(R.id.tv_class_type)
    TextView tv_class_type;
    @Bind(R.id.tv_full_pice)
    TextView tv_full_pice;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.iv_full_pice)
    ImageView iv_full_pice;
    @Bind(R.id.tv_coupon_price)
    TextView tv_coupon_price;
    @Bind(R.id.tv_school_name)
    TextView tv_school_name;
    @Bind(R.id.tv_installment)
    TextView tv_installment;
    @Bind(R.id.tv_coupon_count)
    TextView tv_coupon_count;
    @Bind(R.id.tv_car_type)
    TextView tv_car_type;
    @Bind(R.id.tv_pay_type)
    TextView tv_pay_type;
    @Bind(R.id.iv_installment)
    ImageView iv_installment;

    /**
     * Opens coupon selection, passing the current price and request code 3003. This happens only
     * under full payment and only when the last coupon request filled the list with at least one
     * coupon.
     */
    @OnClick(R.id.rl_coupon_select)
    void rl_coupon_select() {
        if (payType != 1) {
            return;
        }

        if (coupons == null || coupons.size() <= 0) {
            return;
        }

        startActivityForResult(new Intent(this, CouponSelectListActivity.class)
                .putExtra("price", price), 3003);
    }

    /**
     * Switches to full payment. price starts at activityOrder.price, a coupon request is sent for
     * that price, and any coupon already chosen is subtracted. For example, price 1000 with a 100
     * coupon shows a total of 900.
     */
    @OnClick(R.id.rl_full_pice)
    void rl_full_pice() {
        if (activityOrder == null) {
            return;
        }
        iv_full_pice.setImageResource(R.drawable.common_item_btn_sel);
        iv_installment.setImageResource(R.drawable.common_item_btn_nor);
        tv_pay_type.setText("全额付款");
        tv_select_price.setText("￥" + activityOrder.price);
        price = activityOrder.price;
        payType = 1;
        // getUserCoupons is asynchronous, so its answer only updates the coupon count text later.
        // The subtraction below uses the coupon already stored.
        getUserCoupons();
        if (coupon != null) {
            price -= coupon.money;
        }
        tv_total_price.setText("￥" + price);
    }

    /**
     * id comes from the launching Intent and defaults to 0. payType is 0 for deposit and 1 for
     * full payment. price is the amount shown as the total and sent on submit.
     */
    int id;
    int payType;
    float price;
    Coupons coupon;
    ActivityOrder activityOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_activity);
        // Binding must follow setContentView, so that every required view already exists in the
        // layout.
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id", 0);
        // service must be created before init, because init fetches the order details through it.
        service = JCBApplication.getInstance().createCoreApi(ActivityService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds the coupons from the latest request. The observer clears it before adding each result,
     * so counts never accumulate across requests.
     */
    List<Coupons> coupons = new ArrayList<Coupons>();
    /**
     * Does nothing when no user is logged in. Otherwise it requests the coupons usable at the
     * current price and shows a progress dialog, which the observer removes on completion or on
     * error. The local MyService here is separate from the ActivityService field.
     */
    void getUserCoupons() {
        if (JCBApplication.user == null) {
            return;
        }
        showProgressDialog();
        MyService service = JCBApplication.getInstance().createCoreApi(MyService.class);
        service.get_addorder_coupon(JCBApplication.user.userid, price)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponsObserver);
    }

    private Observer<Result<List<Coupons>>> couponsObserver = new Observer<Result<List<Coupons>>>() {
        @Override
        public void onCompleted() {
            removeProgressDialog();
        }

        @Override
        public void onError(Throwable t) {
            removeProgressDialog();
        }

        @Override
        public void onNext(Result<List<Coupons>> result) {
            coupons.clear();
            // When ResultUtils.addData returns true, the number of coupons is shown highlighted.
            // Otherwise the grey no-coupons text is shown.
            if (ResultUtils.addData(result, coupons, true)) {
                tv_coupon_count.setText(coupons.size() + " 张可用优惠券");
                tv_coupon_count.setTextColor(Color.parseColor("#FF7755"));
            } else {
                tv_coupon_count.setText("暂无可用优惠券");
                tv_coupon_count.setTextColor(Color.parseColor("#999999"));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the result code is 3003 and a coupon came back. The new price is always
        // computed from the full price: for example, 1000 minus a 100 coupon gives 900. The
        // deposit row is then hidden, leaving full payment as the only choice.
        if (resultCode == 3003) {
            coupon = (Coupons) data.getSerializableExtra("coupon");
            if (coupon != null) {
                tv_coupon_count.setText(coupon.title);
                tv_coupon_price.setText("-￥" + coupon.money);
                price = activityOrder.price - coupon.money;
                tv_total_price.setText("￥" + price);
                rl_installment.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        // This deposit label is shown only until the details load, since setData ends by calling
        // rl_full_pice, which relabels it.
        tv_pay_type.setText("定金");
        getActivityOrderMsg();
    }

    private void setData() {
        // The deposit row is shown only when dmoney is above zero. With dmoney 0, only full
        // payment can be chosen.
        rl_installment.setVisibility(activityOrder.dmoney > 0 ? View.VISIBLE : View.GONE);
        tv_school_name.setText(activityOrder.schoolname + "");
        tv_class_type.setText(activityOrder.banxing + "");
        tv_car_type.setText(activityOrder.cartype + "");
        tv_price.setText("￥" + activityOrder.price);
        tv_full_pice.setText("￥" + activityOrder.price);
        tv_installment.setText("￥" + activityOrder.dmoney);
        tv_select_price.setText("￥" + activityOrder.price);
        tv_total_price.setText("￥" + activityOrder.price);
        price = activityOrder.price;
        // Ends by selecting full payment, which also requests the coupons for the full price.
        rl_full_pice();
    }

    ActivityService service;
    Order order;

    void commitActivityOrder() {
        String userName = et_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            et_name.requestFocus();
            showToast("请输入姓名");
            return;
        }

        String userPhone = et_phone.getText().toString();
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(userPhone)) {
            et_phone.requestFocus();
            showToast("请输入正确的手机号码");
            return;
        }

        String additional = et_content.getText().toString();
        if (additional == null) {
            additional = "";
        }

        // All three amounts sent to the server equal the current price, which already includes any
        // coupon discount.
        float totalmoney = this.price;
        float paymoney = this.price;
        float othermoney = this.price;

        // Without a logged-in user, nothing is sent and only a toast is shown.
        if (JCBApplication.user == null) {
            showToast("请先登录");
        } else {
            service.commitActivityOrder(
                    activityOrder.id,
                    activityOrder.atvscid,
                    JCBApplication.user.userid,
                    userName,
                    userPhone,
                    payType,
                    totalmoney,
                    paymoney,
                    othermoney,
                    "",
                    additional,
                    coupon == null ? "" : coupon.cpncode
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<Order>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable t) {
                            Log.e("commitActivityOrder", String.valueOf(t.getLocalizedMessage()));
                        }

                        @Override
                        public void onNext(Result<Order> result) {
                            if (result == null) {
                                return;
                            }

                            // The server's info message is shown whether or not the order
                            // succeeded.
                            if (!MyTextUtils.checkIsEmpty(result.info)) {
                                showToast(result.info);
                            }

                            // Proceeds only when status is exactly "y" and an order came back.
                            if (MyTextUtils.checkIsEmpty(result.status)
                                    || !result.status.equals("y")
                                    || result.data == null) {
                                return;
                            }

                            order = result.data;
                            toPay();
                        }
                    });
        }
    }

    /**
     * Shows a confirmation dialog with two actions. The first Runnable marks the order with
     * ordertype 2 and opens payment. The second opens the order list. Both finish this screen.
     */
    private void toPay(){
        OkCancelDialog dlg = new OkCancelDialog(this, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(ActivitySignUp.this, PayOrderActivity.class);
                order.ordertype = 2;
                intent.putExtra("order", order);
                startActivity(intent);
                finish();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(ActivitySignUp.this, OrderConsumeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dlg.setMsg("提交成功！您现在可以在线支付了！");
        dlg.setButtonText("去支付", "算了");
        dlg.showDialog();
    }

    @OnClick(R.id.tv_sign_up)
    void pay() {
        // Ignored until the order details have loaded, because the submission reads
        // activityOrder.id and atvscid.
        if (activityOrder == null) {
            return;
        }
        commitActivityOrder();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    void getActivityOrderMsg() {
        service.getActivityOrderMsg(BusinessData.getUserId(), id).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ActivityOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.v("getActivityOrderMsg", String.valueOf(t.getLocalizedMessage()));
                    }

                    @Override
                    public void onNext(Result<ActivityOrder> result) {
                        // A null result or missing data leaves activityOrder null, so every
                        // handler that checks it stays inactive.
                        if (result != null && result.data != null) {
                            activityOrder = result.data;
                            setData();
                        }
                    }
                });
    }
}
