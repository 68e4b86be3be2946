/*
 * Binds each CarBrand to a gv_item_icon35dp cell showing the logo, the name and a nested
 * MyListView whose rows come from a CarTypeAdapter over the brand's carlist. Tapping anywhere on
 * the cell opens CarBrandActivity with the brand's name as "title" and its id.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarBrand;
import com.lanvetra.jcbclient.home3.car.CarBrandActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyListView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarBrandIconAdapter extends BaseListAdapter<CarBrand> {

	public CarBrandIconAdapter(List<CarBrand> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.gv_item_icon35dp);
		CircleImageView iv_img = (CircleImageView) holder.findViewById(R.id.iv_img);
		TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
		MyListView lv_car_type = (MyListView) holder.findViewById(R.id.lv_car_type);
				
		final CarBrand obj = list.get(position);
		tv_title.setText(obj.name);
		if(!TextUtils.isEmpty(obj.logo)){
			// The logo is loaded at 200x200, center-cropped. When there is no logo, any pending
			// request is cancelled first so it can't replace the default image on a recycled cell.
			Picasso.with(parent.getContext()).load(obj.logo).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img);
		}else{
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_160x160);
		}
		
		if(obj.carlist!=null && obj.carlist.size()>0){
			// A new adapter is made on every bind; with an empty or null carlist the list is
			// cleared.
			lv_car_type.setAdapter(new CarTypeAdapter(obj.carlist));
		} else {
			lv_car_type.setAdapter(null);
		}
		
		// The listener is set on every bind, so a recycled cell opens the brand it now shows.
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.getContext().startActivity(new Intent(parent.getContext(), CarBrandActivity.class).putExtra("title", obj.name).putExtra("id", obj.id));
			}
		});
		return holder;
	}
	
}
