/*
 * Fills each row of a list with one car configuration style: its name, and its picture count
 * followed by the character "图". Each row reads the inherited list by position and has no click
 * handling.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarConfigStyle;

import java.util.List;

public class CarConfigStyleAdapter extends BaseListAdapter<CarConfigStyle> {

	public CarConfigStyleAdapter(List<CarConfigStyle> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_car_style);
		TextView tv_name = h.findViewById(R.id.tv_name);
		TextView tv_pictures = h.findViewById(R.id.tv_pictures);
		CarConfigStyle obj = list.get(position);
		tv_name.setText(obj.name);
		// The count is joined by string concatenation, so a count of 12 shows as "12图".
		tv_pictures.setText(obj.count + "图");
		return h;
	}
	
}
