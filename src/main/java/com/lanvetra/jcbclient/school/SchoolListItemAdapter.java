/*
 * Binds school rows from a list of maps into a recycled row layout, keeping each row's views in a
 * holder stored as the row's tag. The constructor copies the caller's from keys and to view ids,
 * and getView pairs them by index. It reads keys 0, 1, 2, 4, 5 and 6 and view ids 0, 1, 3, 4, 5
 * and 6. Badges, stars and flags use fixed ids and fixed map keys.
 */
package com.lanvetra.jcbclient.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SchoolListItemAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> itemList;
	private Context mContext;
	private int rID;
	private LayoutInflater mInflater;
	private Object tag;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private viewHolder holder;

	/**
	 * from and to need at least seven entries each, since getView reads index 6 of both. A null
	 * context falls back to the application context. Both arrays are copied, so later changes to
	 * the caller's arrays do not reach the adapter.
	 */
	public SchoolListItemAdapter(Context c, ArrayList<HashMap<String, Object>> list, int resourceID,
			String[] from, int[] to,Object tag) {
		itemList = list;
		mContext = c;
		if (mContext == null) {
			mContext = JCBApplication.getInstance().getApplicationContext();
		}
		rID = resourceID;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		keyString = new String[from.length];
		valueViewID = new int[to.length];
		System.arraycopy(from, 0, keyString, 0, from.length);
		System.arraycopy(to, 0, valueViewID, 0, to.length);
		this.tag = tag;
	}

	private String[] keyString;
	private int[] valueViewID;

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
	 * Removes the row from the caller's own list and refreshes the view; position must be within
	 * range.
	 */
	public void removeItem(int position) {
		itemList.remove(position);
		notifyDataSetChanged();
	}

	private class viewHolder {
		ImageView ivPic;
		TextView tvTitle;
		TextView iv_hz;
		ImageView iv_a;
		ImageView iv_cash_back;
		TextView tv_cash_back;
		
		ImageView[] ivStars;
		TextView tvScore;
		TextView tvPrice;
		TextView tvAddr;
		TextView tvDistance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the holder saved in its tag, and only a new row is inflated and
		// looked up.
		if (convertView != null) {
			holder = (viewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(rID, null);
			holder = new viewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(valueViewID[0]);
			holder.tvTitle = (TextView) convertView.findViewById(valueViewID[1]);
			holder.iv_hz = (TextView) convertView.findViewById(R.id.iv_hz);
			holder.iv_a = (ImageView) convertView.findViewById(R.id.iv_a);
			holder.iv_cash_back = (ImageView) convertView.findViewById(R.id.iv_cash_back);
			holder.tv_cash_back = (TextView) convertView.findViewById(R.id.tv_cash_back);
			holder.tvScore = (TextView) convertView.findViewById(valueViewID[3]);
			holder.tvPrice = (TextView) convertView.findViewById(valueViewID[4]);
			holder.tvAddr = (TextView) convertView.findViewById(valueViewID[5]);
			holder.tvDistance = (TextView) convertView.findViewById(valueViewID[6]);
			holder.ivStars=new ImageView[5];
			holder.ivStars[0]=(ImageView)convertView.findViewById(R.id.ivStar1);
			holder.ivStars[1]=(ImageView)convertView.findViewById(R.id.ivStar2); 
			holder.ivStars[2]=(ImageView)convertView.findViewById(R.id.ivStar3);
			holder.ivStars[3]=(ImageView)convertView.findViewById(R.id.ivStar4);
			holder.ivStars[4]=(ImageView)convertView.findViewById(R.id.ivStar5);

			convertView.setTag(holder);
		}
		HashMap<String, Object> itemData = itemList.get(position);
		// A null item leaves a recycled row showing whatever it last displayed.
		if (itemData != null) {
			String txt = (String) itemData.get(keyString[0]);
			// A null or empty URL cancels any pending load and shows the default image. The Picasso
			// tag lets callers pause or cancel this adapter's requests as a group.
			if (txt != null && txt.length() > 0) {
				Picasso.with(mContext).load(txt)
				.fit().centerCrop()
				.error(R.drawable.default_img_160x160)
				.placeholder(R.drawable.default_img_160x160)
				.tag(tag)
				.into(holder.ivPic);
			} else {
				Picasso.with(mContext).cancelRequest(holder.ivPic);
				holder.ivPic.setImageResource(R.drawable.default_img_160x160);
			}
			txt = (String) itemData.get(keyString[1]);
			holder.tvTitle.setText(txt);
			txt = (String) itemData.get(keyString[2]);
			// Hidden when the value contains "0" anywhere, so "10" hides it too; a null value
			// shows it.
			if (txt != null && txt.contains("0")) {
				holder.iv_hz.setVisibility(View.GONE);
			}else{
				holder.iv_hz.setVisibility(View.VISIBLE);
			}
			txt = (String) itemData.get(keyString[4]);
			// The price text shows only when "isactivity" is the Integer 0. Otherwise the price is
			// blanked and both the activity badge and the cash-back icon are made visible.
			if(itemData.get("isactivity")!=null&&(Integer)itemData.get("isactivity")==0){
				holder.tvPrice.setText(txt);
				holder.iv_a.setVisibility(View.GONE);
			}else{
				holder.tvPrice.setText("");
				holder.iv_a.setVisibility(View.VISIBLE);
				holder.iv_cash_back.setVisibility(View.VISIBLE);
			}
			// This block runs last and has the final say on the cash-back icon. "Backamount" is
			// parsed from its string form: "12.5" shows the amount, while "0" or a negative value
			// hides both views. A non-numeric value throws NumberFormatException.
			if(itemData.get("Backamount")!=null&&Float.valueOf(itemData.get("Backamount").toString())>0){
				holder.tv_cash_back.setText("\uffe5"+itemData.get("Backamount").toString());
				holder.tv_cash_back.setVisibility(View.VISIBLE);
				holder.iv_cash_back.setVisibility(View.VISIBLE);
			}else{
				holder.tv_cash_back.setVisibility(View.GONE);
				holder.iv_cash_back.setVisibility(View.GONE);
			}
			
			txt = itemData.get("renqi")+"";
			holder.tvScore.setText(txt);
			// Every star and its tag is reset on each bind because a recycled row keeps the stars
			// from its previous item.
			for(int i=0;i<holder.ivStars.length;i++){
				holder.ivStars[i].setTag(R.drawable.orange_star_line);
				holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
			}
			// "score" must be a Float. Example: 4.5 gives four full stars and a half star at index
			// 4, while 5.0 or more gives five full stars.
			float db = (Float) itemData.get("score");
			DecimalFormat df = new DecimalFormat("0.0");

			int s1;
			if (db >= 5)
				s1 = 5;
			else
				s1 = (int) (db / 1);
			if (holder.ivStars[0].getTag() != null
					&& holder.ivStars[0].getTag().equals(
							R.drawable.orange_star_line)) {
				for (int i = 0; i < s1; i++) {
					holder.ivStars[i]
							.setImageResource(R.drawable.orange_star);
				}
				if (db < 5 && db - s1 >= 0.01F) {
					holder.ivStars[s1]
							.setImageResource(R.drawable.orange_star_half);
				}
			}
			
			txt = (String) itemData.get(keyString[5]);
			holder.tvAddr.setText(txt);
			txt = (String) itemData.get(keyString[6]);
			holder.tvDistance.setText(txt);

			// "tag" and "v" must be non-null Integers. These two views are looked up on every bind
			// because the holder does not store them.
			if (((Integer) itemData.get("tag")) == 1) {
				convertView.findViewById(R.id.tvTag).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.tvTag).setVisibility(View.GONE);
			}
			
			if (((Integer) itemData.get("v")) == 1) {
				convertView.findViewById(R.id.ivv).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.ivv).setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
