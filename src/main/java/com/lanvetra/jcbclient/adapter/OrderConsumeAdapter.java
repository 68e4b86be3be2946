/*
 * Binds each OrderConsume in the list to a list_item_order_consume row: a logo loaded by Picasso,
 * the date, weekday, status text, name, school, car type and amount, and a cancel and a pay
 * button. The two buttons are shown only for items whose status is 0. Their taps are handed, with
 * the row's order, to the ICancelOrderConsume callback given to the constructor, which does the
 * actual cancelling or paying.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.OrderConsume;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderConsumeAdapter extends BaseListAdapter<OrderConsume> {

    /**
     * Receives cancel and pay taps; it may be null, in which case the button listeners do nothing.
     */
    ICancelOrderConsume cancelOrderConsume;

    public OrderConsumeAdapter(List<OrderConsume> list, ICancelOrderConsume iCancelOrderConsume) {
        super(list);
        this.cancelOrderConsume = iCancelOrderConsume;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {

        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_order_consume);

        TextView tv_date = holder.findViewById(R.id.tv_date);
        TextView tv_week = holder.findViewById(R.id.tv_week);
        TextView tv_statusstr = holder.findViewById(R.id.tv_statusstr);
        TextView tv_pay_name = holder.findViewById(R.id.tv_pay_name);
        TextView tv_school_name = holder.findViewById(R.id.tv_school_name);
        TextView tv_car_class = holder.findViewById(R.id.tv_car_class);
        TextView tv_total_price = holder.findViewById(R.id.tv_total_price);
        Button btn_cancel = holder.findViewById(R.id.btn_cancel);
        Button btn_pay = holder.findViewById(R.id.btn_pay);
        ImageView iv_img = holder.findViewById(R.id.iv_img);

        final OrderConsume obj = list.get(position);
        // When logo is empty, any pending Picasso load for this recycled ImageView is cancelled
        // first, so a late result from an earlier row cannot replace the default image.
        if (!TextUtils.isEmpty(obj.logo)) {
            Picasso.with(parent.getContext()).load(obj.logo).resize(300, 300).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).centerCrop().into(iv_img);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.default_img_160x160);
        }
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        tv_date.setText("" + obj.addtime);
        tv_week.setText("" + obj.week);
        tv_statusstr.setText("" + obj.statusstr);
        tv_pay_name.setText("" + obj.name);
        tv_school_name.setText("报名驾校：" + obj.school);
        tv_car_class.setText("报名车型：" + obj.cartype);
        tv_total_price.setText("" + obj.paymoney);

        // Listeners are replaced only in this branch, so a recycled row keeps the previous item's
        // listeners. Its buttons are INVISIBLE, though, so they receive no taps and still keep
        // their layout space.
        if (obj.status == 0) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelOrderConsume != null) {
                        cancelOrderConsume.cancelOrder(obj);
                    }
                }
            });
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelOrderConsume != null) {
                        cancelOrderConsume.payOrder(obj);
                    }
                }
            });

            btn_cancel.setVisibility(View.VISIBLE);
            btn_pay.setVisibility(View.VISIBLE);
        } else {
            btn_cancel.setVisibility(View.INVISIBLE);
            btn_pay.setVisibility(View.INVISIBLE);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

    /**
     * Implemented by the screen that owns the list; both methods receive the OrderConsume bound to
     * the tapped row.
     */
    public interface ICancelOrderConsume {
        public void cancelOrder(OrderConsume order);

        public void payOrder(OrderConsume order);
    }
}
