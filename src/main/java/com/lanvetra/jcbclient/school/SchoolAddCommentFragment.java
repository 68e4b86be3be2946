/*
 * Builds a screen where the user rates a school from one to five stars on four criteria, writes a
 * comment and submits it, while also showing the school's average score and a paged list of
 * comments. Background results come back through three Handlers: handler for the submit result and
 * the round logo bitmap, scoreHandler for the score summary, and listHandler for comment pages.
 * setId, setActivity and setLogo must be called before the view is created and resumed, because
 * onCreateView starts the logo load, onResume sends the school id, and handler calls the activity
 * with no null check.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.lanvetra.jcbclient.uiutils.ListUtility;
import com.lanvetra.jcbclient.uiutils.UIUtility;
import com.lanvetra.pulltorefresh.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SchoolAddCommentFragment extends MyBaseFragment implements XListView.IXListViewListener {

	private ImageView ivHead;
	private TextView tvSvc, tvTeach, tvPlace, tvFee;
	/**
	 * Each array holds the five star views of one criterion, where index 0 is the first star; a
	 * click on star n fills stars 0..n and empties the rest.
	 */
	private ImageView[] ivSvc = new ImageView[5];
	private ImageView[] ivTeach = new ImageView[5];
	private ImageView[] ivPlace = new ImageView[5];
	private ImageView[] ivFee = new ImageView[5];
	private EditText etContent;
	private Button btnCommit;
	private TextView tvScore, tvCount;
	private TextView tvSchool, tvPhone, tvAddr;
	private XListView lv = null;
	private ArrayList<HashMap<String, String>> lst = null;
	private CommentListItemAdapter listItemAdapter = null;
	/**
	 * Holds the last page delivered by listHandler, taken from msg.what, so onLoadMore asks for
	 * the page after it.
	 */
	private int curPage = 0;
	/**
	 * Scores in the order service, teaching, place, fee, each 1..5 once chosen and 0 while
	 * unrated; this order is kept in the addSchoolComment call.
	 */
	private int[] scores = new int[4];
	private int id = 0;
	private AbsFragmentActivity context = null;
	private String logo = "";
	public void setId(int id){
		this.id = id;
	}
	
	public void setActivity(AbsFragmentActivity context){
		this.context = context;
	}
	
	/**
	 * A null or empty logo falls back to the user's schoolphone value as the source passed to
	 * UIUtility.getbitmap.
	 */
	public void setLogo(String logo){
		if (TextUtils.isEmpty(logo))
			this.logo = JCBApplication.user.schoolphone;
		else
			this.logo = logo;
	}

	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (context != null)
					context.finish();
				Toast.makeText(getActivity(), "提交成功！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), "提交失败，" + (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					ivHead.setImageBitmap(bitmap);
				}
				break;
			}
			// Runs after every message, including the logo message that no progress dialog
			// preceded.
			context.removeProgressDialog();
		}

	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_school_add_comment, container, false);
		ivHead = (ImageView) content.findViewById(R.id.ivHead);
		tvTeach = (TextView) content.findViewById(R.id.tvTeach);
		tvSvc = (TextView) content.findViewById(R.id.tvSvc);
		tvPlace = (TextView) content.findViewById(R.id.tvPlace);
		tvFee = (TextView) content.findViewById(R.id.tvFee);
		ivSvc[0] = (ImageView) content.findViewById(R.id.ivSvcStar1);
		ivSvc[1] = (ImageView) content.findViewById(R.id.ivSvcStar2);
		ivSvc[2] = (ImageView) content.findViewById(R.id.ivSvcStar3);
		ivSvc[3] = (ImageView) content.findViewById(R.id.ivSvcStar4);
		ivSvc[4] = (ImageView) content.findViewById(R.id.ivSvcStar5);
		ivTeach[0] = (ImageView) content.findViewById(R.id.ivTeachStar1);
		ivTeach[1] = (ImageView) content.findViewById(R.id.ivTeachStar2);
		ivTeach[2] = (ImageView) content.findViewById(R.id.ivTeachStar3);
		ivTeach[3] = (ImageView) content.findViewById(R.id.ivTeachStar4);
		ivTeach[4] = (ImageView) content.findViewById(R.id.ivTeachStar5);
		ivPlace[0] = (ImageView) content.findViewById(R.id.ivPlaceStar1);
		ivPlace[1] = (ImageView) content.findViewById(R.id.ivPlaceStar2);
		ivPlace[2] = (ImageView) content.findViewById(R.id.ivPlaceStar3);
		ivPlace[3] = (ImageView) content.findViewById(R.id.ivPlaceStar4);
		ivPlace[4] = (ImageView) content.findViewById(R.id.ivPlaceStar5);
		ivFee[0] = (ImageView) content.findViewById(R.id.ivFeeStar1);
		ivFee[1] = (ImageView) content.findViewById(R.id.ivFeeStar2);
		ivFee[2] = (ImageView) content.findViewById(R.id.ivFeeStar3);
		ivFee[3] = (ImageView) content.findViewById(R.id.ivFeeStar4);
		ivFee[4] = (ImageView) content.findViewById(R.id.ivFeeStar5);
		etContent = (EditText) content.findViewById(R.id.etContent);
		btnCommit = (Button) content.findViewById(R.id.btnCommit);
		// Only empty text blocks submission; the scores are not checked, so unrated criteria are
		// sent as 0.
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String str = etContent.getText().toString();
				if (str.equals("")) {
					Toast.makeText(getActivity(), "点评内容不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					context.showProgressDialog("正在提交…");
					Business.addSchoolComment(handler, JCBApplication.user.userid, id, 
							scores[0], scores[1], scores[2], scores[3], 
							str);
				}
			}
		});
		// Listener type 1..4 selects scores[type-1] and the matching star row.
		for (int i = 0; i < 5; i++) {
			ivSvc[i].setOnClickListener(new OnStarClickListener(1, i));
			ivTeach[i].setOnClickListener(new OnStarClickListener(2, i));
			ivPlace[i].setOnClickListener(new OnStarClickListener(3, i));
			ivFee[i].setOnClickListener(new OnStarClickListener(4, i));
		}
		// Resets the ratings whenever the view is rebuilt, because the fragment instance and its
		// scores array can outlive the view.
		for (int i = 0; i < 4; i++)
			scores[i] = 0;
		
		tvScore = (TextView)content.findViewById(R.id.tvScore);
		tvCount = (TextView)content.findViewById(R.id.tvCount);
		 tvSchool = (TextView)content.findViewById(R.id.tvSchool);
		 tvPhone = (TextView)content.findViewById(R.id.tvPhone);
		 tvAddr = (TextView)content.findViewById(R.id.tvAddr);
		 tvSchool.setText(JCBApplication.user.schoolname);
		 tvPhone.setText(JCBApplication.user.schoolphone);
		 tvAddr.setText(JCBApplication.user.schooladdress);
		lv = (XListView) content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
		
		lst = new ArrayList<HashMap<String, String>>();
		listItemAdapter = new CommentListItemAdapter(R.layout.list_item_comment, getActivity(), lst);
		lv.setAdapter(listItemAdapter);
		// Starts the logo load, which reads the logo field as it stands at this point.
		updateHead();
		return content;
	}

	private void updateHead() {
		// The fetch runs on a new thread and posts the rounded bitmap as what 5, so ivHead is only
		// changed inside the Handler; any exception drops the image without a message.
		new Thread() {
			public void run() {
				try {
					Bitmap bm = UIUtility.getbitmap(logo);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = UIUtility.toRoundBitmap(bm);
					handler.sendMessage(msg);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * Example: type 3, index 2 sets scores[2] to 3, sets the place text to the third label, fills
	 * stars 0..2 of ivPlace and empties stars 3 and 4.
	 */
	class OnStarClickListener implements View.OnClickListener {
		private int type;
		private int index;

		public OnStarClickListener(int type, int index) {
			this.type = type;
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			// Defaults to the service row; each of the four cases replaces it with its own row
			// before the fill loops below run.
			ImageView[] iv = ivSvc;
			switch (type) {
			case 1:
				scores[0] = index + 1;
				iv = ivSvc;
				switch (index) {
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
			case 2:
				scores[1] = index + 1;
				iv = ivTeach;
				switch (index) {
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
			case 3:
				scores[2] = index + 1;
				iv = ivPlace;
				switch (index) {
				case 0:
					tvPlace.setText("环境极差");
					break;
				case 1:
					tvPlace.setText("环境差");
					break;
				case 2:
					tvPlace.setText("环境一般");
					break;
				case 3:
					tvPlace.setText("环境优雅");
					break;
				case 4:
					tvPlace.setText("五星级享受");
					break;
				}
				break;
			case 4:
				scores[3] = index + 1;
				iv = ivFee;
				switch (index) {
				case 0:
					tvFee.setText("收费太高");
					break;
				case 1:
					tvFee.setText("收费比较高");
					break;
				case 2:
					tvFee.setText("收费一般");
					break;
				case 3:
					tvFee.setText("收费便宜");
					break;
				case 4:
					tvFee.setText("超级性价比");
					break;
				}
				break;
			}	
			// Both loops run on every click, so choosing a lower star after a higher one clears
			// the stars above it.
			for (int i = 0; i <= index; i++)
				iv[i].setImageResource(R.drawable.ico_star_1);
			for (int i = index + 1; i < 5; i++)
				iv[i].setImageResource(R.drawable.ico_star_0);
		}
	}
	
	/**
	 * Reloads the score and the first comment page on each resume, so a new comment shows up when
	 * returning to this screen.
	 */
	public void onResume() {
		super.onResume();
		loadScore();
		loadComment(1);
	}

	public void onPause() {
		super.onPause();

	}
	
	@SuppressLint("HandlerLeak")
	private Handler scoreHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled; other results leave the score text as it was.
			switch (msg.what) {
			case 1:
				setScore((HashMap<String, Object>) msg.obj);
				break;
			}
		}
	};

	private void loadScore() {
		Business.getSchoolScore(scoreHandler, id);
	}

	/**
	 * The casts need "score" to be a Double and "count" an Integer. The score is divided by 4 and
	 * shown with one decimal, e.g. 18.0 gives "4.5".
	 */
	private void setScore(HashMap<String, Object> obj) {
		DecimalFormat df = new DecimalFormat("0.0");
		String str = df.format(((Double) obj.get("score")).doubleValue() / 4);
		tvScore.setText("大众评分：" + str + "分");
		tvCount.setText("（已有" + ((Integer) obj.get("count")).toString() + "人参与评论）");
	}
		
	@SuppressLint("HandlerLeak")
	private Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the page number of the delivered list, which setComment then reads
			// through curPage.
			curPage = msg.what;
			setComment((ArrayList<HashMap<String, String>>) msg.obj);
			// Both indicators are stopped on every result, whether it came from a refresh or from
			// load more.
			lv.stopRefresh();
			lv.stopLoadMore();
		}
	};

	private void loadComment(int page) {
		Business.getSchoolComment(listHandler, id, page);
	}

	/**
	 * Page 1 replaces the list and any later page is appended; e.g. a refresh clears it and loads
	 * page 1, then load more appends page 2.
	 */
	private void setComment(ArrayList<HashMap<String, String>> obj) {
		if (curPage == 1)
			lst.clear();
		lst.addAll(obj);
		listItemAdapter.notifyDataSetChanged();
		// Recomputes the list view's height from its rows after each change, so all loaded
		// comments take up space in the layout.
		ListUtility.setListViewHeightBasedOnChildren(lv);
	}
	
	@Override
	public void onRefresh() {
		loadComment(1);	
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last one delivered; before any page arrives curPage is 0, so
		// this requests page 1.
		loadComment(curPage + 1);			
	}
}
