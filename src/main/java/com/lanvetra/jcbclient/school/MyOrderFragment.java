/*
 * Shows the current user's orders as a list. Each time the fragment resumes, loadData asks
 * Business.getMyOrder for the orders, and the reply arrives on handler. handler calls setData,
 * which turns each order into a key/value map in lst and refreshes the adapter, since lst is the
 * same list the adapter reads. The adapter binds each map to a row and sets the cancel button's
 * label and colour from the order status. That button asks for confirmation, then calls
 * Business.cancelOrder or Business.payBack, whose reply on cancelHandler reloads the list. The
 * detail button copies the row into the static BusinessData.MyOrderData fields before it starts
 * ShowActivity.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderFragment extends MyBaseFragment {
    private ListView lv=null;
    /**
     * The adapter is given this same list object as its itemList, so clearing or filling it here
     * changes what the ListView shows once notifyDataSetChanged runs.
     */
    private ArrayList<HashMap<String,Object>> lst;
    private ListItemAdapter aa=null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData((ArrayList<Business.MyOrder>) msg.obj);
                    break;
                case 2:
                    String info=(String)msg.obj;
                    if(info!=null){
                        Toast.makeText(getActivity(),info,Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData();
                    Toast.makeText(getActivity(),"提交成功！",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(),"提交失败，"+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * getView reads the keys and the view ids below by fixed array index, not in pairs, so
     * changing the order of either array changes which value lands in which view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_my_order, container,false);
        lv = (ListView) content.findViewById(R.id.lvList);
        // A cache colour hint of 0 (transparent) keeps the list from drawing a solid colour behind
        // rows while it scrolls.
        lv.setCacheColorHint(0);
        lst=new ArrayList<HashMap<String, Object>>();
        aa=new ListItemAdapter(getActivity(), lst,R.layout.list_item_order,
                new String[]{"status","title","price","sub","num","school","addr","phone","head"},
                new int[]{R.id.tvStatus,R.id.tvTitle,R.id.tvPrice,R.id.tvSub,R.id.tvCancel,R.id.tvDetail,R.id.tvSchool,R.id.tvAddr,R.id.tvPhone,R.id.ivHead});
        lv.setAdapter(aa);
        return content;
    }

    /**
     * Reloads on every resume, so coming back from the detail screen or after a refund shows
     * current statuses.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadData(){
        Business.getMyOrder(handler,BusinessData.getUserId());
    }

    /**
     * data must not be null. For each order, title is the school name plus the fee suffix, and sub
     * is a fixed text. getView unboxes "price" as a Float, so fee must be stored here as a Float,
     * or binding fails with a cast exception.
     */
    private void setData(ArrayList<Business.MyOrder> data){
        lst.clear();
        for(int i=0;i<data.size();++i) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("status", data.get(i).status);
            map.put("title", data.get(i).school + "报名费");
            map.put("price", data.get(i).fee);
            map.put("sub", "（已优惠0元）");
            map.put("num", data.get(i).orderNum);
            map.put("school", data.get(i).school);
            map.put("addr", data.get(i).addr);
            map.put("phone", data.get(i).phone);
            map.put("head", data.get(i).head);
            lst.add(map);
        }
        aa.notifyDataSetChanged();
    }

    /**
     * Copies the key and view-id arrays in its constructor, so later changes to the caller's
     * arrays do not affect binding. holder only keeps the holder from the latest getView call.
     */
    class ListItemAdapter extends BaseAdapter {
        private ArrayList<HashMap<String,Object>> itemList;
        private viewHolder holder;
        private
        LayoutInflater mInflater;
        private Activity mContext;
        private int rID;
        private String[] keyString;
        private int[] valueViewID;

        public ListItemAdapter(Activity c, ArrayList<HashMap<String,Object>> list, int resourceID,
                               String[] from, int[] to){
            itemList = list;
            mContext = c;
            rID = resourceID;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            keyString = new String[from.length];
            valueViewID = new int[to.length];

            System.arraycopy(from, 0, keyString, 0, from.length);
            System.arraycopy(to, 0, valueViewID, 0, to.length);
        }
        public int getCount() {
            return itemList.size();
        }

        public Object getItem(int position) {
            return itemList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Removes the item from the shared list, which is also the fragment's lst, and then
         * redraws.
         */
        public void removeItem(int position){
            itemList.remove(position);
            notifyDataSetChanged();
        }
        /**
         * A recycled row brings back its viewHolder from the tag. A new row looks up its views
         * once and records tvCancel's text and colours from the layout, so each bind can restore
         * them before it applies the status rules.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if(v != null){
                holder = (viewHolder)v.getTag();
            }else{
                v = mInflater.inflate(rID, null);
                holder = new viewHolder();
                holder.tvStatus = (TextView) v.findViewById(valueViewID[0]);
                holder.tvTitle = (TextView) v.findViewById(valueViewID[1]);
                holder.tvPrice = (TextView) v.findViewById(valueViewID[2]);
                holder.tvSub = (TextView) v.findViewById(valueViewID[3]);
                holder.tvCancel = (TextView) v.findViewById(valueViewID[4]);
                holder.cancelText = holder.tvCancel.getText();
                holder.cancelColors = holder.tvCancel.getTextColors();
                holder.tvDetail = (TextView) v.findViewById(valueViewID[5]);
                holder.tvSchool = (TextView)v.findViewById(valueViewID[6]);
                holder.tvAddr = (TextView)v.findViewById(valueViewID[7]);
                holder.tvPhone = (TextView)v.findViewById(valueViewID[8]);
                holder.ivHead = (ImageView)v.findViewById(valueViewID[9]);
                v.setTag(holder);
            }
            holder.ivHead.setTag(position);
            HashMap<String,Object> itemData = itemList.get(position);
            if(itemData != null){
                final String num = (String)itemData.get("num");
                final String status = (String)itemData.get(keyString[0]);
                final String school = (String)itemData.get(keyString[1]);
                // Unboxing fails with a NullPointerException if the map has no "price".
                final float pay = (Float)itemData.get(keyString[2]);
                final String addr = (String)itemData.get(keyString[6]);
                final String phone = (String)itemData.get(keyString[7]);
                final String head = (String)itemData.get(keyString[8]);
                // When there is no image URL, cancelling the pending Picasso request stops an
                // image from the order that last used this recycled row from arriving over the
                // default image.
                if(head!=null && head.length()>0){
                    Picasso.with(mContext)
                            .load(head)
                            .fit()
                            .centerCrop()
                            .error(R.drawable.default_img_160x160)
                            .placeholder(R.drawable.default_img_160x160)
                            .into(holder.ivHead);
                }else{
                    Picasso.with(mContext).cancelRequest(holder.ivHead);
                    holder.ivHead.setImageResource(R.drawable.default_img_160x160);
                }
                holder.tvStatus.setText(status);
                // Resetting to the layout defaults is needed because a recycled row may still show
                // the refund label or the grey colour from another order.
                holder.tvCancel.setText(holder.cancelText);
                holder.tvCancel.setTextColor(holder.cancelColors);
                // status must not be null. Example: "已付款" (paid) relabels the button as a refund
                // request. "待付款" (awaiting payment), or any status containing "失败" (failed), keeps
                // the default label and colour. Any other status, such as a refunded one, gets the
                // default label greyed at alpha 128, and its click does nothing.
                if(status.equals("已付款")){
                    holder.tvCancel.setText("申请退款");
                }else if(!status.equals("待付款") && !status.contains("失败")){
                    holder.tvCancel.setTextColor(Color.argb(128,109,119,142));
                }
                holder.tvTitle.setText(school);
                holder.tvPrice.setText("￥"+pay);
                String txt = (String)itemData.get(keyString[3]);
                holder.tvSub.setText(txt);
                String txt1 = (String)itemData.get(keyString[5]);
                holder.tvSchool.setText(txt1);
                holder.tvAddr.setText(addr);
                holder.tvPhone.setText(phone);
                // The listener uses status and num as they were at bind time. Pending or failed
                // orders confirm, then cancel through Business.cancelOrder. Paid orders confirm,
                // then request a refund through Business.payBack. Both replies go to
                // cancelHandler.
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(status.equals("待付款")||status.contains("失败")){
                            OkCancelDialog dlg=new OkCancelDialog(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    Business.cancelOrder(cancelHandler, num);
                                }
                            },null);
                            dlg.setMsg("您确定要取消该订单？");
                            dlg.setButtonText("是的","不是");
                            dlg.showDialog();
                        }
                        else if(status.equals("已付款")){
                            OkCancelDialog dlg=new OkCancelDialog(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    Business.payBack(cancelHandler,num);
                                }
                            },null);
                            dlg.setMsg("您确定退款吗？退款申请一般3-5个工作日内完成，我们客服会尽快与您取得联系。");
                            dlg.setButtonText("确认","算了");
                            dlg.showDialog();
                        }
                    }
                });
                // The static MyOrderData fields are global, so each click overwrites what the
                // previous click stored. Pending or failed orders open ShowActivity with
                // ORDER_UNDONE content, and all others open it with ORDER_DETAIL content.
                holder.tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        BusinessData.MyOrderData.num=num;
                        BusinessData.MyOrderData.school=school;
                        BusinessData.MyOrderData.pay=pay;
                        BusinessData.MyOrderData.status=status;
                        BusinessData.MyOrderData.head=head;
                        BusinessData.MyOrderData.schoolAddr=addr;
                        BusinessData.MyOrderData.schoolPhone=phone;
                        if(status.equals("待付款") || status.contains("失败")){
                            Intent i = new Intent(getActivity(), ShowActivity.class);
                            i.putExtra("title", "我的订单");
                            i.putExtra("content", ShowActivity.SHOW_CONTENT_ORDER_UNDONE);
                            startActivity(i);
                        }
                        else{
                            Intent i = new Intent(getActivity(), ShowActivity.class);
                            i.putExtra("title", "我的订单");
                            i.putExtra("content", ShowActivity.SHOW_CONTENT_ORDER_DETAIL);
                            startActivity(i);
                        }
                    }
                });
            }
            return v;
        }

        /**
         * cancelText and cancelColors hold tvCancel's layout defaults so that getView can restore
         * them on each bind.
         */
        private class viewHolder {
            TextView tvStatus;
            TextView tvTitle;
            TextView tvPrice;
            TextView tvSub;
            TextView tvCancel;
            CharSequence cancelText;
            ColorStateList cancelColors;
            TextView tvDetail;
            TextView tvSchool;
            TextView tvAddr;
            TextView tvPhone;
            ImageView ivHead;
        }
    }
}
