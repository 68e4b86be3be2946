/*
 * Lists coaches with avatar, badge, five-star rating, name, school, years of teaching and student
 * counts. Tapping a row opens CoachDetialActivity with the coach's id as "coachId". Picasso loads
 * avatars at 200 by 200, tagged "CoachLogo" so they can be paused, resumed or cancelled as a
 * group.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.home3.main.CoachDetialActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoachAdapter extends BaseListAdapter<Coach> {
	public CoachAdapter(List<Coach> list) {
		super(list);
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
		ViewHolder h = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_coach3);
		CircleImageView iv_head = h.findViewById(R.id.iv_head);
		ImageView iv_rz = h.findViewById(R.id.iv_rz);
		// The five star views stay in order, first to fifth, for StarsAdapter.setStars.
		ImageView[] ivStars = { h.findViewById(R.id.ivStar1), h.findViewById(R.id.ivStar2), h.findViewById(R.id.ivStar3),
				h.findViewById(R.id.ivStar4), h.findViewById(R.id.ivStar5) };
		TextView tv_coach_name = h.findViewById(R.id.tv_coach_name);
		TextView tv_school_name = h.findViewById(R.id.tv_school_name);
		TextView tv_teach_age = h.findViewById(R.id.tv_teach_age);
		TextView tv_now = h.findViewById(R.id.tv_now);
		TextView tv_all = h.findViewById(R.id.tv_all);
		final Coach coach = list.get(position);
		if (!TextUtils.isEmpty(coach.logo))
			Picasso.with(parent.getContext()).load(coach.logo).resize(200, 200).error(R.drawable.default_img_head)
					.placeholder(R.drawable.default_img_head).tag("CoachLogo").into(iv_head);
		else {
			// Cancelling keeps a pending avatar load from an earlier row from replacing the
			// default head.
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		// The badge shows only when ishezuo equals 1; any other value hides it and keeps its
		// space.
		iv_rz.setVisibility(coach.ishezuo == 1 ? View.VISIBLE : View.INVISIBLE);
		StarsAdapter.setStars(parent.getContext(), ivStars, coach.score);
		tv_coach_name.setText("" + coach.name);
		// The school name is wrapped in parentheses, e.g. "(City School)".
		tv_school_name.setText("(" + coach.schoolname + ")");
		// For example, schoolage 5 gives "5年教龄", nowcount 3 gives "在学3人", and usercount 40 gives
		// "总学员40".
		tv_teach_age.setText(coach.schoolage + "年教龄");
		tv_now.setText("在学" + coach.nowcount + "人");
		tv_all.setText("总学员" + coach.usercount);
		h.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 教练个人主页
				parent.getContext().startActivity(new Intent(parent.getContext(), CoachDetialActivity.class).putExtra("coachId", coach.id));
			}
		});
		return h;
	}
}
