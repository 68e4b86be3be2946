/*
 * Second order detail screen. It reads the order number, coach id, coach photo and name, and a
 * signStatus from the Intent. Each onResume fetches the order through Business.getMyOrderDetail,
 * and the handler stores the what==1 JSONObject and calls setData. setData shows the order number,
 * phone, pay time, time slots, date and totals, and restyles the evaluate button.
 * onClickMyOrderActivity2 uses yystatus, held from the last reply, together with signStatus to
 * decide whether the evaluate button closes the screen or opens CoachAddCommentActivity.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity我的订单详情
 */
public class MyOrderDetailsActivity2 extends AbsActivity {

    private ImageView iv_head;
    private TextView tv_coach_name;

    private TextView tv_status;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_total_time;
    private TextView tv_total_price;

    private TextView tv_phone, tv_orderMumber, tv_paytime;
    private Button btn_evaluate, btn_delete;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    data = (JSONObject) msg.obj;
                    setData();
                }
                break;
                default:
                    break;
            }
            // The dialog is dismissed for any message, including non-success codes.
            removeProgressDialog();
        }
    };
    private JSONObject data;
    private String orderbh;
    private String jlphoto;
    private String jlname;
    private String jlid;

    /**
     * The empty default lets the contains checks run before any reply has arrived.
     */
    private String yystatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details2);
        orderbh = getIntent().getStringExtra("orderbh");
        jlid = getIntent().getStringExtra("jlid");
        // An absent extra gives 3. Values below 3 make the evaluate button read 学车 and close the
        // screen when clicked.
        signStatus = getIntent().getIntExtra("signStatus", 3);
        jlphoto = getIntent().getStringExtra("jlphoto");
        jlname = getIntent().getStringExtra("jlname");
        initWidget();
    }

    private TextView title;

    private void initWidget() {
        // The back arrow only closes this screen.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.tvTitle);
        title.setText("我的订单");
        tv_orderMumber = (TextView) findViewById(R.id.tv_orderMumber);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_paytime = (TextView) findViewById(R.id.tv_paytime);
        btn_evaluate = (Button) findViewById(R.id.btn_evaluate);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_coach_name = (TextView) findViewById(R.id.tv_coach_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);

    }

    public void onClickMyOrderActivity2(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluate: {
                // With signStatus below 3, the click closes the screen regardless of yystatus.
                if (signStatus < 3) {
                    finish();
                    return;
                }
                // 进入评价页面
                if (!yystatus.contains("完成")) {
                    Intent intent = new Intent(this, CoachAddCommentActivity.class);
                    intent.putExtra("jlid", jlid);
                    intent.putExtra("orderbh", orderbh);
                    startActivity(intent);

                }
            }
            break;
            case R.id.btn_delete: {
                // Delete only shows a toast and changes no order state.
                Toast.makeText(this, "删除", Toast.LENGTH_LONG).show();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderbh != null) {
            loadData();
        } else {
            Toast.makeText(this, "不存在该订单", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    int signStatus;

    private void loadData() {
        showProgressDialog();
        Business.getMyOrderDetail(handler, orderbh, 0);
    }


    private void setData() {

        // finish() does not return. With data null, the getString below throws inside the try and
        // the remaining fields stay unfilled.
        if (data == null) {
            finish();
        }

        tv_orderMumber.setText(orderbh);

        // The phone shown comes from BusinessData, not from the order reply.
        tv_phone.setText(BusinessData.getPhoneNum());

        LinearLayout ll_times = (LinearLayout) findViewById(R.id.ll_times);
        LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());
        try {

            String status = data.getString("paystatus");
            // optString keeps the previous yystatus when the key is missing, so a reload without
            // it does not clear the finished state.
            yystatus = data.optString("yystatus", yystatus);

            tv_coach_name.setText(jlname);
            if (jlphoto != null && jlphoto.length() > 0) {
                Picasso.with(this).load(jlphoto).resize(120, 120)
                        .error(R.drawable.img_load_error)
                        .placeholder(R.drawable.default_img_head)
                        .into(iv_head);
            }
            // A finished booking is checked first, graying the button whatever signStatus is.
            // Otherwise signStatus below 3 turns it green with 学车.
            if (yystatus.contains("完成")) {//预约完成 学车结束
                btn_evaluate.setBackgroundResource(R.drawable.radius_btn_all_gray);
                btn_evaluate.setText("已评价");
                btn_evaluate.setClickable(false);
            } else if (signStatus < 3) {
                btn_evaluate.setBackgroundResource(R.drawable.radius_btn_all_green);
                btn_evaluate.setText("学车");
            }
            // A missing paydate throws here and skips the slot list, date and totals below.
            tv_paytime.setText(data.getString("paydate"));

            JSONArray items = data.getJSONArray("yylist");

            // Cleared first because each resume reloads and would otherwise append duplicate rows.
            ll_times.removeAllViews();
            for (int i = 0; i < items.length(); i++) {
                View ll = mLayoutInflater.inflate(R.layout.wodeyuyue_list_item_item, null);
                TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
                TextView tv_price = (TextView) ll.findViewById(R.id.tv_price);

                JSONObject object = items.getJSONObject(i);
                tv_time.setText(object.getString("time"));
                tv_price.setText("￥" + object.getString("price"));
                ll_times.addView(ll);
            }

            tv_status.setText(status);
            tv_date.setText(data.getString("date").substring(0, 10));
            // Characters 11 to 13 of date are taken as the weekday label. A string shorter than 14
            // characters throws into the catch.
            String week = data.getString("date").substring(11, 14);
            if (week.contains("六")
                    || week.contains("日")
                    || week.contains("天")) {
                // Only the tv_week view itself gets the yellow weekend background.
                findViewById(R.id.tv_week).setBackgroundResource(
                        R.drawable.radius_all_yellow
                );
            }
            tv_week.setText(week);
            // The total is the count of yylist entries.
            tv_total_time.setText(String.valueOf(items.length()));
            tv_total_price.setText(data.getString("bmf"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
