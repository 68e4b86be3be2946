/*
 * Shows the signed-in user's followed coaches in a pull list and lets the user unfollow them in
 * edit mode. loadData asks Business for the list with handler as the callback. handler passes the
 * rows to setData, which rebuilds lst into display-ready maps and refreshes the adapter, whose
 * getViewHolder reads lst by position. The title-bar button toggles isEditor, which decides
 * whether each row shows a delete action; that action sends a cancel request to cancelHandler,
 * which reports the outcome and calls loadData again. Tapping a row opens ShowActivity with that
 * coach's fields.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyFocusActivity extends AbsActivity {
	private AbPullListView lv_focus;
	/**
	 * Display rows built by setData; the adapter reads every row's content from here by position,
	 * so the list is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
	/**
	 * Edit mode flag; getViewHolder shows the delete action only while it is true.
	 */
	private boolean isEditor = false;
	private MyFocusItem listItemAdapter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_focus);
		findBaseView();
		tvTitle.setText("我的关注");
		right_btn.setText("编辑");
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flipping the mode changes no data, so the adapter is notified to redraw every
				// row with or without its delete action.
				isEditor = !isEditor;
				if (isEditor) {
					right_btn.setText("取消");
				} else {
					right_btn.setText("编辑");
				}
				if (listItemAdapter != null)
					listItemAdapter.notifyDataSetChanged();
			}
		});
		lv_focus = (AbPullListView) findViewById(R.id.lv_focus);
		lv_focus.setPullLoadEnable(false);
		lv_focus.setPullRefreshEnable(false);
		listItemAdapter = new MyFocusItem();
		lv_focus.setAdapter(listItemAdapter);
		lv_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions here run one ahead of lst, so position - 1 picks the matching map;
				// id is unboxed as an Integer while the counts are sent as strings.
				Intent intent = new Intent(MyFocusActivity.this,
						ShowActivity.class);
				intent.putExtra("ishezuo",
						(String) lst.get(position - 1).get("ishezuo"));
				intent.putExtra("title", (String) lst.get(position - 1).get("title"));
				intent.putExtra("id", (Integer) lst.get(position - 1).get("id"));
				intent.putExtra("schoolage",
						String.valueOf(lst.get(position - 1).get("schoolage")));
				intent.putExtra("nowcount",
						String.valueOf(lst.get(position - 1).get("nowcount")));
				intent.putExtra("usercount",
						String.valueOf(lst.get(position - 1).get("usercount")));
				intent.putExtra("perpass",
						String.valueOf(lst.get(position - 1).get("perpass")));
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_INTRO);
				startActivity(intent);
			}
		});
		loadData();
	}

	// 获取数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive what carries the result list. An empty list clears the rows already shown.
			if (msg.what > 0) {
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				if (l != null) {
					setData(l);
				}
			} else {
				// A non-positive what carries an error text, which is shown only when no rows are
				// on screen, so a failed reload keeps the earlier list without a toast.
				String info = (String) msg.obj;
				if (info != null) {
					if (lst.size() == 0)
						Toast.makeText(MyFocusActivity.this, info,
								Toast.LENGTH_LONG).show();
				}
			}

			// Runs after every reply, success or failure, to end any pull animation and dismiss
			// the progress dialog opened by the delete action.
			lv_focus.stopRefresh();
			lv_focus.stopLoadMore();
			removeProgressDialog();
		}
	};
	private Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both branches toast the server text and then reload the list; that reload's reply to
			// handler is what closes the progress dialog.
			if (msg.what > 0) {
				String info = (String) msg.obj;
				if (info != null) {
					Toast.makeText(MyFocusActivity.this, info,
							Toast.LENGTH_LONG).show();
				}
			} else {
				String info = (String) msg.obj;
				if (info != null) {
					Toast.makeText(MyFocusActivity.this, info,
							Toast.LENGTH_LONG).show();
				}
			}
			loadData();
		}
	};

	/**
	 * The user id is sent as text, and the reply arrives later on handler.
	 */
	private void loadData() {
		Business.getattentioncoach(handler,
				BusinessData.getUserId() + "");
	}

	private void setData(ArrayList<HashMap<String, Object>> l) {
		lst.clear();
		for (int i = 0; i < l.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			// score and price arrive as strings and are parsed with Float.valueOf, so a null or
			// non-numeric value makes it throw. Example: score "4.56" and visit 12 give the label
			// "人气:12\t\t评分:4.6", while scoreNum keeps 4.56 for drawing the stars.
			Float db = Float.valueOf((String) l.get(i).get("score"));
			DecimalFormat df = new DecimalFormat("0.0");
			String sc = "人气:" + l.get(i).get("visit") + "\t\t" + "评分:"
					+ df.format(db);
			map.put("scoreNum", db);
			map.put("score", sc);
			map.put("jialing", "驾龄：" + l.get(i).get("jialing") + "年");
			// A price below 0.001, such as "0", is shown as the negotiable label; any other value
			// is prefixed with the yuan sign exactly as received.
			if (Float.valueOf((String) l.get(i).get("price")) < .001)
				map.put("price", "面议");
			else
				map.put("price", "￥" + l.get(i).get("price"));
			// The remaining fields are copied unchanged for the row view and for the extras sent
			// to ShowActivity.
			map.put("id", l.get(i).get("id"));
			map.put("school", l.get(i).get("school"));
			map.put("ishezuo", l.get(i).get("ishezuo"));
			map.put("nowcount", l.get(i).get("nowcount"));
			map.put("usercount", l.get(i).get("usercount"));
			map.put("schoolage", l.get(i).get("schoolage"));
			map.put("perpass", l.get(i).get("perpass"));
			lst.add(map);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	class MyFocusItem extends BaseArrayListAdapter {

		public MyFocusItem() {
			super();
			// dataSize is recomputed from lst here and in notifyDataSetChanged, so after each
			// change to lst a notify is needed for it to match.
			dataSize = lst != null ? lst.size() : 0;
		}

		@Override
		public void notifyDataSetChanged() {
			dataSize = lst != null ? lst.size() : 0;
			super.notifyDataSetChanged();
		}

		@SuppressWarnings("unchecked")
		@Override
		public ViewHolder getViewHolder(View convertView, ViewGroup parent,
				int position) {
			ViewHolder holder = ViewHolder.get(MyFocusActivity.this,
					convertView, parent, R.layout.list_item_coach_fcous);
			CircleImageView ivPic = (CircleImageView) holder
					.findViewById(R.id.ivPic);
			ImageView ivStars[] = new ImageView[] {
					(ImageView) holder.findViewById(R.id.ivStar1),
					(ImageView) holder.findViewById(R.id.ivStar2),
					(ImageView) holder.findViewById(R.id.ivStar3),
					(ImageView) holder.findViewById(R.id.ivStar4),
					(ImageView) holder.findViewById(R.id.ivStar5) };

			TextView tvTitle = (TextView) holder.findViewById(R.id.tvTitle);
			TextView tvScore = (TextView) holder.findViewById(R.id.tvScore);
			TextView tvPrice = (TextView) holder.findViewById(R.id.tvPrice);
			TextView tvJialing = (TextView) holder.findViewById(R.id.tvJialing);
			TextView tv_nowcount = (TextView) holder
					.findViewById(R.id.tv_nowcount);
			TextView tv_usercount = (TextView) holder
					.findViewById(R.id.tv_usercount);
			TextView tv_perpass = (TextView) holder.findViewById(R.id.tv_perpass);
			TextView tv_delete = (TextView) holder.findViewById(R.id.tv_delete);
			ImageView iv_rz = (ImageView) holder.findViewById(R.id.iv_rz);
			final HashMap<String, Object> itemData = lst
					.get(position);
			if (itemData == null) {
				return holder;
			}
			String imageUrl = (String) itemData.get("pic");
			if (imageUrl != null && imageUrl.length() > 0) {
				Picasso.with(MyFocusActivity.this).load(imageUrl).resize(120, 120)
						.error(R.drawable.img_load_error)
						.placeholder(R.drawable.default_img_head).centerCrop()
						.into(ivPic);
			}
			String txt = (String) itemData.get("title");
			tvTitle.setText(txt + "(" + itemData.get("school") + ")");
			txt = (String) itemData.get("score");
			tvScore.setText(txt);
			// Row views are reused, so all five stars are first reset to the outline image and
			// tagged before the filled ones are drawn.
			int i = 0;
			for (i = 0; i < ivStars.length; i++) {
				ivStars[i].setTag(R.drawable.orange_star_line);
				ivStars[i].setImageResource(R.drawable.orange_star_line);
			}
			int s;
			Float db = (Float) itemData.get("scoreNum");
			DecimalFormat df = new DecimalFormat("0.0");
			// Full stars are the whole part of the score, capped at 5, and a half star follows
			// when at least 0.01 is left over. Example: 3.6 gives s = 3, stars 0 to 2 filled and
			// star 3 half; 5.2 gives five full stars and no half, since db is not below 5.
			if (db >= 5F)
				s = 5;
			else
				s = (int) (db / 1F);
			if (ivStars[0].getTag() != null
					&& ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
				for (i = 0; i < s; i++)
					ivStars[i].setImageResource(R.drawable.orange_star);
				if (db < 5 && db - s >= 0.01f)
					ivStars[s].setImageResource(R.drawable.orange_star_half);
			}
			txt = (String) itemData.get("price");
			tvPrice.setText(txt);
			tvJialing.setText("教龄" + itemData.get("schoolage"));
			tv_nowcount.setText("在教学员" + itemData.get("nowcount"));
			tv_usercount.setText("总学员" + itemData.get("usercount"));
			final String ishezuo = (String) itemData.get("ishezuo");
			// The listener captures this row's map, so the cancel request uses the id of the row
			// whose button was tapped.
			if (isEditor) {
				tv_delete.setVisibility(View.VISIBLE);
				tv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!BusinessData.hasLogon()) {
							// Without a login, a dialog offers to open LoginActivity; its second
							// action is null.
							OkCancelDialog dlg = new OkCancelDialog(
									MyFocusActivity.this, new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(
													MyFocusActivity.this,
													LoginActivity.class);
											startActivity(intent);
										}
									}, null);
							dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
							dlg.setButtonText("现在去登录", "算了");
							dlg.showDialog();
						} else {
							// The progress dialog stays up until the reload started by
							// cancelHandler gets its reply in handler.
							showProgressDialog("正在取消…");
							Business.attention(cancelHandler, "cancel", itemData
									.get("id") + "", BusinessData.getUserId() + "");
						}
					}
				});
			} else
				tv_delete.setVisibility(View.GONE);

			// ishezuo equal to "1" after trimming shows the badge; otherwise INVISIBLE keeps the
			// badge's space so the row layout does not shift.
			if (ishezuo.trim().equals("1")) {
				iv_rz.setVisibility(View.VISIBLE);
			} else {
				iv_rz.setVisibility(View.INVISIBLE);
			}
			// The pass rate is shown as received with a percent sign appended.
			tv_perpass.setText(itemData.get("perpass") + "%");
			return holder;
		}
	}
}
