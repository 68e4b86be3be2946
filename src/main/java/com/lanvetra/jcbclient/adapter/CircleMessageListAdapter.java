/*
 * Lists conversations with an avatar, message text, username and date. Tapping a row opens
 * MessageActivity with that row's userid, and its username as "name". Picasso loads avatars at 200
 * by 200 and shows the default head image while loading, on error, or when photo is empty.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CircleMessage;
import com.lanvetra.jcbclient.home3.circle.MessageActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CircleMessageListAdapter extends BaseListAdapter<CircleMessage> {

	public CircleMessageListAdapter(List<CircleMessage> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_message);
		CircleImageView iv_head = h.findViewById(R.id.iv_head);
		TextView tv_message = h.findViewById(R.id.tv_message);
		TextView tv_username = h.findViewById(R.id.tv_username);
		TextView tv_date = h.findViewById(R.id.tv_date);
		final CircleMessage obj = list.get(position);
		// No centerCrop follows resize here, so Picasso scales to exactly 200 by 200 and may
		// stretch a non-square photo.
		if (!TextUtils.isEmpty(obj.photo))
			Picasso.with(parent.getContext()).load(obj.photo).resize(200, 200).error(R.drawable.default_img_head)
					.placeholder(R.drawable.default_img_head).into(iv_head);
		else {
			// Cancelling keeps a pending load for an earlier row from replacing the default head.
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		// "" + turns null fields into the text "null" rather than passing null.
		tv_message.setText("" + obj.msg);
		tv_username.setText("" + obj.username);
		tv_date.setText("" + obj.date);
		h.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), MessageActivity.class).putExtra("userid", obj.userid)
						.putExtra("name",obj.username));
			}
		});
		return h;
	}

}
