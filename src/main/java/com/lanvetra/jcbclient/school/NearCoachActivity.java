/*
 * Shows a paged, pull-to-refresh list of coaches near the user. onCreate reads province, city and
 * area from shared preferences. initWidget binds the list and copies the current location, and
 * loadCoach then requests page 1 through Business.getNearCoachList with coachHandler as the reply
 * target. coachHandler either appends the converted rows via setCoachData or clears the list and
 * shows the error text. The isLoading flag is set before every request and cleared only in
 * coachHandler, so at most one request from loadCoach, onRefresh or onLoadMore is outstanding at a
 * time.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class NearCoachActivity extends AbActivity implements AbOnListViewListener{

	private AbPullListView lv_fj_coach;//附近教练list
	private TextView tvTitle;
	private CoachNearListItemAdapter coachAdapter;
	private String province = "";
	private String city = "";
	private String area = "";
	
	/**
	 * Backing list shared with coachAdapter; every change here must be followed by
	 * notifyDataSetChanged so the list view stays consistent.
	 */
	private ArrayList<HashMap<String, Object>> coachLst = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stay 0 until initWidget copies MyLocation, which happens before loadCoach, so the first
	 * request already carries the real position.
	 */
	public double myLat = 0d;
	public double myLng = 0d;

	/**
	 * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
	 * advances it.
	 */
	private int pageindex = 1;
	private final int pagesize = 10;
	private boolean isLoading = false;
	@SuppressLint("HandlerLeak")
	private Handler coachHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A positive what carries a list of raw coach maps; anything else carries an error
			// string, and that path empties all rows, including rows from earlier pages.
			if(msg.what>0){
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>)msg.obj;
				setCoachData(l);
			}else{
				String obj = (String) msg.obj;
				coachLst.clear();
				coachAdapter.notifyDataSetChanged();
				Toast.makeText(NearCoachActivity.this, obj, Toast.LENGTH_SHORT).show();
			}
			// Both indicators are stopped whatever started the request, and isLoading is cleared
			// last; without it no later refresh or load-more would be sent.
			lv_fj_coach.stopLoadMore();
			lv_fj_coach.stopRefresh();
			isLoading = false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_coach);
		
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("附近的教练");
		province = (String)SharedPreferencesUtils.getParam(this, "province", "");
		city = (String)SharedPreferencesUtils.getParam(this, "city", "");
		area = (String)SharedPreferencesUtils.getParam(this, "area", "");
		// 初始化
		initWidget();
		loadCoach();
	}
	private void initWidget() {

		lv_fj_coach=(AbPullListView)findViewById(R.id.lv_fj_coach);
		lv_fj_coach.setAbOnListViewListener(this);

		
		
		coachAdapter = new CoachNearListItemAdapter(this, coachLst);
		lv_fj_coach.setAdapter(coachAdapter);
		lv_fj_coach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 进入展示界面
				 */
				Intent intent = new Intent(NearCoachActivity.this, ShowActivity.class);
				// The pull list puts a header at row 0, so tapping row 1 reads coachLst index 0.
				position--; // 列表头占第 0 行
				intent.putExtra("ishezuo", (String)coachLst.get(position).get("ishezuo"));
				intent.putExtra("title", (String)coachLst.get(position).get("title"));
				intent.putExtra("id", (Integer)coachLst.get(position).get("id"));
				intent.putExtra("schoolage", String.valueOf(coachLst.get(position).get("schoolage")));
				intent.putExtra("nowcount", String.valueOf(coachLst.get(position).get("nowcount")));
				intent.putExtra("usercount", String.valueOf(coachLst.get(position).get("usercount")));
				intent.putExtra("perpass", String.valueOf(coachLst.get(position).get("perpass")));
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_INTRO);
				startActivity(intent);
			}
		});
		
		myLat = MyLocation.latitude;
		myLng = MyLocation.longitude;
	}
	/**
	 * 给教练列表填写数据
	 */
	private void setCoachData(ArrayList<HashMap<String, Object>> l){

		for(int i=0;i<l.size();i++){
			//先写好图片路径
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			
			// Score arrives as a string; the Float is kept in scoreNum and shown with one decimal,
			// e.g. "4.56" displays as 4.6.
			Float db = Float.valueOf((String)l.get(i).get("score")); 
			DecimalFormat df = new DecimalFormat("0.0");  
			String sc = "人气:"+l.get(i).get("visit")+"\t\t评分:"+df.format(db);
			map.put("scoreNum", db);
			map.put("score", sc);
			
			map.put("jialing", "驾龄："+l.get(i).get("jialing")+"年");
			// A price below 0.001, in practice zero, is shown as negotiable; otherwise the raw
			// price string gets a yuan sign.
			if(Float.valueOf((String)l.get(i).get("price")) <0.001)
				map.put("price", "面议");
			else
				map.put("price", "￥"+l.get(i).get("price"));
			map.put("id", l.get(i).get("id"));
			map.put("school", l.get(i).get("school"));
			map.put("ishezuo", l.get(i).get("ishezuo"));
			map.put("nowcount", l.get(i).get("nowcount"));
			map.put("usercount", l.get(i).get("usercount"));
			map.put("schoolage", l.get(i).get("schoolage"));
			map.put("perpass", l.get(i).get("perpass"));
			
			// 距离，单位公里
			LatLng ll1 = new LatLng(Double.valueOf((String)l.get(i).get("lat")), Double.valueOf((String)l.get(i).get("lng")));
			LatLng ll2 = new LatLng(myLat, myLng);
			double dis = DistanceUtil.getDistance(ll1, ll2)/1000;
			map.put("distance", new DecimalFormat("0.00").format(dis));
			
			map.put("logintime", l.get(i).get("logintime"));
			// Rows are appended, so pages accumulate; onRefresh clears the list before requesting
			// page 1 again.
			coachLst.add(map);
		}
		coachAdapter.notifyDataSetChanged();
	}
	private void loadCoach() {
		// Ignored while a request is in flight; coachHandler releases the flag.
		if (!isLoading) {
			isLoading = true;
			// 获取附近所有教练
			Business.getNearCoachList(coachHandler, String.valueOf(pageindex), "10", province, city, area, String.valueOf(myLng), String.valueOf(myLat));
		}
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	/**
	 * 加载更多数据
	 */

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			// 获取下一页教练
			pageindex += 1;
			Business.getNearCoachList(coachHandler, String.valueOf(pageindex), "10", province, city, area, String.valueOf(myLng), String.valueOf(myLat));
		}
	}
	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		if (!isLoading) {
			isLoading = true;
			pageindex=1;
			// Cleared before the request so the refreshed first page does not get appended after
			// the old rows.
			coachLst.clear();
			coachAdapter.notifyDataSetChanged();
			// 获取第一页的数据
			Business.getNearCoachList(coachHandler, String.valueOf(pageindex), "10", province, city, area, String.valueOf(myLng), String.valueOf(myLat));
		}
	}
	
}
