/*
 * Shows one coach's detail page and lets the user follow the coach, book lessons, read comments or
 * dial the coach. The host must call setId before the view is created, because onCreateView sends
 * that id to Business.getCoachDetail while a progress dialog is shown. The reply reaches handler,
 * which passes the map to setData. setData fills the header, stars, price, intro and phone, then
 * setComment shows at most three comments. The follow icon calls Business.attention, and
 * cancelHandler flips isattention when that call succeeds. The click handlers read the fields
 * logo, id, coach and the intent counts, so they pass whatever these hold at click time.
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

/**************************************
 * @beief 教练简介Fragment
 **************************************/
public class CoachPartnerIntroFragment extends MyBaseFragment {

	private ArrayList<HashMap<String, String>> lst = null;
	private MyListView lv = null;
	private AbsFragmentActivity activity = null;
	/**
	 * Stays 0 unless setId runs first. The detail request, the schedule intent and the comment
	 * intent all send this value.
	 */
	private int id = 0;
	private int schoolid = 0;
	private CircleImageView ivPic = null;
	private TextView tvTitle = null;
	private TextView tvScore = null;
	private TextView tvVisit = null;
	private TextView tvPrice = null;
	private TextView tvPhone = null;
	private TextView tvIntro = null;
	private ImageView[] ivStars = null;
	private String coach = "";
	private String logo = "";
	/**
	 * 0 means not followed and any other value means followed. setData sets it from the reply, and
	 * cancelHandler flips it after each successful follow or unfollow.
	 */
	private int isattention;
	private ImageView iv_gz;
	private TextView tv_rz,tv_jialing;
	private String nowcount;
	private String usercount;
	private String schoolage;
	private RelativeLayout rl_no_comment;
	public void setId(int i) {
		id = i;
	}

