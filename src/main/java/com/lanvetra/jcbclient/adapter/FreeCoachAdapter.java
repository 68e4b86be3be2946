/*
 * Lists FreeCoach entries in list_item_free_coach rows with a head image, star rating, name,
 * teaching age, current learners and total learners. Tapping a row serialises the whole coach to a
 * JSON string with GsonUtil. It then starts AddAppointmentCoach2TimeActivity for a result, so the
 * next appointment step receives the coach's full data rather than just an id.
 */
package com.lanvetra.jcbclient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.FreeCoach;
import com.lanvetra.jcbclient.home3.appointment.AddAppointmentCoach2TimeActivity;
import com.lanvetra.jcbclient.uiutils.GsonUtil;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

//班学员同车教练
public class FreeCoachAdapter extends BaseListAdapter<FreeCoach> {

	public FreeCoachAdapter(List<FreeCoach> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_free_coach);
		CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
		// The five star views are collected in order so that StarsAdapter.setStars can fill them
		// from the score.
		ImageView[] ivStars = new ImageView[5];
		ivStars[0] = (ImageView) holder.findViewById(R.id.ivStar1);
		ivStars[1] = (ImageView) holder.findViewById(R.id.ivStar2);
		ivStars[2] = (ImageView) holder.findViewById(R.id.ivStar3);
		ivStars[3] = (ImageView) holder.findViewById(R.id.ivStar4);
		ivStars[4] = (ImageView) holder.findViewById(R.id.ivStar5);
		TextView tv_coach_name = (TextView) holder.findViewById(R.id.tv_coach_name);
		TextView tv_school_age = (TextView) holder.findViewById(R.id.tv_school_age);
		TextView tv_nowcount = (TextView) holder.findViewById(R.id.tv_nowcount);
		TextView tv_usercount = (TextView) holder.findViewById(R.id.tv_usercount);

		final FreeCoach obj = list.get(position);
		if (!TextUtils.isEmpty(obj.logo)) {
			Picasso.with(parent.getContext()).load(obj.logo).resize(200, 200).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
		} else {
			// Cancelling a pending load for this recycled view keeps an earlier coach's image from
			// replacing the default head.
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		StarsAdapter.setStars(parent.getContext(), ivStars, obj.score);
		tv_coach_name.setText("" + obj.name);
		tv_school_age.setText("教龄" + obj.schoolage);
		tv_nowcount.setText("在学" + obj.nowcount + "人");
		tv_usercount.setText("总学员" + obj.usercount);

		// The result comes back to the hosting activity's onActivityResult with request code 2002,
		// and the coach is passed under "FreeCoach". parent's context must be an Activity, or the
		// cast throws ClassCastException.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) parent.getContext()).startActivityForResult(new Intent(parent.getContext(), AddAppointmentCoach2TimeActivity.class).putExtra("FreeCoach", GsonUtil.ObjectToString(obj)), 2002);
			}
		});

		return holder;
	}

}
