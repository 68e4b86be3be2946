/*
 * Shows a coach's rating summary and the first page of comments, and guards the button that leads
 * to adding a comment. On each resume, the score and comments are requested for the id set through
 * setId. handler fills the count, the service and teaching stars and the average, while
 * listHandler replaces the list. The button checks login and, for login type 0, the user's
 * progress and link to this coach. It then opens ShowActivity with the add-comment content, the
 * coach id and the logo taken from the host activity's intent.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.uiutils.ListUtility;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CoachCommentFragment extends MyBaseFragment {
	private TextView tvScore, tvCount;
	private ImageView[] ivStars1, ivStars3;
	private MyListView lv = null;

	private ArrayList<HashMap<String, String>> lst = null;
	private CommentListItemAdapter listItemAdapter = null;

	/**
	 * The coach id, set through setId before resume. It is used for both loads, passed on to the
	 * add-comment screen and compared with the user's own coach.
	 */
	private int id = 0;
	private Button btn;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setScore((HashMap<String, Object>) msg.obj);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			setComment((ArrayList<HashMap<String, String>>) msg.obj);
		}
	};

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_coach_comment,
				container, false);

		this.tvScore = (TextView) content.findViewById(R.id.tvScore);
		this.tvCount = (TextView) content.findViewById(R.id.tvCount);
		initStars(content);

		// 以下是评论列表的初始化
		this.lv = (MyListView) content.findViewById(R.id.lvList);
		this.lv.setCacheColorHint(0);
		this.lst = new ArrayList<HashMap<String, String>>();
		this.listItemAdapter = new CommentListItemAdapter(
				R.layout.list_item_comment, getActivity(), this.lst);
		this.lv.setAdapter(listItemAdapter);
		// Runs once here on the still-empty list and again in setComment after data arrives.
		ListUtility.setListViewHeightBasedOnChildren(this.lv);

		btn = (Button) content.findViewById(R.id.btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When not logged in, the dialog's OK action opens LoginActivity and nothing else
				// happens.
				if (!BusinessData.hasLogon()) {
					OkCancelDialog dlg = new OkCancelDialog(getActivity(),
							new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									startActivity(intent);
								}
							}, null);
					dlg.setMsg("您还没有登录哦\n请登录后再点评");
					dlg.setButtonText("现在去登录", "算了");
					dlg.showDialog();
				} else {
					// Only login type 0 goes through the three checks below; any other logged-in
					// type goes straight to the add-comment screen.
					if (BusinessData.getLoginType() == 0) {
						// A next subject containing "1" or "一" means subject one has not been
						// passed yet, so commenting is blocked.
						if (BusinessData.getNextSbj().contains("1")
								|| BusinessData.getNextSbj().contains("一")) {
							OkCancelDialog dlg = new OkCancelDialog(
									getActivity(), null, null);
							dlg.setMsg("您还没有通过科目一考试哦\n请通过后再点评");
							dlg.setButtonText("确定", "取消");
							dlg.showDialog();
							return;

						}
						// Only the user's own coach can be commented on. A bind status of 3, shown
						// to the user as still under review, also blocks it.
						if (BusinessData.getMyCoachId() != id) {
							OkCancelDialog dlg = new OkCancelDialog(
									getActivity(), null, null);
							dlg.setMsg("您不是该教练的学员，不能参与点评");
							dlg.setButtonText("确定", "取消");
							dlg.showDialog();
							return;
						} else {
							if (BusinessData.getBindStatus() == 3) {
								OkCancelDialog dlg = new OkCancelDialog(
										getActivity(), null, null);
								dlg.setMsg("您的绑定还在审核中，不能参与点评");
								dlg.setButtonText("确定", "取消");
								dlg.showDialog();
								return;
							}
						}
					}

					Intent intent = new Intent(getActivity(),
							ShowActivity.class);
					intent.putExtra("title", "添加点评");
					intent.putExtra("content", ShowActivity.SHOW_CONTENT_ADD_COACH_COMMENT);
					intent.putExtra("id", id);
					// The logo is passed on from the host activity's intent so the add-comment
					// screen can show the coach's head image.
					intent.putExtra("logo", getActivity().getIntent()
							.getStringExtra("logo"));
					startActivity(intent);
				}
			}

		});

		return content;

	}

	private void initStars(View content) {
		this.ivStars1 = new ImageView[5];
		this.ivStars1[0] = (ImageView) content.findViewById(R.id.ivStar11);
		this.ivStars1[1] = (ImageView) content.findViewById(R.id.ivStar12);
		this.ivStars1[2] = (ImageView) content.findViewById(R.id.ivStar13);
		this.ivStars1[3] = (ImageView) content.findViewById(R.id.ivStar14);
		this.ivStars1[4] = (ImageView) content.findViewById(R.id.ivStar15);

		this.ivStars3 = new ImageView[5];
		this.ivStars3[0] = (ImageView) content.findViewById(R.id.ivStar31);
		this.ivStars3[1] = (ImageView) content.findViewById(R.id.ivStar32);
		this.ivStars3[2] = (ImageView) content.findViewById(R.id.ivStar33);
		this.ivStars3[3] = (ImageView) content.findViewById(R.id.ivStar34);
		this.ivStars3[4] = (ImageView) content.findViewById(R.id.ivStar35);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadScore();
		loadComment();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadScore() {
		Business.getCoachScore(this.handler, this.id);
	}

	private void setScore(HashMap<String, Object> data) {
		double db, all = 0.0;
		int s1;
		DecimalFormat df = new DecimalFormat("0.0");
		db = (Double) data.get("score");
		String str = df.format(db);
		// The reply map must hold an Integer under "count" and Doubles under "score", "fuwu" and
		// "jiaoxue", or these casts throw.
		this.tvCount.setText(new StringBuilder(String.valueOf(((Integer) data
				.get("count")).toString())).append("人评价").toString());
		// 服务
		db = (Double) data.get("fuwu");
		// Whole stars are the integer part, capped at 5. A remainder of at least 0.01 adds a half
		// star in the next slot, which is in range because below 5.0 s1 is at most 4. Example:
		// fuwu 3.5 lights full stars 0 to 2 and a half star at index 3.
		if (db >= 5.0)
			s1 = 5;
		else
			s1 = (int) (db / 1);
		for (int i = 0; i < s1; i++)
			this.ivStars1[i].setImageResource(R.drawable.orange_star);
		if (db < 5.0 && (db - s1) >= 0.01f)
			this.ivStars1[s1].setImageResource(R.drawable.orange_star_half);
		all += db;
		// 教学
		db = (Double) data.get("jiaoxue");
		// Teaching follows the same rule on ivStars3. For example, 5.2 lights all five stars with
		// no half star.
		if (db >= 5.0)
			s1 = 5;
		else
			s1 = (int) (db / 1);
		for (int i = 0; i < s1; i++)
			this.ivStars3[i].setImageResource(R.drawable.orange_star);
		if (db < 5.0 && (db - s1) >= 0.01f)
			this.ivStars3[s1].setImageResource(R.drawable.orange_star_half);
		all += db;
		// tvScore shows the mean of the two ratings with one decimal; service 4.0 and teaching 3.0
		// give "3.5".
		str = df.format(all / 2);
		this.tvScore.setText(str);
	}

	private void loadComment() {
		// Always asks for page 1, since this screen has no paging; setComment then replaces the
		// whole list.
		Business.getCoachComment(this.listHandler, this.id, 1);
	}

	private void setComment(ArrayList<HashMap<String, String>> data) {
		this.lst.clear();
		this.lst.addAll(data);
		this.listItemAdapter.notifyDataSetChanged();
		ListUtility.setListViewHeightBasedOnChildren(this.lv);
	}

}