	public void setCoach(String n) {
		coach = n;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (AbsFragmentActivity) getActivity();
		View content = inflater.inflate(R.layout.fragment_coach_partner_intro,
				container, false);
		// These extras come from the host activity's intent, not from the detail reply. A missing
		// extra gives null, so the label below reads "教龄null".
		nowcount=getActivity().getIntent().getStringExtra("nowcount");
		usercount=getActivity().getIntent().getStringExtra("usercount");
		schoolage=getActivity().getIntent().getStringExtra("schoolage");
		
		iv_gz=(ImageView)content.findViewById(R.id.iv_gz);
		
		tv_rz=(TextView)content.findViewById(R.id.tv_rz);
		tv_jialing=(TextView)content.findViewById(R.id.tv_jialing);
		tv_jialing.setText("教龄"+schoolage);
		ivPic = (CircleImageView)content.findViewById(R.id.ivPic);
		tvTitle = (TextView)content.findViewById(R.id.tvTitle);
		tv_rz=(TextView)content.findViewById(R.id.tv_rz);
		tvScore = (TextView)content.findViewById(R.id.tvScore);
		tvVisit = (TextView)content.findViewById(R.id.tvVisit);
		tvPrice = (TextView)content.findViewById(R.id.tvPrice);
		tvPhone = (TextView)content.findViewById(R.id.tvPhone);
		tvIntro = (TextView)content.findViewById(R.id.tvIntro);
		
		ivStars = new ImageView[5];
		ivStars[0] = (ImageView)content.findViewById(R.id.ivStar1);
		ivStars[1] = (ImageView)content.findViewById(R.id.ivStar2);
		ivStars[2] = (ImageView)content.findViewById(R.id.ivStar3);
		ivStars[3] = (ImageView)content.findViewById(R.id.ivStar4);
		ivStars[4] = (ImageView)content.findViewById(R.id.ivStar5);
		
		rl_no_comment=(RelativeLayout)content.findViewById(R.id.rl_no_comment);
		// The intro starts collapsed at three lines, and rl_coach_more switches it between 3 and
		// 1000 lines.
		tvIntro.setMaxLines(3);
		content.findViewById(R.id.rl_coach_more).setOnClickListener(new View.OnClickListener(){

			@SuppressLint("NewApi") 
			@Override
			public void onClick(View arg0) {
				// Only an exact value of 3 counts as collapsed. Any other value collapses it back
				// to 3.
				if(tvIntro.getMaxLines()==3){
					tvIntro.setMaxLines(1000);
			    }
				else{
					tvIntro.setMaxLines(3);
				}
			}});
		
		
		Button btn = (Button)content.findViewById(R.id.btnBaoming);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CoachPartnerScheduleActivity.class);
				intent.putExtra("coachId", id);
				intent.putExtra("coach", coach);
				startActivity(intent);
			}
		});
		
		content.findViewById(R.id.rlComment).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {

				Intent intent =new Intent(getActivity(),ShowActivity.class);
				intent.putExtra("title", "教练点评（"+coach+"）");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_COMMENT);// 点评
				intent.putExtra("id", id);//教练ID	
				intent.putExtra("logo", logo);//教练LOGO	
				intent.putExtra("schoolage", schoolage);//教龄	
				intent.putExtra("nowcount", nowcount);//点评数量
				intent.putExtra("usercount", usercount);//参学人数
				startActivity(intent);
				
			}
		});
		
		
		
		tvPhone.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				// Strips the prefix that setData puts before the number. ACTION_DIAL only opens
				// the dialer with the number filled in and does not place the call.
				String num = tvPhone.getText().toString().replace("联系电话：", "");
				Uri uri=Uri.parse("tel:"+num);  
				Intent intent=new Intent(Intent.ACTION_DIAL, uri);  		
				CoachPartnerIntroFragment.this.startActivity(intent); 
				
			}
		});
		lv = (MyListView)content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		
		// Created once per view and reused by setComment, which clears it before each fill.
		lst = new ArrayList<HashMap<String, String>>();
		ListUtility.setListViewHeightBasedOnChildren(lv);
		
		// The handler removes this dialog for every reply, successful or not.
		activity.showProgressDialog();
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
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// Only what == 1 carries the detail map, and only a fragment still on its screen shows
        	// it. Other replies leave the views as laid out.
        	if (msg.what == 1 && getActivity() != null) {
        		HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
        		setData(map);
            }
        	activity.removeProgressDialog();
        }
    };
	/**
	 * The keys isattention, visit and schoolid must hold Integer, and score and price must hold
	 * Double. Unboxing a missing value throws, so the page is not filled.
	 */
	private void setData(final HashMap<String, Object> map) {

		logo = (String)map.get("logo");
		// A null or empty logo skips Picasso and leaves the layout's own picture. Otherwise the
		// picture shows a placeholder while loading and is cropped to 200x200.
		if (logo != null && logo.length() > 0) {
			Picasso.with(getContext()).load(logo)
	        .resize(200, 200)
	        .error(R.drawable.img_load_error)
	        .placeholder(R.drawable.default_img_head)
	        .centerCrop()
	        .into(ivPic);
		}
		isattention=(Integer) map.get("isattention");
		if (isattention == 0) {
			iv_gz.setImageResource(R.drawable.guan_zhu_btn);
		} else {
			iv_gz.setImageResource(R.drawable.guan_zhu_sel);			
		}
		iv_gz.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				if (!BusinessData.hasLogon()) {
					OkCancelDialog dlg = new OkCancelDialog(CoachPartnerIntroFragment.this.activity, new Runnable() {
						@Override
						public void run() {
							Intent intent=new Intent(CoachPartnerIntroFragment.this.activity,LoginActivity.class);
							startActivity(intent);
						}
					}, null);
					dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
					dlg.setButtonText("现在去登录", "算了");
					dlg.showDialog();
					
				} else {
					// Sends "add" when not followed and "cancel" when followed. The id comes from
					// the map this listener captured, which is the reply that built it.
					String s1 = (isattention == 0) ? "add" : "cancel";
					Business.attention(cancelHandler, s1, map.get("id") + "", BusinessData.getUserId() + "");
				
				}
				
			}
		});
		
		tvTitle.setText((String)map.get("name"));
		
		// Worked example: a score of 3.7 gives s = 3, so stars 0 to 2 are full and star 3 is half,
		// because 0.7 >= 0.01. A score of 4.0 gives four full stars. A score of 5.2 gives five
		// full stars and no half star, because the db < 5 test keeps ivStars[s] within indexes 0
		// to 4.
		double db = (Double)map.get("score");
		DecimalFormat df = new DecimalFormat("0.0");
		tvScore.setText("评分：" + df.format(db));
		int s = 0;
		if (db >=5) {
			s = 5;
		} else {
			// The cast truncates toward zero, so 3.99 gives 3.
			s = (int)(db / 1);
		}
		for (int i = 0; i < s; i++) {
			ivStars[i].setImageResource(R.drawable.orange_star);
		}

		if (db < 5 && (db - s) >= 0.01f) {
			ivStars[s].setImageResource(R.drawable.orange_star_half);
		}
		
		tvVisit.setText("人气：" + (Integer)map.get("visit"));
		// Any price below 0.001, including 0, shows the fixed text instead of an amount.
		if ((Double)map.get("price") < 0.001) {
			tvPrice.setText("面议");
		} else {
			tvPrice.setText("￥ " + (Double)map.get("price") + "元");
		}
		
		tvIntro.setText(Html.fromHtml((String)map.get("intro")));
		tvPhone.setText("联系电话：" + map.get("phone"));
		schoolid = (Integer)map.get("schoolid");
		// Writes to a shared static field, so any other code that reads it sees this coach's
		// school.
		BusinessData.MyOrderData.school = (String)map.get("school");
		ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>)map.get("list");

		setComment(data);
	}
	/**
	 * If there are more than three comments, only the first three are shown; for example, five
	 * comments show entries 0 to 2. One to three comments are shown in full. Null or empty input
	 * shows rl_no_comment over an empty list.
	 */
	private void setComment(ArrayList<HashMap<String, String>> data) {
		lst.clear();

		if (data != null && data.size() > 3) {
			rl_no_comment.setVisibility(View.GONE);
			for (int i = 0; i < 3; i++) {
				lst.add(data.get(i));
			}
		} else if(data != null && data.size() != 0){
			rl_no_comment.setVisibility(View.GONE);
			lst.addAll(data);
		}else {
			rl_no_comment.setVisibility(View.VISIBLE);
		}
		
		// A new adapter is built on each call. The list height is set again after the rows change.
		CommentListItemAdapter listItemAdapter = new CommentListItemAdapter(R.layout.list_item_comment, activity,lst);		
		lv.setAdapter(listItemAdapter);
		ListUtility.setListViewHeightBasedOnChildren(lv);
	}

	
	
	private Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive what means the follow call succeeded, so the state and icon flip. In
			// every case a non-null msg.obj is shown as the server's text.
			if (msg.what > 0) {
				if (isattention == 0) {
					isattention = 1;
					iv_gz.setImageResource(R.drawable.guan_zhu_sel);
				} else {
					isattention = 0;
					iv_gz.setImageResource(R.drawable.guan_zhu_btn);

				}
				String info = (String)msg.obj;
				if (info != null) {
					Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
				}
				
			} else {
				String info = (String)msg.obj;
				if (info != null) {
					Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
				}
			}
		};
	};

}
