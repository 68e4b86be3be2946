/*
 * Shows Coupons items as list_item_coupons rows, each with an image, a status badge, the amount,
 * the title and the end date. When built with the two-argument constructor and true, the adapter
 * is in selectable mode and attaches no click listener, so taps are left to whatever hosts the
 * list. Otherwise, tapping a row opens CouponsDetailsActivity with the coupon's id under the "id"
 * extra.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.home3.my.CouponsDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 优惠券
 */
public class CouponsAdapter extends BaseListAdapter<Coupons> {

    /**
     * Fixed for the adapter's lifetime, since only the second constructor sets it, so every row is
     * bound in the same mode.
     */
    private boolean isSelect = false;//是否可选状态

    public CouponsAdapter(List<Coupons> list) {
        super(list);
    }

    public CouponsAdapter(List<Coupons> list, boolean isSelect) {
        super(list);
        this.isSelect = isSelect;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_coupons);
        ImageView iv_picture = (ImageView) holder.findViewById(R.id.iv_picture);
        ImageView iv_status = (ImageView) holder.findViewById(R.id.iv_status);
        TextView tv_money = (TextView) holder.findViewById(R.id.tv_money);
        TextView tv_coupons_name = (TextView) holder.findViewById(R.id.tv_coupons_name);
        TextView tv_edate = (TextView) holder.findViewById(R.id.tv_edate);
        final Coupons obj = list.get(position);
        if (!TextUtils.isEmpty(obj.photo)) {
            Picasso.with(parent.getContext()).load(obj.photo).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_picture);
        } else {
            // Cancelling any pending load for this recycled view keeps a late image from an
            // earlier coupon from covering the default picture.
            Picasso.with(parent.getContext()).cancelRequest(iv_picture);
            iv_picture.setImageResource(R.drawable.default_img_160x160);
        }
        // isuse is checked before dated, so a coupon with both flags set to 1 shows the used
        // badge, not the expired one. In any other case INVISIBLE hides the badge but keeps its
        // layout space, and it also clears a badge left over from a recycled row.
        if (obj.isuse == 1) {
            iv_status.setImageResource(R.drawable.coupon_item_icon_use);
            iv_status.setVisibility(View.VISIBLE);
        } else if (obj.dated == 1) {
            iv_status.setImageResource(R.drawable.coupon_item_icon_overdue);
            iv_status.setVisibility(View.VISIBLE);
        } else {
            iv_status.setVisibility(View.INVISIBLE);
        }
        tv_money.setText(obj.money + "元");
        tv_coupons_name.setText(obj.title + "");
        tv_edate.setText("截止日期：" + obj.edate);

        if (!isSelect) {//非可选状态下才响应点击事件
            // Each bind installs a new listener in place of the previous one, so a tap always
            // opens the coupon now at this position rather than one from an earlier binding of the
            // view.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.getContext().startActivity(new Intent(parent.getContext(), CouponsDetailsActivity.class).putExtra("id", obj.id));
                }
            });
        }

        return holder;
    }
}
