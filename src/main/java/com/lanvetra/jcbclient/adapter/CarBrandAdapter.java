/*
 * Binds each CarBrand to a gv_item_brand grid cell showing the logo, the name and a LinearLayout
 * with one inflated row per CarType in the brand's carlist. The cell's "more" area opens
 * CarBrandActivity with the brand's name as "title" and its id. In each car row, the consult
 * button opens ConsultFloorPriceActivity with the car's name, logo and id. A tap elsewhere on the
 * row opens CarInfoActivity with the id. The car rows are rebuilt or cleared on every bind, so
 * nothing from an earlier brand stays in a recycled cell.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.CarBrand;
import com.lanvetra.jcbclient.entity.CarType;
import com.lanvetra.jcbclient.home3.car.CarBrandActivity;
import com.lanvetra.jcbclient.home3.car.CarInfoActivity;
import com.lanvetra.jcbclient.home3.car.ConsultFloorPriceActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarBrandAdapter extends BaseListAdapter<CarBrand> {

	public CarBrandAdapter(List<CarBrand> list) {
		super(list);
	}

	/**
	 * Created lazily by addItem from the first context it receives, then reused on every later
	 * bind.
	 */
	private LayoutInflater mInflater;
	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.gv_item_brand);
		CircleImageView iv_img = (CircleImageView) holder.findViewById(R.id.iv_img);
		TextView tv_title = (TextView) holder.findViewById(R.id.tv_title);
		LinearLayout ll_car_type = (LinearLayout) holder.findViewById(R.id.ll_car_type);
		final CarBrand obj = list.get(position);
		tv_title.setText(obj.name);
		if(!TextUtils.isEmpty(obj.logo)){
			// The logo is loaded at 200x200, center-cropped, with the default image as placeholder
			// and error image. The else branch cancels any pending load so it can't overwrite the
			// default image on a recycled cell.
			Picasso.with(parent.getContext()).load(obj.logo).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img);
		}else{
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_160x160);
		}
		
		// The inline list is refilled when the brand has cars and cleared otherwise.
		if(obj.carlist!=null && obj.carlist.size()>0){
			addItem(ll_car_type,obj.carlist, parent.getContext());
		} else {
			ll_car_type.removeAllViews();
		}
		
		holder.findViewById(R.id.ll_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				parent.getContext().startActivity(new Intent(parent.getContext(), CarBrandActivity.class).putExtra("title", obj.name).putExtra("id", obj.id));
			}
		});
		
		return holder;
	}
	
	/**
	 * Clears the container before inflating, so calling it again for a recycled cell replaces the
	 * rows instead of adding to them. carlist must not be null; getViewHolder checks this before
	 * calling.
	 */
	private void addItem(LinearLayout ll_car_type, List<CarType> carlist,final Context context) {
		ll_car_type.removeAllViews();
		if (mInflater == null) {
			mInflater = LayoutInflater.from(context);
		}
		for (final CarType carType : carlist) {
			View item = mInflater.inflate(R.layout.list_item_car_type, null);
			ImageView iv_img_ = (ImageView) item.findViewById(R.id.iv_img);
			TextView tv_car_name = (TextView) item.findViewById(R.id.tv_car_name);
			TextView tv_price = (TextView) item.findViewById(R.id.tv_price);
			TextView tv_type = (TextView) item.findViewById(R.id.tv_type);			
			tv_car_name.setText(carType.name);
			tv_price.setText(carType.price);
			tv_type.setText(carType.grade);
			// When the logo is empty no load is made. Because the row was just inflated, its image
			// keeps the layout's own drawable and needs no reset.
			if(!TextUtils.isEmpty(carType.logo)){
				Picasso.with(context).load(carType.logo).resize(300, 300).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_img_);				
			}
			
			// This button has its own listener, separate from the row's. A tap on it opens the
			// consult screen; a tap elsewhere on the row opens the car's info.
			item.findViewById(R.id.tv_consult_floor_price).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, ConsultFloorPriceActivity.class).putExtra("name", carType.name).putExtra("logo", carType.logo).putExtra("id", carType.id));
				}
			});
			
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, CarInfoActivity.class).putExtra("id", carType.id));
				}
			});
			
			ll_car_type.addView(item);
		}
	}
	
}
