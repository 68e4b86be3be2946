/*
 * Shows Fans entries in list_item_fans rows, each with a circular head image loaded by Picasso (or
 * a default when there is no photo) and the user name.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Fans;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

//粉丝
public class FansAdapter extends BaseListAdapter<Fans> {

	public FansAdapter(List<Fans> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_fans);
		CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
		TextView tv_username = (TextView) holder.findViewById(R.id.tv_username);

		Fans obj = list.get(position);
		if (!TextUtils.isEmpty(obj.photo)) {
			// The photo is resized to 200x200 and centre cropped. The else branch cancels any
			// pending load so that a recycled row keeps the default head.
			Picasso.with(parent.getContext()).load(obj.photo).resize(200, 200).centerCrop().error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).centerCrop().into(iv_head);
		} else {
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		tv_username.setText("" + obj.username);
		return holder;
	}

}
