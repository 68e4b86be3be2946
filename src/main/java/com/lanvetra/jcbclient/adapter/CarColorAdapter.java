/*
 * Shows each CarColor's name, its count followed by " 图", and a swatch view. The swatch is painted
 * with the colorval string, or shows a fixed swatch drawable when colorval is empty.
 */
package com.lanvetra.jcbclient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarColor;

import java.util.List;

public class CarColorAdapter extends BaseListAdapter<CarColor> {

	public CarColorAdapter(List<CarColor> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.list_item_car_color);
		View v = holder.findViewById(R.id.v);
		TextView tv_name = (TextView) holder.findViewById(R.id.tv_name);
		TextView tv_pictures = (TextView) holder.findViewById(R.id.tv_pictures);
		final CarColor obj = list.get(position);
		tv_name.setText(obj.color);
		tv_pictures.setText(obj.count+" 图");
		String colorString = obj.colorval;
		if(!TextUtils.isEmpty(colorString)){
			// If the swatch background is a GradientDrawable, its fill colour is changed in place
			// and its shape is kept; any other background is replaced by a plain colour.
			// Color.parseColor accepts strings such as "#27b783" and throws
			// IllegalArgumentException for text it can't read.
			if(v.getBackground()instanceof GradientDrawable){
				GradientDrawable g = (GradientDrawable) v.getBackground();
				g.setColor(Color.parseColor(colorString));
			} else {
				v.setBackgroundColor(Color.parseColor(colorString));
			}
		} else {
			// Because this replaces the background, a later non-empty colour on this recycled view
			// takes whichever path matches the new drawable's type.
			v.setBackgroundResource(R.drawable.buycar_icon_colour);
		}
		return holder;
	}
	
}
