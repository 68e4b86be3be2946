/*
 * Shows a paged, pull-to-refresh list of one user's orders, filtered by a pay status, and sets
 * each row's buttons from the order's pay status and appointment status. loadData sends a request
 * through Business.getMyFQOrder with the current page index. The reply comes back as a Message to
 * handler, which appends rows to the shared data list, shows or hides the empty view and stops the
 * pull indicators. A refresh resets to page 1 and clears data before reloading; load-more
 * increments the page first. The adapter reads data by position, so its dataSize is refreshed from
 * data on every notifyDataSetChanged.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.my.AppointmentOrderActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMyOrderFrangment extends MyBaseFragment {

    /**
     * Rows of every page loaded so far, in arrival order. The handler appends to it, dataClear
     * empties it, and the adapter indexes it by list position.
     */
    public ArrayList<JSONObject> data = new ArrayList<JSONObject>();

    /**
     * Fixed number of rows requested per page; the page index it pairs with is 1-based.
     */
    private final int pagesize = 5;
    /**
     * Incremented by load-more, stepped back by an error reply while above 1, and reset to 1 by
     * dataClear.
     */
    private int pageindex = 1;
    /**
     * Last date passed to loadData, reused by refresh, load-more and cancelHandler so they query
     * the same day.
     */
    private String mDate = "";

    /**
     * Status filter sent unchanged with every request for this list.
     */
    private String paystatus = "";

    private ListItemAdapter listItemAdapter = null;
    private AbPullListView lv;

    private LinearLayout ll_null;

    private AbsFragmentActivity mActivity;
    private MyOrderFragment1 fatherFragment;

    /**
     * Keeps the parent fragment as well; the other constructor leaves fatherFragment null.
     */
    public ShowMyOrderFrangment(String paystatus, AbsFragmentActivity mActivity, MyOrderFragment1 fatherFragment) {
        this.paystatus = paystatus;
        this.mActivity = mActivity;
        this.fatherFragment = fatherFragment;
    }

    public ShowMyOrderFrangment(String paystatus, AppointmentOrderActivity mActivity) {
        this.paystatus = paystatus;
        this.mActivity = mActivity;
    }

    /**
     * Only inflates the view, wires the pull listeners and attaches the adapter; nothing here
     * calls loadData, so the first page arrives after a pull or an outside loadData call.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.show_myorder_fragment, container, false);
        ll_null = (LinearLayout) content.findViewById(R.id.ll_null);
        lv = (AbPullListView) content.findViewById(R.id.lvList);
        // A cache color hint of 0 is transparent, so scrolling rows draw over the fragment's own
        // background.
        lv.setCacheColorHint(0);

        // 设置监听器
        lv.setPullLoadEnable(true);
        lv.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing first resets pageindex to 1 and empties data, so the handler's addAll
                // rebuilds the list from the first page.
                dataClear();
                loadData(mDate);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if the reply is an error, the handler
                // steps it back so the next load-more retries the same page.
                pageindex++;
                loadData(mDate);
            }
        });

        listItemAdapter = new ListItemAdapter();
        lv.setAdapter(listItemAdapter);

        BusinessData.getMyCoachId();

        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // what 1 carries the rows of one page; what 2 (an error reply) steps the page back and
            // updates the empty view. Either way the adapter is notified and both pull indicators
            // are stopped, so the list never stays in a loading state.
            switch (msg.what) {
                case 1:
                    // msg.obj is cast unchecked to a list of rows; a null or empty list adds
                    // nothing, but setData still runs so the empty view matches the current data.
                    ArrayList<JSONObject> objs = (ArrayList<JSONObject>) msg.obj;
                    if (objs != null && objs.size() > 0) {
                        data.addAll(objs);
                    }
                    setData();
                    break;
                case 2:
                    if (pageindex > 1) pageindex--;
                    setData();
                    break;
            }
            listItemAdapter.notifyDataSetChanged();
            lv.stopLoadMore();
            lv.stopRefresh();
        }

        ;
    };

    /**
     * Appends the reply to whatever data already holds; call dataClear first when a fresh list
     * from page 1 is wanted.
     */
    public void loadData(String date) {

        mDate = date;
        Business.getMyFQOrder(handler, BusinessData.getUserId(), pagesize, pageindex, date, paystatus);
    }

    /**
     * Shows ll_null only when there are no rows. Visibility is compared first so an unchanged
     * state makes no setVisibility call.
     */
    private void setData() {
        if (data != null && data.size() > 0) {
            if (ll_null.getVisibility() != View.GONE) ll_null.setVisibility(View.GONE);
        } else {
            if (ll_null.getVisibility() != View.VISIBLE) ll_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter null check lets this run before onCreateView has created the adapter.
     */
    public void dataClear() {
        pageindex = 1;
        data.clear();
        if (listItemAdapter != null) listItemAdapter.notifyDataSetChanged();

    }

    @SuppressLint("HandlerLeak")
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData(mDate);
                    Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), "提交失败，" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Returns "" rather than null when the key is missing or the value can't be read. For example,
     * name "jlid" on a row without that key gives "".
     */
    private String getString(JSONObject jo, String name) {
        if (jo.has(name)) try {
            return jo.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }



    // 循环显示listView中的数据
    class ListItemAdapter extends BaseArrayListAdapter {

        /**
         * Copies data's size into dataSize at construction, before any page has been loaded.
         */
        public ListItemAdapter() {
            if (data != null)
                this.dataSize = data.size();
        }

        /**
         * Refreshes dataSize from data before the base notify, so the row count matches rows the
         * handler appended or dataClear removed.
         */
        public void notifyDataSetChanged() {
            if (data != null)
                this.dataSize = data.size();
            super.notifyDataSetChanged();
        }

        @Override
        public ViewHolder getViewHolder(View convertView, final ViewGroup parent, final int position) {
            // Row views are recycled through convertView, so every button state a previous row set
            // can still be present unless a branch below sets it again.
            ViewHolder holder = ViewHolder.get(getActivity().getApplicationContext(), convertView, parent, R.layout.list_item_myorder);
            TextView tv_status = (TextView) holder.findViewById(R.id.tv_status);
            TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
            TextView tv_week = (TextView) holder.findViewById(R.id.tv_week);
            TextView tv_total_time = (TextView) holder.findViewById(R.id.tv_total_time);
            TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
            TextView tv_coach_name = (TextView) holder.findViewById(R.id.tv_coach_name);

            CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
            Button btn_order_details = (Button) holder.findViewById(R.id.btn_order_details);
            Button button = (Button) holder.findViewById(R.id.btn_delete_order);
            final Button btn_pay = (Button) holder.findViewById(R.id.btn_pay);

            try {
                JSONObject jo = data.get(position);

                // Both status fields go through the helper, so a missing field becomes "" and
                // falls into the non-matching branches below.
                final String status = getString(jo, "paystatus");
                String yystatus = getString(jo, "yystatus");

                tv_status.setText(status);

                final String jlid = getString(jo, "jlid");
                final String jlphoto = getString(jo, "jlphoto");
                final String jlname = getString(jo, "jlname");
                if (jlphoto != null && jlphoto.length() > 0)
                    Picasso.with(mActivity).load(jlphoto).resize(120, 120).error(R.drawable.img_load_error).placeholder(R.drawable.default_img_head).centerCrop().into(iv_head);

                tv_coach_name.setText(jlname);

                // The date field must hold the yyyy-MM-dd date in its first 10 characters and a
                // weekday label in characters 11 to 13. A shorter string throws
                // StringIndexOutOfBoundsException, which the outer catch absorbs.
                tv_date.setText(jo.getString("date").substring(0, 10));
                String week = jo.getString("date").substring(11, 14);
                // The label counts as a weekend when it contains the Saturday or Sunday
                // characters; such rows get the yellow badge.
                if (week.contains("六") || week.contains("日") || week.contains("天")) {
                    holder.findViewById(R.id.tv_week).setBackgroundResource(R.drawable.radius_all_yellow);
                }
                tv_week.setText(week);

                // Unlike the helper, jo.getString throws JSONException for a missing count, bmf or
                // orderbh, which ends binding for the row.
                tv_total_time.setText(jo.getString("count") + "小时学车费用");
                tv_price.setText("费用共计￥" + jo.getString("bmf"));

                final String orderbh = jo.getString("orderbh");

                // A status containing the cancelled text disables the details button and grays it
                // out; any other status opens a details screen.
                if (!status.contains("订单已取消")) {
                    btn_order_details.setClickable(true);
                    btn_order_details.setBackgroundResource(R.drawable.radius_btn_all_white);
                    btn_order_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到订单详情
                            Intent intent = new Intent();
                            // MyOrderDetailsActivity1 is used only when payType is not 1 and the
                            // status lacks the paid text. Otherwise MyOrderDetailsActivity2 is
                            // used.
                            if (BusinessData.payType != 1 && !status.contains("已付款")) {
                                intent.setClass(getActivity(), MyOrderDetailsActivity1.class);
                            } else {
                                intent.setClass(getActivity(), MyOrderDetailsActivity2.class);
                            }
                            intent.putExtra("jlid", jlid);
                            intent.putExtra("jlphoto", jlphoto);
                            intent.putExtra("jlname", jlname);

                            intent.putExtra("orderbh", orderbh);
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    btn_order_details.setClickable(false);
                    btn_order_details.setBackgroundResource(R.drawable.radius_btn_all_gray);
                }

                // With payType 0, a paid order offers a review, or shows it as reviewed once
                // yystatus contains the done text. An unpaid order can be paid only when yystatus
                // contains the approved text; pending and every other state show a gray,
                // non-clickable button.
                if (BusinessData.payType == 0) {
                    if (status.contains("已付款")) {
                        if (yystatus.contains("完成")) {
                            btn_pay.setText("已评价");
                            btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
                            btn_pay.setClickable(false);
                        } else {
                            //评价
                            btn_pay.setText("评价");
                            btn_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(getActivity(), CoachAddCommentActivity.class);
                                    intent.putExtra("jlid", jlid);
                                    intent.putExtra("orderbh", orderbh);
                                    startActivity(intent);
                                }
                            });

                        }
                    } else {
                        if (yystatus.contains("审核通过")) {
                            btn_pay.setText("付款");
                            btn_pay.setBackgroundResource(R.drawable.radius_btn_all_green);
                            btn_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getActivity(), "支付订单", Toast.LENGTH_SHORT).show();
                                    try {
                                        // The amount is read again from data at click time. If
                                        // parsing fails, MyOrderData.pay keeps its previous value,
                                        // but the order number is still set and PayWayActivity
                                        // still starts.
                                        BusinessData.MyOrderData.pay = Float.valueOf(data.get(position).getString("bmf"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The order number is stored in the static
                                    // BusinessData.MyOrderData and also passed to PayWayActivity
                                    // as the OutTradeNo extra.
                                    BusinessData.MyOrderData.num = orderbh;
                                    Intent intent = new Intent(getActivity(), PayWayActivity.class);
                                    intent.putExtra("OutTradeNo", BusinessData.MyOrderData.num);
                                    intent.putExtra("pay_name", "预约押金");
                                    startActivity(intent);
                                }
                            });
                        } else if (yystatus.contains("待审核")) {
                            btn_pay.setText("待审核");
                            btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
                            btn_pay.setClickable(false);
                        } else {
                            btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
                            btn_pay.setClickable(false);
                        }
                    }
                } else {
                    // With any other payType, a paid status offers a review and an unpaid one
                    // shows a gray, disabled pay button.
                    if (status.contains("已付款")) {
                        btn_pay.setText("评价");
                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(getActivity(), CoachAddCommentActivity.class);
                                intent.putExtra("jlid", jlid);
                                intent.putExtra("orderbh", orderbh);
                                startActivity(intent);
                            }
                        });
                    } else {
                        btn_pay.setText("支付");
                        btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
                        btn_pay.setClickable(false);
                    }
                    // Runs after the paid check, so a done yystatus turns the button into a
                    // disabled reviewed label whatever the pay status.
                    if (yystatus.contains("完成")) {
                        btn_pay.setText("已评价");
                        btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
                        btn_pay.setClickable(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return holder;
        }
    }

}
