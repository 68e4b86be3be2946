/*
 * Turns a list of coach maps into rows inflated from rID. keyString[0..3] give the keys for
 * picture URL, name, score text and price. valueViewID[0..4] give the view ids for picture, title,
 * score, price and teaching age. The keys school, scoreNum, schoolage and ishezuo are read
 * directly. getView reuses recycled rows through the viewHolder kept in each row's tag.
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

/********************************
 * @brief 教练列表项 Adapter
 *
 ********************************/
public class CoachPartnerListItemAdapter extends BaseAdapter{
	
	private Activity mContext;
	private int rID;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Overwritten on every getView call, so it is only meaningful inside that call.
	 */
	private viewHolder holder;
	private String[] keyString;
	private int[] valueViewID;
	
	public CoachPartnerListItemAdapter(Activity c, ArrayList<HashMap<String, Object>> list, int resourceID,String[] from,int[] to) {
		super();
		// Keeps the caller's list itself, not a copy, so removeItem changes the caller's data too.
		this.itemList = list;
		this.mContext = c;
		this.rID = resourceID;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Copying the arrays keeps later edits to the caller's arrays out of the adapter. from
		// needs at least four entries and to at least five, or getView goes out of bounds.
		keyString = new String[from.length];
		valueViewID = new int[to.length];
		System.arraycopy(from, 0, keyString, 0, from.length);
		System.arraycopy(to, 0, valueViewID, 0, to.length);
		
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
		// The id is the position, so ids shift after removeItem.
		return position;
	}
	
	//移除指定项
    public void removeItem(int position) {
    	itemList.remove(position);
    	this.notifyDataSetChanged();
    }

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView != null) {
			holder = (viewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(rID, null);
			holder = new viewHolder();
		
			holder.ivPic = (CircleImageView) convertView.findViewById(valueViewID[0]);
			holder.tvTitle= (TextView) convertView.findViewById(valueViewID[1]);
			holder.tvScore= (TextView) convertView.findViewById(valueViewID[2]);
			holder.tvPrice= (TextView) convertView.findViewById(valueViewID[3]);
			holder.tvJialing=(TextView)convertView.findViewById(valueViewID[4]);
			
			holder.ivStars = new ImageView[5];
			holder.ivStars[0] = (ImageView)convertView.findViewById(R.id.ivStar1);
			holder.ivStars[1] = (ImageView)convertView.findViewById(R.id.ivStar2);
			holder.ivStars[2] = (ImageView)convertView.findViewById(R.id.ivStar3);
			holder.ivStars[3] = (ImageView)convertView.findViewById(R.id.ivStar4);
			holder.ivStars[4] = (ImageView)convertView.findViewById(R.id.ivStar5);
			holder.iv_rz=(ImageView)convertView.findViewById(R.id.iv_rz);
			convertView.setTag(holder);
		}
		HashMap<String, Object> itemData = itemList.get(position);
		if (itemData != null) {
			String s;
			s = (String)itemData.get(keyString[0]);

			if (s != null && s.length() > 0) {
				Picasso.with(mContext).load(s)
		        .resize(120, 120)
		        .error(R.drawable.img_load_error)
		        .placeholder(R.drawable.default_img_head)
		        .centerCrop()
		        .into(holder.ivPic);
			} 
			
			s = (String)itemData.get(keyString[1]);
			holder.tvTitle.setText(s+ "(" + itemData.get("school") +")" );

			s = (String)itemData.get(keyString[2]);
			holder.tvScore.setText(s);
			// Resets all five stars to outlines on every bind, so a recycled row does not keep the
			// previous coach's stars.
			for (int i = 0;i < holder.ivStars.length; i++) {
				holder.ivStars[i].setTag(R.drawable.orange_star_line);
				holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
			}
			// scoreNum must be a Float. For example, 2.5 gives ss = 2, so two full stars and a
			// half third star; 5 or more gives five full stars.
			float db = (Float)itemData.get("scoreNum");
		

			DecimalFormat df = new DecimalFormat("0.0");
			
			int ss = 0;			
			if (db >=5) {
				ss = 5;
			} else {
				ss = (int)(db / 1);
			}
			if (holder.ivStars[0].getTag() != null &&
					holder.ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
				
				for (int i = 0; i < ss; i++) {
					holder.ivStars[i].setImageResource(R.drawable.orange_star);
				}
				if (db < 5 && (db - ss) >= 0.01f) {
					holder.ivStars[ss].setImageResource(R.drawable.orange_star_half);
				}
			}

			
			s = (String)itemData.get(keyString[3]);

			
			holder.tvPrice.setText(s);
			
			holder.tvJialing.setText("教龄"+itemData.get("schoolage"));
			
			s= (String) itemData.get("ishezuo");
			
			// ishezuo must be present, because trim on null throws. INVISIBLE hides the badge but
			// keeps its space in the row.
			if (s.trim().equals("1")) {
				holder.iv_rz.setVisibility(View.VISIBLE);
			} else {
				holder.iv_rz.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	
	
	private class viewHolder {
		
		CircleImageView ivPic;
		ImageView[] ivStars;
		TextView tvTitle;
		TextView tvScore;
		TextView tvPrice;
		TextView tvJialing;
		ImageView iv_rz;

	}

}
