/*
 * Shows car types as a grid of round icons with titles, and tapping one opens CarInfoActivity with
 * that type's id. Picasso loads icons at 200 by 200, center-cropped, and shows a default image
 * while loading, on failure, or when the logo is empty.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarType;
import com.lanvetra.jcbclient.home3.car.CarInfoActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarTypeIconAdapter extends BaseListAdapter<CarType> {

	public CarTypeIconAdapter(List<CarType> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_icon45dp);
		CircleImageView iv_img = h.findViewById(R.id.iv_img);
		TextView tv_title = h.findViewById(R.id.tv_title);
		CarType obj = list.get(position);
		tv_title.setText(obj.name);
		if (!TextUtils.isEmpty(obj.logo))
			Picasso.with(parent.getContext()).load(obj.logo).resize(200, 200).centerCrop()
					.error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img);
		else {
			// Cancelling stops a late load from a previous binding of this view from replacing the
			// default image.
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_160x160);
		}
		// A final copy lets the anonymous listener capture this row's object.
		final CarType type = obj;
		h.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), CarInfoActivity.class).putExtra("id", type.id));
			}
		});
		return h;
	}
}
