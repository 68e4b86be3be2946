/*
 * Shows one coach's detail screen. The header counts come from the host activity's intent and
 * appear at once. A detail request for the id given to setId fills the rest when its reply reaches
 * handler: name, photo, stars, price, phone, intro and up to three comments. setId must therefore
 * be called before onCreateView sends that request. The follow icon sends an add or cancel
 * request, and cancelHandler flips isattention and the icon only on a positive reply. Other
 * controls open ShowActivity for sign-up or the full comment list, or open the dialer.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.uiutils.ListUtility;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyListView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CoachIntroFragment extends MyBaseFragment {
	/**
	 * Comment rows handed to the list adapter; cleared and refilled by each setComment call.
	 */
	private ArrayList<HashMap<String, String>> lst = null;
	private MyListView lv = null;
	private int id = 0;
	/**
	 * Filled from the detail reply, so a sign-up tap before that reply arrives sends 0.
	 */
	private int schoolid = 0;
	private String coach = "";
	/**
	 * Coach photo URL from the reply, also forwarded to the comment screen.
	 */
	private String logo = "";
	private AbsFragmentActivity activity;
	private String ishezuo;
	private String perpass;
	private String schoolage;
	private String nowcount;
	private String usercount;
	private ImageView iv_gz;
	private TextView tv_perpass, tv_jialing, tv_rz, tv_nowcount, tv_usercount;
	private CircleImageView ivPic;
	private TextView tvTitle, tvScore, tvVisit, tvPrice, tvPhone, tvIntro,
			tv_school;
	private ImageView[] ivStars;
	private RelativeLayout rl_no_comment;
	/**
	 * 0 means not followed, any other value means followed; the icon in setData and cancelHandler
	 * follows this value.
	 */
	private int isattention;

	public void setId(int coachId) {
		id = coachId;
	}

	public void setCoach(String coachName) {
		coach = coachName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (AbsFragmentActivity) getActivity();
		final View content = inflater.inflate(R.layout.fragment_coach_intro,
				container, false);
		// These extras come from the launching intent, not from the detail reply, so the header
		// counts are set before the request returns.
		perpass = getActivity().getIntent().getStringExtra("perpass");
		ishezuo = getActivity().getIntent().getStringExtra("ishezuo");
		nowcount = getActivity().getIntent().getStringExtra("nowcount");
		usercount = getActivity().getIntent().getStringExtra("usercount");
		schoolage = getActivity().getIntent().getStringExtra("schoolage");

		iv_gz = (ImageView) content.findViewById(R.id.iv_gz);// 关注

		tv_perpass = (TextView) content.findViewById(R.id.tv_perpass);// 通过
		tv_rz = (TextView) content.findViewById(R.id.tv_rz);// 认证
		tv_jialing = (TextView) content.findViewById(R.id.tv_jialing);// 教龄
		tv_nowcount = (TextView) content.findViewById(R.id.tv_nowcount);// 在教学员
		tv_usercount = (TextView) content.findViewById(R.id.tv_usercount);// 总学员
		tv_perpass.setText("通过率" + perpass + "%");
		tv_jialing.setText("教龄" + schoolage);
		tv_nowcount.setText("在教学员" + nowcount);
		tv_usercount.setText("总学员" + usercount);

		ivPic = (CircleImageView) content.findViewById(R.id.ivPic);// 教练头像
		tv_school = (TextView) content.findViewById(R.id.tv_school);// 校区
		tvTitle = (TextView) content.findViewById(R.id.tvTitle);// 名字
		tv_rz = (TextView) content.findViewById(R.id.tv_rz);// 认证
		tvScore = (TextView) content.findViewById(R.id.tvScore);// 评分
		tvVisit = (TextView) content.findViewById(R.id.tvVisit);// 人气
		tvPrice = (TextView) content.findViewById(R.id.tvPrice);// 价格
		tvPhone = (TextView) content.findViewById(R.id.tvPhone);// 电话
		tvIntro = (TextView) content.findViewById(R.id.tvIntro);// 介绍
		ivStars = new ImageView[5];
		ivStars[0] = (ImageView) content.findViewById(R.id.ivStar1);
		ivStars[1] = (ImageView) content.findViewById(R.id.ivStar2);
		ivStars[2] = (ImageView) content.findViewById(R.id.ivStar3);
		ivStars[3] = (ImageView) content.findViewById(R.id.ivStar4);
		ivStars[4] = (ImageView) content.findViewById(R.id.ivStar5);
		rl_no_comment = (RelativeLayout) content
				.findViewById(R.id.rl_no_comment);

		// The intro starts collapsed; the max-line count itself is the toggle state, with 3 as
		// collapsed and 1000 as expanded.
		tvIntro.setMaxLines(3);

		content.findViewById(R.id.rl_coach_more).setOnClickListener(
				new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						if (tvIntro.getMaxLines() == 3)
							tvIntro.setMaxLines(1000);
						else
							tvIntro.setMaxLines(3);
					}
				});
		Button btn = (Button) content.findViewById(R.id.btnBaoming);// 报名
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				intent.putExtra("ishezuo", getActivity().getIntent()
						.getStringExtra("ishezuo"));
				intent.putExtra("title", "报名");
				intent.putExtra("schoolName", tv_school.getText().toString());
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_BAOMING);
				// schoolid is set in setData from the reply's "schoolid" value.
				intent.putExtra("id", schoolid);
				startActivity(intent);
			}
		});

		content.findViewById(R.id.rlComment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShowActivity.class);
						intent.putExtra("title", "教练点评（" + coach + "）");
						intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_COMMENT);
						intent.putExtra("id", id);
						intent.putExtra("logo", logo);
						intent.putExtra("schoolage", schoolage);
						intent.putExtra("nowcount", nowcount);
						intent.putExtra("usercount", usercount);
						startActivity(intent);
					}
				});

		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Strips the label prefix that setData writes, so only the number goes into the
				// tel: URI; ACTION_DIAL fills the dialer without placing the call.
				String num = tvPhone.getText().toString()
						.replace("联系电话：", "");
				Uri uri = Uri.parse("tel:" + num);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});

		lv = (MyListView) content.findViewById(R.id.lvList);

		lv.setCacheColorHint(0);
		lst = new ArrayList<HashMap<String, String>>();

		// Runs while the list has no adapter; setComment runs it again once rows exist.
		ListUtility.setListViewHeightBasedOnChildren(lv);

		// The dialog shown here is removed by handler for every reply, success or not.
		activity.showProgressDialog();
		// The request is asynchronous; its result arrives as a Message on handler.
		Business.getCoachDetail(handler, id);
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * what == 1 carries the detail map in obj; a fragment that has left its screen ignores it. Any
	 * other value only closes the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && getActivity() != null) { // 构建View
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				setData(map);
			}
			// Runs even when the fragment has left its screen, using the activity captured in
			// onCreateView.
			activity.removeProgressDialog();
		}
	};

	/**
	 * Unboxes isattention, visit and schoolid as Integer and score and price as Double, so a
	 * missing or differently typed value throws here.
	 */
	private void setData(final HashMap<String, Object> map) {
		logo = (String) map.get("logo");
		// A null or empty logo leaves the image view as laid out; otherwise Picasso shows the
		// placeholder, then a 200x200 centre crop, or the error image.
		if (logo != null && logo.length() > 0)
			Picasso.with(getContext()).load(logo).resize(200, 200)
					.error(R.drawable.img_load_error)
					.placeholder(R.drawable.default_img_head).centerCrop()
					.into(ivPic);
		isattention = (Integer) map.get("isattention");
		if (isattention == 0) {
			iv_gz.setImageResource(R.drawable.guan_zhu_btn);
		} else {
			iv_gz.setImageResource(R.drawable.guan_zhu_sel);
		}
		// The listener captures map, so the coach id sent with the follow request is the one from
		// this reply.
		iv_gz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a login, a confirm dialog offers LoginActivity; the cancel action is
				// null, so declining only closes it.
				if (!BusinessData.hasLogon()) {
					OkCancelDialog dlg = new OkCancelDialog(activity,
							new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(activity,
											LoginActivity.class);
									startActivity(intent);
								}
							}, null);
					dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
					dlg.setButtonText("现在去登录", "算了");
					dlg.showDialog();
				} else {
					String s1;
					// Picks the request from the current state; isattention itself changes only
					// when cancelHandler gets a positive reply.
					if (isattention == 0) {
						s1 = "add";
					} else {
						s1 = "cancel";
					}
					Business.attention(cancelHandler, s1,
							map.get("id") + "", BusinessData.getUserId()
									+ "");
				}
			}
		});
		tvTitle.setText((String) map.get("name"));
		tv_school.setText((String) map.get("school"));
		double db = (Double) map.get("score");
		DecimalFormat df = new DecimalFormat("0.0");
		tvScore.setText("评分：" + df.format(db));
		int s;

		// Example: score 3.6 gives s = 3 full stars; the remainder 0.6 is at least 0.01, so
		// ivStars[3] becomes a half star. A score of 5 or more gives five full stars and skips the
		// half star, which keeps ivStars[s] in range.
		if (db >= 5) {
			s = 5;
		} else {
			s = (int) (db / 1);
		}
		for (int i = 0; i < s; i++) {
			ivStars[i].setImageResource(R.drawable.orange_star);
		}
		// 剩余部分显示半星
		if (db < 5 && (db - s) >= 0.01f) {
			ivStars[s].setImageResource(R.drawable.orange_star_half);
		}

		tvVisit.setText("人气：" + (Integer) map.get("visit"));

		// Prices below 0.001 count as zero and show "面议" instead of an amount.
		if ((Double) map.get("price") < 0.001) {
			tvPrice.setText("面议");
		} else {
			tvPrice.setText("￥ " + ((Double) map.get("price")) + "元");
		}
		// The intro is parsed as HTML, so its markup is rendered rather than shown as text.
		tvIntro.setText(Html.fromHtml((String) map.get("intro")));
		tvPhone.setText("联系电话：" + map.get("phone"));
		schoolid = (Integer) map.get("schoolid");
		// Stored in the static BusinessData.MyOrderData.school, so the school name is visible
		// outside this fragment.
		BusinessData.MyOrderData.school = (String) map.get("school");

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) map
				.get("list");
		setComment(data);
	}

	/**
	 * More than three comments: only the first three are shown (five give rows 0 to 2). Null or
	 * empty: the no-comment view appears and the list stays empty. One to three: all are shown. A
	 * new adapter is built on each call.
	 */
	private void setComment(ArrayList<HashMap<String, String>> data) {
		lst.clear();
		if (data != null && data.size() > 3) {
			rl_no_comment.setVisibility(View.GONE);
			for (int i = 0; i < 3; i++) {
				lst.add(data.get(i));
			}
		} else if (data == null || data.size() == 0) {
			rl_no_comment.setVisibility(View.VISIBLE);
		} else {
			rl_no_comment.setVisibility(View.GONE);
			lst.addAll(data);
		}
		CommentListItemAdapter listItemAdapter = new CommentListItemAdapter(
				R.layout.list_item_comment, activity, lst);
		lv.setAdapter(listItemAdapter);
		// Called again now that the adapter holds the rows.
		ListUtility.setListViewHeightBasedOnChildren(lv);
	}

	/**
	 * what > 0 flips isattention and the icon; any other value leaves both unchanged. In both
	 * cases a non-null string in obj is shown as a long toast.
	 */
	private Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				if (isattention == 0) {
					isattention = 1;
					iv_gz.setImageResource(R.drawable.guan_zhu_sel);
				} else {
					isattention = 0;
					iv_gz.setImageResource(R.drawable.guan_zhu_btn);
				}
				String info = (String) msg.obj;
				if (info != null) {
					Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
				}
			} else {
				String info = (String) msg.obj;
				if (info != null) {
					Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
				}
			}
		}
	};
}
