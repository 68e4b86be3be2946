/*
 * Lists car models, showing each one's message, name, title, price and the value held in
 * zhidaoprice. Each row has three links that open the configuration, picture and floor-price
 * consult screens. All three intents carry the same extras: the row's name, logo and msg, the
 * row's id as "carid", and the adapter-wide id from the constructor as "id".
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarItem;
import com.lanvetra.jcbclient.home3.car.CarConfigActivity;
import com.lanvetra.jcbclient.home3.car.CarPictureActivity;
import com.lanvetra.jcbclient.home3.car.ConsultFloorPriceActivity;

import java.util.List;

public class CarItemAdapter extends BaseListAdapter<CarItem> {
	/**
	 * One value shared by every row and sent as the "id" extra, beside each row's own id.
	 */
	private int id;

	public CarItemAdapter(List<CarItem> list, int id) {
		super(list);
		this.id = id;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_car_info);
		TextView tv_msg = h.findViewById(R.id.tv_msg);
		TextView tv_name = h.findViewById(R.id.tv_name);
		TextView tv_title = h.findViewById(R.id.tv_title);
		TextView tv_price = h.findViewById(R.id.tv_price);
		TextView tv_zhidaoprice = h.findViewById(R.id.tv_zhidaoprice);
		final CarItem obj = list.get(position);
		tv_msg.setText(obj.msg);
		tv_name.setText(obj.name);
		tv_title.setText(obj.title);
		tv_price.setText(obj.price);
		tv_zhidaoprice.setText(obj.zhidaoprice);
		// setOnClickListener replaces any listener left on a reused view, so each click uses this
		// row's obj.
		h.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), CarConfigActivity.class)
						.putExtra("name", obj.name).putExtra("logo", obj.logo).putExtra("id", id).putExtra("carid", obj.id)
						.putExtra("msg", obj.msg));
			}
		});

		h.findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), CarPictureActivity.class)
						.putExtra("name", obj.name).putExtra("logo", obj.logo).putExtra("id", id).putExtra("carid", obj.id)
						.putExtra("msg", obj.msg));
			}
		});

		h.findViewById(R.id.tv_consult_floor_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				parent.getContext().startActivity(new Intent(parent.getContext(), ConsultFloorPriceActivity.class)
						.putExtra("name", obj.name).putExtra("logo", obj.logo).putExtra("id", id).putExtra("carid", obj.id)
						.putExtra("msg", obj.msg));
			}
		});
		return h;
	}

}
