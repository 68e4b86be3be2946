/*
 * Shows car configuration types as check boxes. A click on an unchecked box checks it and unchecks
 * the one last chosen through this adapter; a click on a checked box clears it. Each change goes
 * to the ICarConfigType callback, with null when cleared, and the grid is then redrawn.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarConfigType;

import java.util.List;

public class CarConfigTypeAdapter extends BaseListAdapter<CarConfigType> {
	/**
	 * Position last chosen by a click, or -1 for none; flags already set in the list before any
	 * click are not tracked here.
	 */
	private int select = -1;
	ICarConfigType iCarConfigType;

	public CarConfigTypeAdapter(List<CarConfigType> list,ICarConfigType iCarConfigType) {
		super(list);
		this.iCarConfigType = iCarConfigType;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_flag);
		CheckBox cb = h.findViewById(R.id.cb);
		final CarConfigType obj = list.get(position);
		cb.setText(obj.name);
		cb.setChecked(obj.isSelect);
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (obj.isSelect) {
					list.get(position).isSelect = false;
					select = -1;
					iCarConfigType.setType(null);
				}else {
					list.get(position).isSelect = true;
					// The range check skips a stale index after the list shrinks, e.g. select 5 on
					// a list of 3 items.
					if(select>=0&&select<list.size())
					list.get(select).isSelect = false;
					select = position;
					iCarConfigType.setType(obj);
				}

				// Redrawing is needed so the previously chosen box shows as unchecked.
				notifyDataSetChanged();
			}
		});
		return h;
	}

	public static interface ICarConfigType {
		public void setType(CarConfigType type);
	}

}
