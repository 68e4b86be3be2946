/*
 * Binds each ActivitySchool to a list_item_school_activity3 row with a Picasso-loaded logo, two
 * badges, the school name, the current price, a struck-through original price and a buy button.
 * The buy button's colour, background and click handling depend on isover. Only an isover of 0
 * makes the button open ActivitySignUp, with the item's id as the "id" extra.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ActivitySchool;
import com.lanvetra.jcbclient.home3.main.ActivitySignUp;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ActivitySchoolAdapter extends BaseListAdapter<ActivitySchool> {

	public ActivitySchoolAdapter(List<ActivitySchool> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent,
			int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView,
				parent, R.layout.list_item_school_activity3);
		ImageView iv_img = (ImageView) holder.findViewById(R.id.iv_img);
		ImageView iv_vip = (ImageView) holder.findViewById(R.id.iv_vip);
		ImageView iv_xxhf = (ImageView) holder.findViewById(R.id.iv_xxhf);
		TextView tv_school_name = (TextView) holder.findViewById(R.id.tv_school_name);
		TextView tv_price = (TextView) holder.findViewById(R.id.tv_price);
		TextView tv_price_before = (TextView) holder.findViewById(R.id.tv_price_before);
		TextView tv_buy = (TextView) holder.findViewById(R.id.tv_buy);
		
		final ActivitySchool activitySchool = list.get(position);
		// With an empty logo the default picture is shown.
		if(!TextUtils.isEmpty(activitySchool.logo)){
			// The load is resized and center-cropped to 200x200. The default image is shown while
			// it loads and if it fails. All these loads share one tag, so Picasso can pause,
			// resume or cancel them together.
			Picasso.with(parent.getContext()).load(activitySchool.logo).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).tag("ActivitySchoolLogo").into(iv_img);
		}else{
			// Cancelling first stops a load still pending from an earlier item from replacing the
			// default image on a recycled row.
			Picasso.with(parent.getContext()).cancelRequest(iv_img);
			iv_img.setImageResource(R.drawable.default_img_160x160);
		}
		// Each badge shows only when its flag is exactly 1. Any other value sets GONE, so the
		// hidden badge takes no space.
		iv_vip.setVisibility(activitySchool.isv==1?View.VISIBLE:View.GONE);
		iv_xxhf.setVisibility(activitySchool.ishezuo==1?View.VISIBLE:View.GONE);
		tv_school_name.setText(""+activitySchool.schoolname);
		tv_price.setText("￥"+activitySchool.price); 
		tv_price_before.setText("原价￥"+activitySchool.oprice); 
		// setFlags replaces the paint's whole flag set, so these two are the only flags left; they
		// are applied again on every bind.
		tv_price_before.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
		
		// Both branches set text colour, background and listener, so a recycled row never keeps
		// the previous item's state. Passing null removes an old sign-up listener from a row that
		// is now closed.
		if(activitySchool.isover==0){
			tv_buy.setTextColor(Color.parseColor("#27b783"));
			tv_buy.setBackgroundResource(R.drawable.linearlayout_all_green);
			tv_buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					parent.getContext().startActivity(new Intent(parent.getContext(), ActivitySignUp.class).putExtra("id", activitySchool.id));
				}
			});
		}else{
			tv_buy.setTextColor(Color.parseColor("#999999"));
			tv_buy.setBackgroundResource(R.drawable.linearlayout_all);
			tv_buy.setOnClickListener(null);
		}
		
		return holder;
	}
	
}
