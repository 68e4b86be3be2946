/*
 * Binds free-coupon entries to rows that show a title, a price label and a picture, and passes
 * taps on a row's get button to the hosting screen. The host context is captured on the first
 * bound row and reused by every later click listener.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CouponsFree;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GetCouponsAdapter extends BaseListAdapter<CouponsFree> {
    /**
     * Callback taken from the parent's context. The cast in getViewHolder is unchecked, so that
     * context must implement IGetCoupons.
     */
    private IGetCoupons iGetCoupons;

    public GetCouponsAdapter(List<CouponsFree> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_get_coupons);
        if (iGetCoupons == null) {
            iGetCoupons = (IGetCoupons) parent.getContext();
        }
        ImageView iv_picture = holder.findViewById(R.id.iv_picture);
        TextView tv_coupons_name = holder.findViewById(R.id.tv_coupons_name);
        TextView tv_score = holder.findViewById(R.id.tv_score);
        TextView tv_get = holder.findViewById(R.id.tv_get);
        final CouponsFree obj = list.get(position);
        tv_coupons_name.setText("" + obj.title);
        // A money value of exactly 0 shows the free label. Any other value has the yuan sign
        // appended, so 5.5 shows as "5.5元".
        if (obj.money == 0f) {
            tv_score.setText("免费");
        } else {
            tv_score.setText(obj.money + "元");
        }
        if (!TextUtils.isEmpty(obj.photo)) {
            Picasso.with(parent.getContext())
                    .load(obj.photo)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.default_img_160x160)
                    .placeholder(R.drawable.default_img_160x160)
                    .into(iv_picture);
        } else {
            // With no photo, any load still pending for this reused view is cancelled, so it
            // cannot overwrite the default image.
            Picasso.with(parent.getContext()).cancelRequest(iv_picture);
            iv_picture.setImageResource(R.drawable.default_img_160x160);
        }
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iGetCoupons != null) {
                    iGetCoupons.getCoupons(obj);
                }
            }
        });
        return holder;
    }

    public interface IGetCoupons {
        void getCoupons(CouponsFree couponsFree);
    }
}
