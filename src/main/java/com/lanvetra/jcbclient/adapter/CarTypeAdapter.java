/*
 * Lists car types with a logo, name, price and grade. Tapping a row opens CarInfoActivity with the
 * type's id, and the consult button opens ConsultFloorPriceActivity with name, logo and id.
 * Picasso loads logos scaled and cropped to 300 by 300 and shows a default image while loading and
 * on failure.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarType;
import com.lanvetra.jcbclient.home3.car.CarInfoActivity;
import com.lanvetra.jcbclient.home3.car.ConsultFloorPriceActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarTypeAdapter extends BaseListAdapter<CarType> {

	public CarTypeAdapter(List<CarType> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_car_type);
		ImageView iv_img = h.findViewById(R.id.iv_img);
		TextView tv_car_name = h.findViewById(R.id.tv_car_name);
		TextView tv_price = h.findViewById(R.id.tv_price);
		TextView tv_type = h.findViewById(R.id.tv_type);
		final CarType obj = list.get(position);
		tv_car_name.setText(obj.name);
		tv_price.setText(obj.price);
		tv_type.setText(obj.grade);
		// For an empty or null logo, the Picasso request pending on this view is cancelled before
		// the default is set. A late load started for an earlier row on the same view then cannot
		// overwrite it.
		if (!TextUtils.isEmpty(obj.logo))
			Picasso.with(parent.getContext()).load(obj.logo).resize(300, 300).centerCrop()
					.error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img);
		else {
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_160x160);
		}

		h.findViewById(R.id.tv_consult_floor_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Here "id" is the row's own id, and no "carid" or "msg" extra is sent.
				parent.getContext().startActivity(new Intent(parent.getContext(), ConsultFloorPriceActivity.class)
						.putExtra("name", obj.name).putExtra("logo", obj.logo).putExtra("id", obj.id));
			}
		});

		h.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), CarInfoActivity.class).putExtra("id", obj.id));
			}
		});
		return h;
	}

}
