/*
 * Binds replies to rows showing two avatars, a name, a comment, a reply comment and the time. Each
 * avatar loads from its own URL at 200 by 200, with the default head image as placeholder and
 * error image.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Reply;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyReplyAdapter extends BaseListAdapter<Reply> {
    public MyReplyAdapter(List<Reply> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_my_reply);
        CircleImageView iv_head = holder.findViewById(R.id.iv_head);
        CircleImageView iv_reply_head = holder.findViewById(R.id.iv_reply_head);
        TextView tv_username = holder.findViewById(R.id.tv_username);
        TextView tv_comment = holder.findViewById(R.id.tv_comment);
        TextView tv_reply_comment = holder.findViewById(R.id.tv_reply_comment);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        Reply obj = list.get(position);
        // The head avatar comes from photo and the reply avatar from repphoto. The two branches
        // are independent, so either avatar can fall back on its own.
        if (!TextUtils.isEmpty(obj.photo)) {
            Picasso.with(parent.getContext())
                    .load(obj.photo)
                    .resize(200, 200)
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_head);
        } else {
            // Cancelling first stops a load started for this view's earlier row from replacing the
            // default image.
            Picasso.with(parent.getContext()).cancelRequest(iv_head);
            iv_head.setImageResource(R.drawable.default_img_head);
        }
        if (!TextUtils.isEmpty(obj.repphoto)) {
            Picasso.with(parent.getContext())
                    .load(obj.repphoto)
                    .resize(200, 200)
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_reply_head);
        } else {
            // Applies the same reset to the reply avatar view.
            Picasso.with(parent.getContext()).cancelRequest(iv_reply_head);
            iv_reply_head.setImageResource(R.drawable.default_img_head);
        }
        // Joining with an empty string converts each field to text, so a null shows as "null".
        tv_username.setText("" + obj.name);
        tv_comment.setText("" + obj.cont);
        tv_reply_comment.setText("" + obj.repcont);
        tv_time.setText("" + obj.time);
        return holder;
    }
}
