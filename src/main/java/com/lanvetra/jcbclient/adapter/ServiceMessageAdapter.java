/*
 * Binds ServiceMessage entries to list_item_service_message rows, each with a photo, an unread
 * marker, a title, a date and the message text.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ServiceMessage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceMessageAdapter extends BaseListAdapter<ServiceMessage> {

    public ServiceMessageAdapter(List<ServiceMessage> list) {
        super(list);

    }

    @Override
    public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
                                    int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
                parent, R.layout.list_item_service_message);

        ImageView iv_photo = (ImageView) holder.findViewById(R.id.iv_photo);
        ImageView iv_notice = (ImageView) holder.findViewById(R.id.iv_notice);
        TextView tv_meseage_type = (TextView) holder
                .findViewById(R.id.tv_meseage_type);
        TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
        TextView tv_text = (TextView) holder.findViewById(R.id.tv_text);

        ServiceMessage message = list.get(position);
        if (!TextUtils.isEmpty(message.photo)) {
            // The adapter's simple class name serves as the Picasso tag, so every photo load from
            // this adapter shares one tag for pausing or cancelling as a group.
            Picasso.with(parent.getContext()).load(message.photo)
                    .resize(200, 200).centerCrop()
                    .error(R.drawable.default_img_160x160)
                    .placeholder(R.drawable.default_img_160x160)
                    .tag(getClass().getSimpleName())
                    .into(iv_photo);
        } else {
            // Cancelling drops any pending load for this recycled view, so it cannot overwrite the
            // default image set next.
            Picasso.with(parent.getContext()).cancelRequest(iv_photo);
            iv_photo.setImageResource(R.drawable.default_img_160x160);
        }

        // GONE removes the marker and its space once the message is read; an unread message shows
        // it.
        iv_notice.setVisibility(message.isRead ? View.GONE : View.VISIBLE);
        tv_meseage_type.setText(message.title);
        tv_date.setText(message.date);
        tv_text.setText(message.text);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

}
