/*
 * Fills grid cells with post categories, each showing its name and an icon loaded via Picasso, and
 * opens a screen for the tapped category. The category named "学车问答" opens
 * QuestionAndAnswerActivity and every other one opens TalkActivity; both receive the category id
 * as typeid and its name as title.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.PostType;
import com.lanvetra.jcbclient.home3.circle.QuestionAndAnswerActivity;
import com.lanvetra.jcbclient.home3.circle.TalkActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostTypeAdapter extends BaseListAdapter<PostType> {

    public PostTypeAdapter(List<PostType> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_post_type);
        TextView tv_title = holder.findViewById(R.id.tv_title);
        ImageView iv_img = holder.findViewById(R.id.iv_img);
        ImageView iv_notice = holder.findViewById(R.id.iv_notice);

        final PostType obj = list.get(position);
        tv_title.setText("" + obj.name);
        // isEmpty(null) is true, so the notice icon is GONE for every cell.
        iv_notice.setVisibility(TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE);

        // An empty ico cancels pending loads on the recycled view, so the default head image
        // stays.
        if (!TextUtils.isEmpty(obj.ico)) {
            Picasso.with(parent.getContext()).load(obj.ico).resize(200, 200).centerCrop().error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_img);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_img);
            iv_img.setImageResource(R.drawable.default_img_head);
        }


        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is on the exact display name, so name must be non-null. Any other
                // text, including a differently spelled name, falls through to TalkActivity.
                if (obj.name.equals("学车问答")) {
                    parent.getContext().startActivity(new Intent(parent.getContext(), QuestionAndAnswerActivity.class).putExtra("typeid", obj.id).putExtra("title", obj.name));
                } else {
                    parent.getContext().startActivity(new Intent(parent.getContext(), TalkActivity.class).putExtra("typeid", obj.id).putExtra("title", obj.name));
                }
            }
        });
        return holder;
    }
}
