/*
 * Binds completed point tasks to rows with a round icon, task name, reward text and keyword, with
 * no click handling. Icons load from the task's image URL and fall back to the default head
 * picture.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.IntegralTask;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralFinishAdapter extends BaseListAdapter<IntegralTask> {
    public IntegralFinishAdapter(List<IntegralTask> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_integral_finish);
        CircleImageView iv_img = holder.findViewById(R.id.iv_img);
        TextView tv_task_name = holder.findViewById(R.id.tv_task_name);
        TextView tv_reward = holder.findViewById(R.id.tv_reward);
        TextView tv_keyword = holder.findViewById(R.id.tv_keyword);
        IntegralTask obj = list.get(position);
        if (!TextUtils.isEmpty(obj.img)) {
            // Icons are resized to 300 by 300 and center-cropped, with the default head image
            // shown while loading and on error.
            Picasso.with(parent.getContext())
                    .load(obj.img)
                    .resize(300, 300)
                    .centerCrop()
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_img);
        } else {
            // A reused row with no image must drop any earlier request, or that load could replace
            // the default icon.
            Picasso.with(parent.getContext()).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.default_img_head);
        }
        // Each field is joined to an empty string, so setText always receives text.
        tv_task_name.setText("" + obj.name);
        tv_reward.setText("" + obj.scorestr);
        tv_keyword.setText("" + obj.keyword);
        return holder;
    }
}
