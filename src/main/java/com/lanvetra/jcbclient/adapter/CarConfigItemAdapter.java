/*
 * Fills each list_item_car_config_item row with one CarConfigItem's name and value, with no click
 * handling.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarConfigItem;

import java.util.List;

public class CarConfigItemAdapter extends BaseListAdapter<CarConfigItem> {

	public CarConfigItemAdapter(List<CarConfigItem> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.list_item_car_config_item);
		TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
		TextView tv_val = (TextView) holder.findViewById(R.id.tv_val);
		
		final CarConfigItem item = list.get(position);
		// name and val are set as they are, without the "" prefix the other adapters here use, so
		// they must already be text.
		tv_name.setText(item.name);
		tv_val.setText(item.val);
		return holder;
	}
	
}
