/*
 * Shows a driving school's rating summary and its comment list, and guards the button that opens
 * the add-comment screen. On every resume it asks Business for the score and the comments, passing
 * the school id from setId and one of two Handlers. The score handler fills four five-star rows
 * and an average score. The list handler copies the returned rows into the list the adapter
 * already holds. The button checks login and, for login type 0, three more conditions before
 * starting ShowActivity.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class SchoolCommentFragment extends MyBaseFragment{
	private TextView tvCount;
	private TextView tvScore;
	private ImageView[] ivStars1,ivStars2,ivStars3,ivStars4;
	private Button btn;
	
	/**
	 * The same list instance is handed to the adapter, so setComment changes it in place rather
	 * than replacing it.
	 */
	private ArrayList<HashMap<String, String>> lst=null;
	private MyListView lv=null;
	private CommentListItemAdapter listItemAdapter=null;
	/**
	 * Stays 0 until setId is called; both loads in onResume and the membership check on the button
	 * read it.
	 */
	private int id=0;
	public void setId(int id){
		this.id=id;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; obj must be a HashMap holding the keys setScore reads.
			switch (msg.what) {
			case 1://score loaded
				setScore((HashMap<String, Object>)msg.obj);
				break;
			}
		}};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content=inflater.inflate(R.layout.fragment_school_comment, container, false);
		
		tvScore=(TextView)content.findViewById(R.id.tvScore);
		tvCount=(TextView)content.findViewById(R.id.tvCount);
		
		initStars(content);
		
		lv = (MyListView) content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		lst = new ArrayList<HashMap<String, String>>();
		listItemAdapter=new CommentListItemAdapter(R.layout.list_item_comment, getActivity(), lst);
		lv.setAdapter(listItemAdapter);
		// The list is sized here while still empty; setComment sizes it again once rows arrive.
		ListUtility.setListViewHeightBasedOnChildren(lv);
		
		btn=(Button)content.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When not logged in, the dialog's OK action opens LoginActivity; the cancel
				// action is passed as null.
				if (!BusinessData.hasLogon()) {
					OkCancelDialog dlg=new OkCancelDialog(getActivity(), new Runnable() {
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
					return;
				}
				// Only login type 0 goes through the three checks below, in this order; other
				// types go straight to ShowActivity. Each refusal shows a dialog with no OK action
				// and returns.
				if(BusinessData.getLoginType()==0){
					// Blocks while the next-subject text contains "1" or "一" anywhere.
					if (BusinessData.getNextSbj().contains("1")||BusinessData.getNextSbj().contains("一")) {
						OkCancelDialog dlg = new OkCancelDialog(getActivity(),
								null, null);
						dlg.setMsg("您还没有通过科目一考试哦\n请通过后再点评");
						dlg.setButtonText("确定", "取消");
						dlg.showDialog();
						return;
					}
					// The user's own school must equal the id this fragment shows.
					if(BusinessData.getMySchoolId()!=id){
						OkCancelDialog dlg=new OkCancelDialog(getActivity(), null, null);
						dlg.setMsg("您不是该驾校的学员，不能参与点评");
						dlg.setButtonText("确定", "取消");
						dlg.showDialog();
						return;
					}
					// A bind status of 3 blocks commenting.
					if(BusinessData.getBindStatus()==3){
						OkCancelDialog dlg=new OkCancelDialog(getActivity(), null, null);
						dlg.setMsg("您的绑定还在审核中，不能参与点评");
						dlg.setButtonText("确定", "取消");
						dlg.showDialog();
						return;
					}
				}
				
				Intent intent=new Intent(getActivity(), ShowActivity.class);
				intent.putExtra("title", "添加点评");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_ADD_SCHOOL_COMMENT);
				intent.putExtra("id", id);
				// The logo is forwarded from the hosting activity's intent, so it is null if that
				// intent has none.
				intent.putExtra("logo", getActivity().getIntent().getStringExtra("logo"));
				startActivity(intent);
			}
		});
		
		return content;
	}
	
	private void initStars(View content) {
		ivStars1=new ImageView[5];
		ivStars1[0]=(ImageView)content.findViewById(R.id.ivStar11);
		ivStars1[1]=(ImageView)content.findViewById(R.id.ivStar12);
		ivStars1[2]=(ImageView)content.findViewById(R.id.ivStar13);
		ivStars1[3]=(ImageView)content.findViewById(R.id.ivStar14);
		ivStars1[4]=(ImageView)content.findViewById(R.id.ivStar15);
		
		ivStars2=new ImageView[5];
		ivStars2[0]=(ImageView)content.findViewById(R.id.ivStar21);
		ivStars2[1]=(ImageView)content.findViewById(R.id.ivStar22);
		ivStars2[2]=(ImageView)content.findViewById(R.id.ivStar23);
		ivStars2[3]=(ImageView)content.findViewById(R.id.ivStar24);
		ivStars2[4]=(ImageView)content.findViewById(R.id.ivStar25);
		
		ivStars3=new ImageView[5];
		ivStars3[0]=(ImageView)content.findViewById(R.id.ivStar31);
		ivStars3[1]=(ImageView)content.findViewById(R.id.ivStar32);
		ivStars3[2]=(ImageView)content.findViewById(R.id.ivStar33);
		ivStars3[3]=(ImageView)content.findViewById(R.id.ivStar34);
		ivStars3[4]=(ImageView)content.findViewById(R.id.ivStar35);
		
		ivStars4=new ImageView[5];
		ivStars4[0]=(ImageView)content.findViewById(R.id.ivStar41);
		ivStars4[1]=(ImageView)content.findViewById(R.id.ivStar42);
		ivStars4[2]=(ImageView)content.findViewById(R.id.ivStar43);
		ivStars4[3]=(ImageView)content.findViewById(R.id.ivStar44);
		ivStars4[4]=(ImageView)content.findViewById(R.id.ivStar45);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler listHandler=new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg)
		{
			setComment((ArrayList<HashMap<String, String>>)msg.obj);
		}};

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the screen after returning from ShowActivity or
		// LoginActivity.
		loadScore();
		loadComment();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void loadScore() {
		Business.getSchoolScore(handler, id);
	}
	
	/**
	 * Each of the four sub-scores fills whole stars and at most one half star in its own row, and
	 * the sums of those sub-scores feed the average.
	 */
	private void setScore(HashMap<String, Object> data) {
		Double all=0.0;
		DecimalFormat df=new DecimalFormat("0.0");
		// "score" and the four sub-score keys must be Double and "count" must be Integer; a
		// missing key throws when unboxed.
		double db=(Double)data.get("score");
		String val=df.format(db);
		tvCount.setText(((Integer)data.get("count")).toString()+"人评价");
		
		db=(Double)data.get("fuwu");
		int s1;
		
		// Example: db = 3.4 gives s1 = 3, so stars 0 to 2 turn full and star 3 turns half because
		// 0.4 >= 0.01. Values of 5 or more fill all five stars with no half star. A value of 3.005
		// gets no half star.
		if(db>=5)
			s1=5;
		else
			s1=(int) (db/1);
		for(int i=0;i<s1;i++){
			ivStars1[i].setImageResource(R.drawable.orange_star);
		}
		if(db<5&&db-s1>=0.01f){
			ivStars1[s1].setImageResource(R.drawable.orange_star_half);
		}
		all+=db;
		
		// "jiaoxue" fills ivStars3 and "changdi" fills ivStars2, so the row arrays are not used in
		// the order the keys are read.
		db=(Double)data.get("jiaoxue");
		if(db>=5)
			s1=5;
		else
			s1=(int) (db/1);
		for(int i=0;i<s1;i++){
			ivStars3[i].setImageResource(R.drawable.orange_star);
		}
		if(db<5&&db-s1>=0.01f){
			ivStars3[s1].setImageResource(R.drawable.orange_star_half);
		}
		all+=db;

		db=(Double)data.get("changdi");
		if(db>=5)
			s1=5;
		else
			s1=(int) (db/1);
		for(int i=0;i<s1;i++){
			ivStars2[i].setImageResource(R.drawable.orange_star);
		}
		if(db<5&&db-s1>=0.01f){
			ivStars2[s1].setImageResource(R.drawable.orange_star_half);
		}
		all+=db;

		db=(Double)data.get("shoufei");
		if(db>=5)
			s1=5;
		else
			s1=(int) (db/1);
		for(int i=0;i<s1;i++){
			ivStars4[i].setImageResource(R.drawable.orange_star);
		}
		if(db<5&&db-s1>=0.01f){
			ivStars4[s1].setImageResource(R.drawable.orange_star_half);
		}
		
		all+=db;
		// The shown score is the mean of the four sub-scores. For example, 4.0, 3.5, 4.5 and 3.0
		// give 3.75, which the default half-even rounding formats as "3.8".
		String str=df.format(all/4);
		tvScore.setText(str);
	}
	
	private void loadComment() {
		Business.getSchoolComment(listHandler, id,1);
	}
	
	private void setComment(ArrayList<HashMap<String, String>> data) {
		// The list is cleared and refilled in place so the adapter, which holds this same list,
		// sees the new rows on notify.
		lst.clear();
		lst.addAll(data);
		Log.d("DBG", "comment = " + lst.size());
		listItemAdapter.notifyDataSetChanged();
		// The list is sized again after each change so its height follows the new row count.
		ListUtility.setListViewHeightBasedOnChildren(lv);
	}
}
