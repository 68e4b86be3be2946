/*
 * Order detail screen. onCreate reads the order number, coach photo and coach name from the
 * Intent. Every onResume requests the order through Business.getMyOrderDetail, and the handler
 * takes a what==1 reply as the JSONObject, stores it in data and calls setData. setData fills the
 * coach header, the list of booked time slots, the date, the weekday and the totals. It then picks
 * the single action button's label and target from the paystatus and yystatus strings: sign-in,
 * comment, payment, or disabled gray.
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
public class MyOrderDetailsActivity1 extends AbsActivity {

    private ImageView iv_head;
    private TextView tv_coach_name;

    private TextView tv_status;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_total_time;
    private TextView tv_total_price;

    /**
     * The Handler is created while the activity is constructed, so its messages run on the main
     * thread and may touch views directly.
     */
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
            // The dialog is dismissed for every message, not only successful replies, so a failed
            // request does not leave the spinner up.
            removeProgressDialog();
        }
    };
    private JSONObject data;
    private String orderbh;
    private String jlphoto;
    private String jlname;

    private boolean isloadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details1);
        findBaseView();
        tvTitle.setText("订单详情");
        // Without orderbh, onResume shows a toast and finishes before any request is made.
        orderbh = getIntent().getStringExtra("orderbh");
        jlphoto = getIntent().getStringExtra("jlphoto");
        jlname = getIntent().getStringExtra("jlname");
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_coach_name = (TextView) findViewById(R.id.tv_coach_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
    }

    /**
     * The progress dialog shown here stays up until the handler receives any reply.
     */
    private void loadData() {
        showProgressDialog();
        Business.getMyOrderDetail(handler, orderbh, 0);
    }

    @SuppressLint("InflateParams")
    private void setData() {

        // finish() only schedules closing, and the method keeps running. With data null, the first
        // getString throws inside the try, status stays empty and the button falls to the disabled
        // branch.
        if (data == null) {
            finish();
        }

        LinearLayout ll_times = (LinearLayout) findViewById(R.id.ll_times);
        LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());
        // Both start empty so the button logic after the try still runs when parsing fails
        // partway.
        String status = "";
        String yystatus = "";
        try {

            status = data.getString("paystatus");
            yystatus = data.getString("yystatus");

            tv_coach_name.setText(jlname);
            if (jlphoto != null && jlphoto.length() > 0) {
                Picasso.with(this).load(jlphoto).resize(120, 120)
                        .error(R.drawable.img_load_error)
                        .placeholder(R.drawable.default_img_head)
                        .into(iv_head);
            }
            JSONArray items = data.getJSONArray("yylist");

            // setData runs after every resume, and clearing first keeps the time-slot rows from
            // piling up on each reload.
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
            // The first ten characters are shown as the date and characters 11 to 13 as the
            // weekday. A shorter string throws, is caught below, and leaves the weekday and totals
            // unfilled.
            tv_date.setText(data.getString("date").substring(0, 10));
            String week = data.getString("date").substring(11, 14);
            // The weekday block turns yellow when the label contains 六, 日 or 天. Nothing resets the
            // background in the other case.
            if (week.contains("六")
                    || week.contains("日")
                    || week.contains("天")) {
                findViewById(R.id.rl_week).setBackgroundResource(
                        R.drawable.radius_all_yellow
                );
            }
            tv_week.setText(week);
            // The total shown is the number of yylist entries, not a sum of their times.
            tv_total_time.setText(String.valueOf(items.length()));
            tv_total_price.setText(data.getString("bmf"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        // Branch order matters: a paid order whose yystatus contains 完成 is grayed as already rated
        // before the learning and comment cases are checked.
        if (status.contains("已付款")) {
            if (yystatus.contains("完成")) {
                btn_pay.setText("已评价");
                btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
                btn_pay.setClickable(false);
            } else {
                // Here 未学习 is looked for in paystatus, and a match sends the user to
                // SignInActivity with the order number.
                if (status.contains("未学习")) {
                    //开始学车
                    btn_pay.setText("学车");
                    btn_pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(MyOrderDetailsActivity1.this, SignInActivity.class);
                            intent.putExtra("orderbh", orderbh);
                            startActivity(intent);
                        }
                    });
                } else {
                    //评价
                    btn_pay.setText("评价");

                    btn_pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(MyOrderDetailsActivity1.this, CoachAddCommentActivity.class);
                            // The coach id comes from BusinessData.getMyCoachId rather than from
                            // this activity's Intent extras.
                            intent.putExtra("jlid", "" + BusinessData.getMyCoachId());
                            intent.putExtra("orderbh", orderbh);
                            startActivity(intent);

                        }
                    });
                }

            }
        } else if (status.contains("待付款")
                && yystatus.contains("审核通过")) {
            //付款
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(MyOrderDetailsActivity1.this, "支付订单", Toast.LENGTH_SHORT).show();
                    // set data to MyOrderData

                    try {
                        // The fee from bmf is written to the static BusinessData.MyOrderData
                        // before PayWayActivity opens. If parsing fails, pay keeps its earlier
                        // value, and num and the navigation still go ahead.
                        BusinessData.MyOrderData.pay = Float.valueOf(data.getString("bmf"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BusinessData.MyOrderData.num = orderbh;

                    Intent intent = new Intent(MyOrderDetailsActivity1.this, PayWayActivity.class);
                    intent.putExtra("OutTradeNo", orderbh);
                    intent.putExtra("pay_name", "培训费");
                    startActivity(intent);
                }
            });
        } else {
            // Every other status pair leaves the button gray and unclickable.
            btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
            btn_pay.setClickable(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the status after returning from sign-in, comment or
        // payment screens.
        if (orderbh != null) {
            isloadData = true;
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

}
