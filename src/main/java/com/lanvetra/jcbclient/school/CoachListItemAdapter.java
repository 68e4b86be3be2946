/*
 * Binds coach records, each a HashMap, to list item views. The first four keys in from feed the
 * photo, title, score text and price text. The first five view ids in to locate the photo, title,
 * score, price and teaching-age views. Stars, student counts, pass rate and the certified icon use
 * fixed keys and fixed view ids. Item views are recycled through a viewHolder stored in each
 * view's tag.
 */
package com.lanvetra.jcbclient.school;

import android.app.Activity;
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

public class CoachListItemAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Copy of from: index 0 is the image URL key, 1 the name, 2 the score text, 3 the price text.
	 */
	private String keyString[];
	/**
	 * Copy of to: indexes 0 to 4 are read, so to needs at least five ids and from at least four
	 * keys, or getView throws ArrayIndexOutOfBoundsException.
	 */
	private int valueViewID[];
	private int rID;
	/**
	 * One field reused across calls; each getView call reassigns it before use.
	 */
	private viewHolder holder;
	private Object tag;

	/**
	 * ArrayList&lt;HashMap&lt;String, Object&gt;&gt; itemList 每个HashMap是一条记录数据，itemList用于存放整个数据集
	 * String[] from 表示每条记录包含的各列名称，顺序将与int[] 内的元素一一对应
	 * int[] to表示每向列对应的控件(View)的id，将根据id加载显示该列的数据 Activity c Context
	 * ，实际应用的Activity对象 int resourceID 每条记录对应显示的页面布局文件，listview的item布局文件id
	 */
	public CoachListItemAdapter(Activity c,
			ArrayList<HashMap<String, Object>> list, int resourceID,
			String[] from, int[] to, Object tag) {
		super();
		// The caller's list is kept by reference, not copied, so removeItem changes that same
		// list.
		itemList = list;
		mContext = c;
		rID = resourceID;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		keyString = new String[from.length];
		valueViewID = new int[to.length];
		// Copying means later changes to the caller's arrays do not affect this adapter.
		System.arraycopy(from, 0, keyString, 0, from.length);
		System.arraycopy(to, 0, valueViewID, 0, to.length);
		this.tag = tag;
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

	public void removeItem(int position) {
		itemList.remove(position);
		this.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries the holder stored by setTag below.
		if (convertView != null) {
			holder = (viewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(rID, null);
			holder = new viewHolder();
			holder.ivPic = (CircleImageView) convertView
					.findViewById(valueViewID[0]);
			holder.tvTitle = (TextView) convertView
					.findViewById(valueViewID[1]);
			holder.tvScore = (TextView) convertView
					.findViewById(valueViewID[2]);
			holder.tvPrice = (TextView) convertView
					.findViewById(valueViewID[3]);
			holder.tvJialing = (TextView) convertView
					.findViewById(valueViewID[4]);

			holder.ivStars = new ImageView[5];
			holder.ivStars[0] = (ImageView) convertView
					.findViewById(R.id.ivStar1);
			holder.ivStars[1] = (ImageView) convertView
					.findViewById(R.id.ivStar2);
			holder.ivStars[2] = (ImageView) convertView
					.findViewById(R.id.ivStar3);
			holder.ivStars[3] = (ImageView) convertView
					.findViewById(R.id.ivStar4);
			holder.ivStars[4] = (ImageView) convertView
					.findViewById(R.id.ivStar5);
			holder.tv_nowcount = (TextView) convertView
					.findViewById(R.id.tv_nowcount);// 在教学员
			holder.tv_usercount = (TextView) convertView
					.findViewById(R.id.tv_usercount);// 总学员
			holder.tv_perpass = (TextView) convertView
					.findViewById(R.id.tv_perpass);
			holder.iv_rz = (ImageView) convertView
					.findViewById(R.id.iv_rz);
			convertView.setTag(holder);
		}

		HashMap<String, Object> itemData = itemList.get(position);
		if (itemData != null) {
			String imageUrl = (String) itemData.get(keyString[0]);
			if (imageUrl != null && imageUrl.length() > 0)
				Picasso.with(mContext).load(imageUrl).resize(120, 120)
						.error(R.drawable.img_load_error)
						.placeholder(R.drawable.default_img_head).centerCrop()
						.into(holder.ivPic);
			else {
				// With no URL, any pending Picasso load into this recycled view is cancelled, so
				// an earlier row's image cannot land on it; then the default head is shown.
				Picasso.with(mContext).cancelRequest(holder.ivPic);
				holder.ivPic.setImageResource(R.drawable.default_img_head);
			}

			String txt = (String) itemData.get(keyString[1]);
			// The title reads as name followed by the school in parentheses.
			holder.tvTitle.setText(txt + "("
					+ itemData.get("school") + ")");

			txt = (String) itemData.get(keyString[2]);
			holder.tvScore.setText(txt);
			// Every star is reset to an outline first, because a recycled view still shows the
			// previous row's stars.
			for (int i = 0; i < holder.ivStars.length; i++) {
				holder.ivStars[i].setTag(Integer.valueOf(
						R.drawable.orange_star_line));
				holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
			}

			// scoreNum must be a Float; a missing value throws on unboxing.
			float db = (Float) itemData.get("scoreNum");

			DecimalFormat df = new DecimalFormat("0.0");
			int s;

			// Example: 2.5 gives s = 2 full stars, and the 0.5 remainder makes ivStars[2] a half
			// star; 5.3 gives five full stars and no half star.
			if (db >= 5) {
				s = 5;
			} else {
				s = (int) (db / 1);
			}
			if (holder.ivStars[0].getTag() != null
					&& holder.ivStars[0].getTag().equals(
							R.drawable.orange_star_line)) {
				for (int i = 0; i < s; i++) {
					holder.ivStars[i].setImageResource(R.drawable.orange_star);
				}
				if (db < 5 && (db - s) >= 0.01f) {
					holder.ivStars[s].setImageResource(R.drawable.orange_star_half);
				}
			}

			txt = (String) itemData.get(keyString[3]);
			holder.tvPrice.setText(txt);
			holder.tvJialing.setText("教龄"
					+ itemData.get("schoolage"));
			holder.tv_nowcount.setText("在教学员"
					+ itemData.get("nowcount"));
			holder.tv_usercount.setText("总学员"
					+ itemData.get("usercount"));

			// ishezuo must be present, since trim is called on it; "1" shows the certified icon,
			// and INVISIBLE keeps its space in the layout.
			String ishezuo = (String) itemData.get("ishezuo");
			if (ishezuo.trim().equals("1")) {
				holder.iv_rz.setVisibility(View.VISIBLE);
			} else {
				holder.iv_rz.setVisibility(View.INVISIBLE);
			}
			// The pass rate is shown as the raw value followed by a percent sign.
			holder.tv_perpass.setText(itemData.get("perpass") + "%");
		}
		return convertView;
	}

	/**
	 * Holds the view lookups for one item view, so findViewById runs only when a view is first
	 * inflated.
	 */
	private class viewHolder {
		public CircleImageView ivPic;
		public TextView tvTitle, tvScore, tvPrice, tvJialing, tv_nowcount,
				tv_usercount, tv_perpass;
		public ImageView[] ivStars;
		public ImageView iv_rz;
	}
}
