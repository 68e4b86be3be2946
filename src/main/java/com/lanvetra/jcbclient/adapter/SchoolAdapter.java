/*
 * Fills list_item_school3 rows with a school's logo, partner and VIP badges, price, address,
 * distance from the user and star rating. Tapping a row opens SchoolDetialActivity for that
 * school's id. Distance comes from the static MyLocation position, and StarsAdapter.setStars draws
 * the rating into the five star views.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.home3.main.SchoolDetialActivity;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 驾校adapter
 */
public class SchoolAdapter extends BaseListAdapter<School> {

    public SchoolAdapter(List<School> list) {
        super(list);

    }

    @Override
    public ViewHolder getViewHolder(View convertView, final ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_school3);

        ImageView iv_img = (ImageView) holder.findViewById(R.id.iv_img);
        ImageView iv_xxhf = (ImageView) holder.findViewById(R.id.iv_xxhf);
        ImageView iv_vip = (ImageView) holder.findViewById(R.id.iv_vip);

        TextView tv_school_name = (TextView) holder.findViewById(R.id.tv_school_name);
        TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
        TextView tv_cash_back = (TextView) holder.findViewById(R.id.tv_cash_back);
        TextView tv_school_address = (TextView) holder.findViewById(R.id.tv_school_address);
        TextView tv_distance = (TextView) holder.findViewById(R.id.tv_distance);
        // Order matters: setStars fills this array from index 0, so ivStar1 must come first.
        final ImageView[] ivStars = {(ImageView) holder.findViewById(R.id.ivStar1),
                (ImageView) holder.findViewById(R.id.ivStar2), (ImageView) holder.findViewById(R.id.ivStar3),
                (ImageView) holder.findViewById(R.id.ivStar4), (ImageView) holder.findViewById(R.id.ivStar5)};

        final School school = list.get(position);

        if (!TextUtils.isEmpty(school.logo)) {
            // The "SchoolLogo" tag groups these loads, so Picasso can pause, resume or cancel all
            // school logo requests together by tag.
            Picasso.with(parent.getContext()).load(school.logo)
                    .resize(200, 200).centerCrop()
                    .error(R.drawable.default_img_160x160)
                    .placeholder(R.drawable.default_img_160x160)
                    .tag("SchoolLogo")
                    .into(iv_img);
        } else {
            // Cancelling the pending load for this recycled view keeps a previous school's logo
            // from arriving after the default image is set.
            Picasso.with(parent.getContext()).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.default_img_160x160);
        }
        iv_xxhf.setVisibility(school.ishezuo == 1 ? View.VISIBLE : View.INVISIBLE);
        iv_vip.setVisibility(school.isv == 1 ? View.VISIBLE : View.INVISIBLE);
        tv_school_name.setText(school.name);

        tv_price.setText("￥" + school.price);

        // The cash-back text is always cleared, whatever the school holds.
        tv_cash_back.setText("");

        tv_school_address.setText(school.addr);

        // A latitude of 0 or below on either side is treated as unknown, and the distance is
        // hidden.
        if (MyLocation.latitude > 0 && school.lat > 0) {

            // The result is divided by 1000 and shown with two decimals plus km; for example,
            // 2345.6 becomes 2.35km.
            double dis = MyLocation.getDistance(school.lat, school.lng) / 1000.0;
            DecimalFormat df = new DecimalFormat("0.00");
            tv_distance.setText(df.format(dis) + "km");
        } else {
            tv_distance.setVisibility(View.INVISIBLE);
        }

        StarsAdapter.setStars(parent.getContext(), ivStars, school.score);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The school id is passed to the detail screen under the extra key "schoolId".
                parent.getContext().startActivity(new Intent(parent.getContext(), SchoolDetialActivity.class)
                        .putExtra("schoolId", school.id));
            }
        });
        return holder;
    }

}
