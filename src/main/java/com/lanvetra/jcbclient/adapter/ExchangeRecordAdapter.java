/*
 * Shows ExchangeRecord entries in list_item_exchange_record rows with a picture, name, result text
 * and pay time. Tapping a row opens ProductDetailsActivity or CouponsDetailsActivity, chosen by
 * the record's type field. In both cases the record's id is passed under the "id" extra.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ExchangeRecord;
import com.lanvetra.jcbclient.home3.my.CouponsDetailsActivity;
import com.lanvetra.jcbclient.home3.my.ProductDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordAdapter extends BaseListAdapter<ExchangeRecord> {

    public ExchangeRecordAdapter(List<ExchangeRecord> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder  = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_exchange_record);
        ImageView iv_picture = (ImageView) holder.findViewById(R.id.iv_picture);
        TextView tv_coupons_name = (TextView) holder.findViewById(R.id.tv_coupons_name);
        TextView tv_coupons_status = (TextView) holder.findViewById(R.id.tv_coupons_status);
        TextView tv_coupons_date = (TextView) holder.findViewById(R.id.tv_coupons_date);
        final ExchangeRecord obj = list.get(position);

        tv_coupons_name.setText("" + obj.name);
        tv_coupons_status.setText("" + obj.result);
        tv_coupons_date.setText("" + obj.paytime);
        if (!TextUtils.isEmpty(obj.img)) {
            // fit() sizes the image to the ImageView's measured bounds instead of a fixed size, so
            // Picasso waits for layout before decoding.
            Picasso.with(parent.getContext()).load(obj.img).fit().centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_picture);
        } else {
            // Cancelling a pending load for this recycled view keeps an earlier record's picture
            // from replacing the default image.
            Picasso.with(parent.getContext()).cancelRequest(iv_picture);
            iv_picture.setImageResource(R.drawable.default_img_160x160);
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 opens the product details. Every other type value, including
                // unexpected ones, opens the coupon details.
                if (obj.type == 0) {//商品
                    parent.getContext().startActivity(new Intent(parent.getContext(), ProductDetailsActivity.class).putExtra("id", obj.id));
                } else {//优惠券
                    parent.getContext().startActivity(new Intent(parent.getContext(), CouponsDetailsActivity.class).putExtra("id", obj.id));
                }
            }
        });

        return holder;
    }
}
