/*
 * Shows an exam score ranking as list_item_rank rows with a rank, an avatar, a user name, a score
 * and the time taken. The rank is derived from list position: the first three rows get badge
 * backgrounds and one text colour, and all later rows get a number and another colour. setTime
 * turns the time value into separate minute and second text, and phone-number user names are
 * partly masked.
 */
package com.lanvetra.jcbclient.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ExamScoreRank;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

//考试成绩排行
public class ExamScoreRankAdapter extends BaseListAdapter<ExamScoreRank> {

	/**
	 * Badge drawables for first, second and third place, indexed by list position 0 to 2; they are
	 * read only when position < 3.
	 */
	private int[] No = new int[]{R.drawable.ranking_item_icon_no1, R.drawable.ranking_item_icon_no2, R.drawable.ranking_item_icon_no3};

	public ExamScoreRankAdapter(List<ExamScoreRank> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_rank);
		CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
		TextView tv_index = (TextView) holder.findViewById(R.id.tv_index);
		TextView tv_username = (TextView) holder.findViewById(R.id.tv_username);
		TextView tv_score = (TextView) holder.findViewById(R.id.tv_score);
		TextView tv_minute = (TextView) holder.findViewById(R.id.tv_minute);
		TextView tv_minute1 = (TextView) holder.findViewById(R.id.tv_minute1);
		TextView tv_second = (TextView) holder.findViewById(R.id.tv_second);
		TextView tv_second1 = (TextView) holder.findViewById(R.id.tv_second1);
		final ExamScoreRank obj = list.get(position);
		// Rank depends on position alone, so the list must already be sorted best first. Positions
		// 0–2 get a badge background and empty text. Later rows show position + 1, for example 4
		// at position 3, and a transparent background, which also clears a badge left on a
		// recycled row.
		if (position < 3) {//第1，2，3名
			tv_minute.setTextColor(Color.parseColor("#FF7B5C"));
			tv_minute1.setTextColor(Color.parseColor("#FF7B5C"));
			tv_second.setTextColor(Color.parseColor("#FF7B5C"));
			tv_second1.setTextColor(Color.parseColor("#FF7B5C"));
			tv_index.setText("");
			tv_index.setBackgroundResource(No[position]);
		} else {
			tv_minute.setTextColor(Color.parseColor("#27B783"));
			tv_minute1.setTextColor(Color.parseColor("#27B783"));
			tv_second.setTextColor(Color.parseColor("#27B783"));
			tv_second1.setTextColor(Color.parseColor("#27B783"));
			tv_index.setText("" + (position + 1));
			tv_index.setBackgroundColor(0);
		}

		setTime(obj.yongshi, tv_minute, tv_second);//耗时

		// A name that PhoneFormatCheckUtils accepts as a phone number has its middle four of
		// eleven digits masked; for example, 12345678901 becomes 123****8901.
		if (PhoneFormatCheckUtils.isChinaPhoneLegal(obj.username)) {
			tv_username.setText("" + obj.username.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		} else {
			tv_username.setText("" + obj.username);
		}

		tv_score.setText("" + obj.fenshu);//分数
//用户头像
		if (!TextUtils.isEmpty(obj.userphoto)) {
			Picasso.with(parent.getContext()).load(obj.userphoto).resize(200, 200).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
		} else {
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		return holder;
	}

	/**
	 * Fills the minute and second views from time. A value containing a colon is split as is, with
	 * no padding, so "3:07" gives 3 and 07. A plain count of seconds is converted and zero padded,
	 * so 125 gives 02 and 05. time must be non-null, and without a colon it must parse as an int
	 * or parseInt throws.
	 */
	private void setTime(String time, TextView tv_minute, TextView tv_second) {
		String seconds = "00";
		String minute = "00";
		if (time.contains(":")) {//耗时分割
			String[] arr = time.split(":");
			// A value like "5:" splits into one element because trailing empty strings are
			// dropped, so both fields keep 00.
			if (arr != null && arr.length > 1) {
				minute = arr[0];
				seconds = arr[1];
			}
		} else {
			int t = Integer.parseInt(time);
			int secondsT = t % 60;//秒
			int minuteT = t / 60;//分
			if (secondsT < 10) {
				seconds = "0" + secondsT;
			} else {
				seconds = "" + secondsT;
			}

			// Minutes are not capped, so 6000 seconds shows 100 and 00.
			if (minuteT < 10) {
				minute = "0" + minuteT;
			} else {
				minute = "" + minuteT;
			}

		}

		tv_minute.setText("" + minute);
		tv_second.setText("" + seconds);
	}
}
