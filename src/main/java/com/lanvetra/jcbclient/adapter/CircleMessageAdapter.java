/*
 * Shows a conversation as chat rows. A message whose userid matches JCBApplication.user.userid
 * fills the first head-and-text pair, and any other message fills the second. Both pairs sit in
 * one layout, so the unused pair is hidden on each bind, and the date shows on every row.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CircleMessage;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CircleMessageAdapter extends BaseListAdapter<CircleMessage> {

	public CircleMessageAdapter(List<CircleMessage> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_message_left_right);
		CircleMessage obj = list.get(position);
		CircleImageView iv_head = h.findViewById(R.id.iv_head);
		TextView tv_message = h.findViewById(R.id.tv_message);
		CircleImageView iv_head1 = h.findViewById(R.id.iv_head1);
		TextView tv_message1 = h.findViewById(R.id.tv_message1);
		TextView tv_date = h.findViewById(R.id.tv_date);
		if (JCBApplication.user.userid == obj.userid) {
			if (!TextUtils.isEmpty(obj.photo))
				Picasso.with(parent.getContext()).load(obj.photo).resize(200, 200).error(R.drawable.default_img_head)
						.placeholder(R.drawable.default_img_head).into(iv_head);
			else {
				Picasso.with(parent.getContext()).cancelRequest(iv_head);
				iv_head.setImageResource(R.drawable.default_img_head);
			}
			tv_message.setText("" + obj.msg);
			// All four visibilities are set in both branches because a reused row may last have
			// shown the other side. INVISIBLE keeps the hidden pair's space in the row.
			iv_head.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.VISIBLE);
			iv_head1.setVisibility(View.INVISIBLE);
			tv_message1.setVisibility(View.INVISIBLE);
		}else {
			if (!TextUtils.isEmpty(obj.photo))
				Picasso.with(parent.getContext()).load(obj.photo).resize(200, 200).error(R.drawable.default_img_head)
						.placeholder(R.drawable.default_img_head).into(iv_head1);
			else {
				Picasso.with(parent.getContext()).cancelRequest(iv_head1);
				iv_head1.setImageResource(R.drawable.default_img_head);
			}
			// "" + makes a null msg show as "null".
			tv_message1.setText("" + obj.msg);
			iv_head.setVisibility(View.INVISIBLE);
			tv_message.setVisibility(View.INVISIBLE);
			iv_head1.setVisibility(View.VISIBLE);
			tv_message1.setVisibility(View.VISIBLE);
		}
		// The date is set outside the branch, so it shows for both sides.
		tv_date.setText("" + obj.date);
		return h;
	}
	
}
