/*
 * Binds SchoolBranch entries to list_item_school_branch rows that show the logo, name, address,
 * score and visit count; these rows have no click handling.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.SchoolBranch;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolBranchAdapter extends BaseListAdapter<SchoolBranch> {


    public SchoolBranchAdapter(List<SchoolBranch> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
                                    int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent,
                R.layout.list_item_school_branch);

        ImageView iv_img = (ImageView) holder.findViewById(R.id.iv_img);
        TextView tv_school_name = (TextView) holder.findViewById(R.id.tv_school_name);
        TextView tv_school_address = (TextView) holder.findViewById(R.id.tv_school_address);
        TextView tv_score = (TextView) holder.findViewById(R.id.tv_score);
        TextView tv_popularity = (TextView) holder.findViewById(R.id.tv_popularity);
        SchoolBranch schoolBranch = list.get(position);
        if (!TextUtils.isEmpty(schoolBranch.logo)) {
            // Loads at 400x400, larger than the 200x200 of the other lists, and tags the requests
            // "SchoolBranchLogo" so they can be paused or cancelled as a group.
            Picasso.with(parent.getContext()).load(schoolBranch.logo)
                    .resize(400, 400)
                    .error(R.drawable.img_load_error)
                    .placeholder(R.drawable.img_loading)
                    .tag("SchoolBranchLogo")
                    .into(iv_img);
        } else {
            // Cancelling stops a load started for the row's previous item from replacing
            // img_loading, which also serves as the no-logo image.
            Picasso.with(parent.getContext()).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.img_loading);
        }
        tv_school_name.setText("" + schoolBranch.name);
        tv_school_address.setText("" + schoolBranch.addr);
        // The score and the visit count are joined into labelled strings, with the score placed
        // between its label and its unit.
        tv_score.setText("评分：" + schoolBranch.score + "分");
        tv_popularity.setText("人气：" + schoolBranch.visitnum);
        return holder;
    }

}
