/*
 * Binds Coach entries into list_item_coach_partner3 rows through the BaseListAdapter base. For
 * each position, getViewHolder looks up the row's views and loads the coach's head image with
 * Picasso, or falls back to a default image. It then shows or hides a badge by the ishezuo flag,
 * fills five star views from the score through StarsAdapter, and writes the name, teaching age and
 * hourly price.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoachPartnerAdapter extends BaseListAdapter<Coach> {

    public CoachPartnerAdapter(List<Coach> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_coach_partner3);
        CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
        ImageView iv_rz = (ImageView) holder.findViewById(R.id.iv_rz);
        // The five star views are gathered in display order so that StarsAdapter.setStars can fill
        // them from index 0 to 4 according to the score.
        ImageView[] ivStars = new ImageView[5];
        ivStars[0] = (ImageView) holder.findViewById(R.id.ivStar1);
        ivStars[1] = (ImageView) holder.findViewById(R.id.ivStar2);
        ivStars[2] = (ImageView) holder.findViewById(R.id.ivStar3);
        ivStars[3] = (ImageView) holder.findViewById(R.id.ivStar4);
        ivStars[4] = (ImageView) holder.findViewById(R.id.ivStar5);
        TextView tv_coach_name = (TextView) holder.findViewById(R.id.tv_coach_name);
        TextView tv_teach_age = (TextView) holder.findViewById(R.id.tv_teach_age);
        TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);

        final Coach obj = list.get(position);
        // A null or empty logo takes the else branch. Cancelling there stops a load still pending
        // from an earlier binding of this recycled row from later replacing the default head
        // image.
        if (!TextUtils.isEmpty(obj.logo)) {
            // The tag groups every coach-logo load under one name, so Picasso can pause or cancel
            // them together.
            Picasso.with(parent.getContext()).load(obj.logo).resize(200, 200).centerCrop().error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).tag("CoachLogo").into(iv_head);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_head);
            iv_head.setImageResource(R.drawable.default_img_head);
        }
        //教练认证标志
        iv_rz.setVisibility(obj.ishezuo == 1 ? View.VISIBLE : View.INVISIBLE);
        //分数星星
        StarsAdapter.setStars(parent.getContext(), ivStars, obj.score);
        tv_coach_name.setText("" + obj.name);
        tv_teach_age.setText(obj.schoolage + "教龄");
        tv_price.setText(obj.price + "元/小时");
        return holder;
    }
}
