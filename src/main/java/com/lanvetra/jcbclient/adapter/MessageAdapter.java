/*
 * Binds messages to comment rows with an avatar, name, time, text and a five-star score.
 * StarsAdapter.setStars sets the star images from the message score.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Message;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<Message> {
    public MessageAdapter(List<Message> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_comment3);
        CircleImageView iv_head = holder.findViewById(R.id.iv_head);
        TextView tv_username = holder.findViewById(R.id.tv_username);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_comment = holder.findViewById(R.id.tv_comment);
        // The five star views are gathered in display order, so setStars can fill them from the
        // score.
        ImageView[] ivStars = new ImageView[5];
        ivStars[0] = holder.findViewById(R.id.ivStar1);
        ivStars[1] = holder.findViewById(R.id.ivStar2);
        ivStars[2] = holder.findViewById(R.id.ivStar3);
        ivStars[3] = holder.findViewById(R.id.ivStar4);
        ivStars[4] = holder.findViewById(R.id.ivStar5);
        Message message = list.get(position);
        StarsAdapter.setStars(parent.getContext(), ivStars, message.score);
        if (!TextUtils.isEmpty(message.photo)) {
            // Avatars are resized to 100 by 100 and share the tag "MessageHead", so their requests
            // can be paused or cancelled together.
            Picasso.with(parent.getContext())
                    .load(message.photo)
                    .resize(100, 100)
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .tag("MessageHead")
                    .into(iv_head);
        } else {
            // With no avatar URL, any earlier load on the reused view is cancelled before the
            // default image is set.
            Picasso.with(parent.getContext()).cancelRequest(iv_head);
            iv_head.setImageResource(R.drawable.default_img_head);
        }
        // These fields go to setText as they are, without the empty-string join used in the other
        // adapters.
        tv_username.setText(message.username);
        tv_time.setText(message.date);
        tv_comment.setText(message.content);
        return holder;
    }
}
