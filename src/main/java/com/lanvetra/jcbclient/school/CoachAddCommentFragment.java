/*
 * Lets a user rate a coach on service and on teaching with one to five stars each, write a comment
 * and submit it, while also showing the coach's average score, comment count and a paged comment
 * list. The host sets id, logo, activity, order number and the isPL flag through the setters
 * before the view is built and resumed. Each resume requests the score and page 1 of the comments,
 * and the replies arrive on scoreHandler and listHandler, which fill the views. Submitting sends
 * both scores and the text with handler as the reply target, which shows the result and closes the
 * progress dialog.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.ListUtility;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.pulltorefresh.XListView;
import com.lanvetra.pulltorefresh.XListView.IXListViewListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

//添加教练点评的界面
public class CoachAddCommentFragment extends MyBaseFragment implements
		IXListViewListener {
	private CircleImageView ivHead;
	private TextView tvSvc, tvTeach;// 显示添加评价的时候的“服务差”，“教学差”
	private ImageView[] ivSvc = new ImageView[5];
	private ImageView[] ivTeach = new ImageView[5];
	private EditText etContent;// 写点评的文字
	private Button btnCommit;// 提交按钮
	private XListView lv = null;// 显示教练点评的列表

	private ArrayList<HashMap<String, String>> lst = null;// 列表的数据集合
	private CommentListItemAdapter listItemAdapter = null;// 列表的数据适配器

	private int curPage = 0;// 当前页数
	/**
	 * Each entry stays 0 until a star in its row is tapped, then holds 1 to 5 (the star index plus
	 * one). Submitting is refused while either entry is 0.
	 */
	private int[] scores = new int[2];// 得分情况，scores[0]代表服务，scores[1]代表教学
	private int id = 0;// 教练的id
	/**
	 * Must be set through setActivity before the user submits, because the submit click shows its
	 * progress dialog and handler dismisses it.
	 */
	private AbsFragmentActivity context = null;
	private TextView tvScore, tvCount;// 评价页面的评分，和共有多少人评论
	private TextView tvCoach, tvPhone;// 显示的教练名字，和电话
	private String logo = "";// 头像路径
	/**
	 * Picks the submit call. When null, the comment is sent without an order number; otherwise
	 * isPL chooses between the two order-based calls.
	 */
	private String orderbh = null;// 订单编号
	private boolean isPL;
	// 下面这个带获取数据的各种handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles the reply to a submit. A what of 1 is taken as success and 2 as failure,
			// with msg.obj holding the reason text.
			switch (msg.what) {
			case 1:
				// On success msg.obj is parsed as JSON, any non-empty "info" text is toasted, and
				// then the hosting activity is closed.
				JSONObject jo = JSONTool.StringToJSONObject(String.valueOf(msg.obj));
				if (jo != null) {
					String info = JSONTool.getString(jo, "info");
					if (!TextUtils.isEmpty(info)) {
						Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
					}
				}
				if (context != null)
					context.finish();
				break;
			case 2:
				Toast.makeText(getActivity(),
						"提交失败，" + (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs for every reply code, so the dialog shown at submit time is dismissed on
			// success and on failure alike.
			context.removeProgressDialog();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler scoreHandler = new Handler() {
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
			// msg.what carries the page number that was loaded. Storing it lets setComment tell a
			// first page from a later one and lets onLoadMore ask for the next page. Example:
			// after pages 1 and 2 arrive, curPage is 2, so loading more requests page 3.
			curPage = msg.what;
			setComment((ArrayList<HashMap<String, String>>) msg.obj);

			// The same handler serves both pull-to-refresh and load-more, so both indicators are
			// stopped whichever one started the load.
			lv.stopRefresh();
			lv.stopLoadMore();
		}
	};

	public void setOrderbh(String orderbh) {
		this.orderbh = orderbh;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsPL(boolean isPL) {
		this.isPL = isPL;
	}

	public void setActivity(AbsFragmentActivity activity) {
		this.context = activity;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_coach_add_comment,
				container, false);

		// 初始化界面上控件的内容
		this.ivHead = (CircleImageView) content.findViewById(R.id.ivHead);
		this.tvSvc = (TextView) content.findViewById(R.id.tvSvc);
		this.tvTeach = (TextView) content.findViewById(R.id.tvTeach);
		this.ivSvc[0] = (ImageView) content.findViewById(R.id.ivSvcStar1);
		this.ivSvc[1] = (ImageView) content.findViewById(R.id.ivSvcStar2);
		this.ivSvc[2] = (ImageView) content.findViewById(R.id.ivSvcStar3);
		this.ivSvc[3] = (ImageView) content.findViewById(R.id.ivSvcStar4);
		this.ivSvc[4] = (ImageView) content.findViewById(R.id.ivSvcStar5);
		this.ivTeach[0] = (ImageView) content.findViewById(R.id.ivTeachStar1);
		this.ivTeach[1] = (ImageView) content.findViewById(R.id.ivTeachStar2);
		this.ivTeach[2] = (ImageView) content.findViewById(R.id.ivTeachStar3);
		this.ivTeach[3] = (ImageView) content.findViewById(R.id.ivTeachStar4);
		this.ivTeach[4] = (ImageView) content.findViewById(R.id.ivTeachStar5);
		this.etContent = (EditText) content.findViewById(R.id.etContent);
		this.btnCommit = (Button) content.findViewById(R.id.btnCommit);
		this.btnCommit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both ratings must be set and the text must be non-empty before anything is sent.
				// The progress dialog appears only once a request is about to go out.
				if (scores[0] != 0 && scores[1] != 0) {
					String str = etContent.getText().toString();
					if (str.equals("")) {
						Toast.makeText(getActivity(),
								"点评内容不能为空！", Toast.LENGTH_SHORT).show();
					} else {
						context.showProgressDialog("正在提交…");
						// With no order number the plain comment call is used. With one, isPL
						// selects either add_jldppl, which takes every value as a string, or the
						// order-based addCoachComment.
						if (orderbh == null) {
							Business.addCoachComment(handler, JCBApplication.user.userid,
									id, scores[0], scores[1], str);
						} else {
							if (isPL) {
								Business.add_jldppl(handler, id + "",
										JCBApplication.user.userid + "",
										scores[0] + "", scores[1] + "", str,
										orderbh);
							} else {
								Business.addCoachComment(handler, JCBApplication.user.userid,
										id, scores[0], scores[1], str, orderbh);
							}
						}
					}
				} else {
					Toast.makeText(getActivity(),
							"请先评星！", Toast.LENGTH_SHORT).show();
				}
			}

		});
		// Star i of each row gets a listener that carries its row (1 for service, 2 for teaching)
		// and its index, so one listener class serves all ten stars.
		for (int i = 0; i < 5; i++) {
			this.ivSvc[i].setOnClickListener(new OnStarClickListener(1, i));
			this.ivTeach[i].setOnClickListener(new OnStarClickListener(2, i));
		}
		// Ratings start unset each time the view is built, so a recreated view needs its stars
		// tapped again.
		for (int i = 0; i < 2; i++)
			this.scores[i] = 0;

		// 显示评分
		this.tvScore = (TextView) content.findViewById(R.id.tvScore);
		this.tvCount = (TextView) content.findViewById(R.id.tvCount);
		this.tvCoach = (TextView) content.findViewById(R.id.tvCoach);
		this.tvPhone = (TextView) content.findViewById(R.id.tvPhone);
		// The name and phone come from the logged-in user's record in JCBApplication, not from the
		// id set by the host.
		this.tvCoach.setText(JCBApplication.user.jlname
				+ "（" + JCBApplication.user.schoolname + "）");
		this.tvPhone.setText(JCBApplication.user.jlphone);

		// 以下是评论列表的初始化
		this.lv = (XListView) content.findViewById(R.id.lvList);
		this.lv.setCacheColorHint(0);
		this.lv.setPullLoadEnable(true);
		this.lv.setXListViewListener(this);
		this.lst = new ArrayList<HashMap<String, String>>();
		this.listItemAdapter = new CommentListItemAdapter(
				R.layout.list_item_comment, getActivity(), this.lst);
		this.lv.setAdapter(listItemAdapter);
		// Relies on logo having been set beforehand; without it the layout's own head image stays.
		updateHead();

		return content;

	}

	private void updateHead() {
		// A null or empty logo leaves the image view as laid out. Otherwise Picasso loads the logo
		// at 120x120, centre-cropped, with a placeholder and an error image.
		if (logo != null && logo.length() > 0) {
			Picasso.with(getContext()).load(logo).resize(120, 120)
					.error(R.drawable.img_load_error).placeholder(R.drawable.default_img_head)
					.centerCrop().into(ivHead);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both loads run on every resume, so returning to the fragment refreshes the score and
		// resets the list to page 1.
		loadScore();
		loadComment(1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadScore() {
		Business.getCoachScore(this.scoreHandler, this.id);
	}

	private void setScore(HashMap<String, Object> data) {
		DecimalFormat df = new DecimalFormat("0.0");
		// The score is halved and shown with one decimal, so 7.0 becomes "3.5". The map must hold
		// a Double under "score" and an Integer under "count".
		String str = df.format(((Double) data.get("score")) / 2);
		this.tvScore.setText("大众评分：" + str + "分");
		this.tvCount.setText("（已有" + ((Integer) data.get("count")).toString()
				+ "人参与评论）");
	}

	private void loadComment(int page) {
		Business.getCoachComment(this.listHandler, this.id, page);
	}

	private void setComment(ArrayList<HashMap<String, String>> data) {
		// Page 1 replaces the list and any later page is appended, so refresh and load-more share
		// this path.
		if (this.curPage == 1)
			this.lst.clear();
		this.lst.addAll(data);
		this.listItemAdapter.notifyDataSetChanged();
		ListUtility.setListViewHeightBasedOnChildren(this.lv);
	}

	@Override
	public void onRefresh() {
		loadComment(1);
	}

	@Override
	public void onLoadMore() {
		loadComment(this.curPage + 1);
	}

	/**
	 * Type 1 rates service into scores[0] and tvSvc; type 2 rates teaching into scores[1] and
	 * tvTeach. The index is the 0-based star position.
	 */
	class OnStarClickListener implements OnClickListener {
		private int type;
		private int index;

		public OnStarClickListener(int type, int index) {
			this.type = type;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Starts as the service row; each case then points it at its own row.
			ImageView[] iv = ivSvc;
			switch (this.type) {
			case 1: // 服务
				scores[0] = this.index + 1;
				iv = ivSvc;
				switch (this.index) {
				case 0:
					tvSvc.setText("服务很差");
					break;
				case 1:
					tvSvc.setText("服务差");
					break;
				case 2:
					tvSvc.setText("服务一般");
					break;
				case 3:
					tvSvc.setText("服务好");
					break;
				case 4:
					tvSvc.setText("服务很好");
					break;
				}
				break;
			case 2: // 教学
				scores[1] = this.index + 1;
				iv = ivTeach;
				switch (this.index) {
				case 0:
					tvTeach.setText("教学很糟糕");
					break;
				case 1:
					tvTeach.setText("教学差");
					break;
				case 2:
					tvTeach.setText("教学一般");
					break;
				case 3:
					tvTeach.setText("教学不错");
					break;
				case 4:
					tvTeach.setText("超级专业");
					break;
				}
				break;
			}
			// Stars up to and including the tapped one are lit and the rest are dimmed. Example:
			// index 2 lights stars 0 to 2, dims stars 3 and 4, and stores a score of 3.
			for (int i = 0; i <= this.index; i++)
				iv[i].setImageResource(R.drawable.ico_star_1);
			for (int i = this.index + 1; i < 5; i++)
				iv[i].setImageResource(R.drawable.ico_star_0);
		}
	}

}
