/*
 * Turns a list of string-keyed maps into rows of the list_item_coach_near layout. getView reuses
 * rows through a holder kept in each view's tag, then fills the photo through Picasso, the title
 * with the school in parentheses, a five-star rating from "scoreNum", and labels for counts,
 * distance, login time and pass rate. The adapter keeps the caller's list by reference, so
 * removeItem changes that same list and then refreshes the view.
 */
package com.lanvetra.jcbclient.school;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附近教练列表的Item适配器
 * 
 */
public class CoachNearListItemAdapter extends BaseAdapter {
	
	private Activity mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Overwritten on every getView call, so it only refers to the row bound most recently.
	 */
	private viewHolder holder;

	public CoachNearListItemAdapter(Activity context, ArrayList<HashMap<String, Object>> list) {
		this.itemList = list;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes from the list handed to the constructor, so the caller's list shrinks too; a
	 * position outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void removeItem(int position) {
		itemList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so the findViewById lookups only
		// run for newly inflated rows.
		if (convertView != null) {
			holder = (viewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.list_item_coach_near, null);
			holder = new viewHolder();
			holder.ivPic = (CircleImageView) convertView.findViewById(R.id.ivPic);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvJialing = (TextView) convertView.findViewById(R.id.tvJialing);
			holder.ivStars = new ImageView[5];
			holder.ivStars[0] = (ImageView) convertView.findViewById(R.id.ivStar1);
			holder.ivStars[1] = (ImageView) convertView.findViewById(R.id.ivStar2);
			holder.ivStars[2] = (ImageView) convertView.findViewById(R.id.ivStar3);
			holder.ivStars[3] = (ImageView) convertView.findViewById(R.id.ivStar4);
			holder.ivStars[4] = (ImageView) convertView.findViewById(R.id.ivStar5);
			holder.tv_nowcount = (TextView) convertView.findViewById(R.id.tv_nowcount);
			holder.tv_usercount = (TextView) convertView.findViewById(R.id.tv_usercount);
			holder.tv_perpass = (TextView) convertView.findViewById(R.id.tv_perpass);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_logintime = (TextView) convertView.findViewById(R.id.tv_logintime);
			holder.iv_rz = (ImageView) convertView.findViewById(R.id.iv_rz);
			convertView.setTag(holder);
		}
		HashMap<String, Object> itemData = itemList.get(position);
		if(itemData != null) {
			String imageUrl = (String) itemData.get("pic");
			// A load is only started for a non-empty URL; the image is resized to 120x120 and
			// center-cropped, with a placeholder while loading and an error drawable on failure.
			if(imageUrl!= null && imageUrl.length() > 0) {
				Picasso.with(mContext)
					.load(imageUrl)
					.resize(120, 120)
					.error(R.drawable.img_load_error)
					.placeholder(R.drawable.default_img_head)
					.centerCrop()
					.into(holder.ivPic);
			}
			String txt = (String) itemData.get("title");
			holder.tvTitle.setText(txt+"("+itemData.get("school")+")");
			txt = (String) itemData.get("score");
			holder.tvScore.setText(txt);
			// Every star is reset to the outline image first, so a recycled row does not keep the
			// previous coach's filled stars.
			for(int i = 0; i < holder.ivStars.length; i++) {
				holder.ivStars[i].setTag(R.drawable.orange_star_line);
				holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
			}
			// "scoreNum" must hold a Float, because the cast unboxes it.
			float db = (Float)itemData.get("scoreNum");
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			// s is the number of full stars, capped at 5: a score of 3.6 gives s = 3, so three
			// full stars, and the fraction 0.6 (at least 0.01) then puts a half star at index 3; a
			// score of 5.0 gives five full stars and no half star.
			int s = db>=5?5:(int)(db / 1);
			if(holder.ivStars[0].getTag()!= null && holder.ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
				for(int i = 0; i < s; i++) {
					holder.ivStars[i].setImageResource(R.drawable.orange_star);
				}
				// db < 5 keeps s at 4 or less, so ivStars[s] stays inside the five-element array.
				if(db<5 && db-s>=0.01F) {
					holder.ivStars[s].setImageResource(R.drawable.orange_star_half);    
				}
			}
			txt = (String) itemData.get("price");
			holder.tvPrice.setText(txt);
			holder.tvJialing.setText("教龄" + itemData.get("schoolage"));
			holder.tv_nowcount.setText("在教学员"+itemData.get("nowcount"));
			holder.tv_usercount.setText("总学员"+itemData.get("usercount"));
			// "ishezuo" must be a non-null String; a trimmed "1" shows the certification badge,
			// and INVISIBLE keeps the badge's space in the layout for every other value.
			String ishezuo=(String) itemData.get("ishezuo");
			if(ishezuo.trim().equals("1")){
				holder.iv_rz.setVisibility(View.VISIBLE);
			}else{
				holder.iv_rz.setVisibility(View.INVISIBLE);
			}
			holder.tv_distance.setText(itemData.get("distance")+"km");
			// toString needs a non-null "logintime" value.
			holder.tv_logintime.setText(itemData.get("logintime").toString());
			holder.tv_perpass.setText(itemData.get("perpass")+"%");
		}
		return convertView;
	}

	/**
	 * Holds the row's subviews so that binding a recycled row skips the view lookups.
	 */
	private class viewHolder {
		CircleImageView ivPic;
		TextView tvTitle;
		TextView tvScore;
		TextView tvPrice;
		TextView tvJialing;
		TextView tv_nowcount;//在教学员
		TextView tv_usercount;//总学员
		ImageView[] ivStars;
		TextView tv_distance;//距离
		TextView tv_logintime;//登陆时间
		TextView tv_perpass;//通过率
		ImageView iv_rz;//合作教练认证
	}
}
