/*
 * Shows a short list of recommended coaches for the user's saved region, and opens a coach's intro
 * page when a row is tapped. onCreateView reads province, city and area from shared preferences,
 * each defaulting to empty. initWidget then wires up the views and calls loadCoach, whose reply
 * arrives in coachHandler. A positive what carries the server's coach maps, which setCoachData
 * reshapes into display maps in coachLst; any other what empties the list. The "more" link asks
 * HomeActivity to switch to tab 2.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.school.CoachListItemAdapter;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐教练
 */

public class RCoachFragment extends MyBaseFragment {
	
	private View content;
	private TextView tv_more;
	
	/*---------教练-------------*/
	private MyListView  lv_tj_coach;
	private CoachListItemAdapter coachAdapter;
	
	private String province = "";
	private String city = "";
	private String area = "";

	private ArrayList<HashMap<String, Object>> coachLst = new ArrayList<HashMap<String, Object>>();
	/**
	 * This host is used for preferences, the adapter and tab switching, so it must be set before
	 * initWidget runs.
	 */
	private HomeActivity homeActivity;
	@SuppressLint("HandlerLeak")
	private Handler coachHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				setCoachData(l);
			} else {
				String obj = (String) msg.obj;
				coachLst.clear();
				coachAdapter.notifyDataSetChanged();
			}

		}
	};
	
	public RCoachFragment(){
	}

	public RCoachFragment(HomeActivity homeActivity){
		this.homeActivity = homeActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-argument constructor leaves this field null, so the hosting activity is used
		// instead. That activity must be a HomeActivity, or the cast fails.
		if (homeActivity == null) {
			homeActivity = (HomeActivity) getActivity();
		}
		content = inflater.inflate(R.layout.fragment_rcocah, container, false);
		// The three region values are read before initWidget, because loadCoach runs at the end of
		// initWidget and sends them with the request.
		province = (String) SharedPreferencesUtils.getParam(homeActivity,
				"province", "");
		city = (String) SharedPreferencesUtils.getParam(homeActivity,
				"city", "");
		area = (String) SharedPreferencesUtils.getParam(homeActivity,
				"area", "");
		initWidget();
		return content;
	}
	
	private void initWidget() {
		tv_more = (TextView)content.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				homeActivity.onTabSelected(2);
			}
		});
		
		lv_tj_coach = (MyListView)content.findViewById(R.id.lv_tj_coach);
		
		// Keys and view IDs are paired by position. setCoachData also stores keys that only the
		// click handler below reads.
		coachAdapter = new CoachListItemAdapter(homeActivity,
				coachLst, R.layout.list_item_coach,
				// 对应HashMap的键
				new String[] { "pic", "title", "score", "price",
						"jialing", "id" },
				// ImageItem的XML文件里面的一个ImageView,四个TextView ID
				new int[] { R.id.ivPic, R.id.tvTitle, R.id.tvScore,
						R.id.tvPrice, R.id.tvJialing }, getClass().getSimpleName());
		lv_tj_coach.setAdapter(coachAdapter);

		lv_tj_coach.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				intent.putExtra("ishezuo",
						(String) coachLst.get(position).get("ishezuo"));
				intent.putExtra("title",
						(String) coachLst.get(position).get("title"));
				// setCoachData copies "id" unchanged, so the server map must hold it as an
				// Integer.
				intent.putExtra("id",
						(Integer) coachLst.get(position).get("id"));
				// String.valueOf turns a missing value into the text "null" instead of throwing.
				intent.putExtra("schoolage",
						String.valueOf(coachLst.get(position).get("schoolage")));
				intent.putExtra("nowcount",
						String.valueOf(coachLst.get(position).get("nowcount")));

				intent.putExtra("usercount",
						String.valueOf(coachLst.get(position).get("usercount")));

				intent.putExtra("perpass",
						String.valueOf(coachLst.get(position).get("perpass")));

				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_INTRO);
				startActivity(intent);

			}
		});

		loadCoach();
		
	}
	
	private void setCoachData(ArrayList<HashMap<String, Object>> l) {

		coachLst.clear();
		for (int i = 0; i < l.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			// Score and price arrive as strings, and a value that isn't a number makes
			// Float.valueOf throw a NumberFormatException. For example, visit 120 with score
			// "4.66" gives "人气:120\t\t评分:4.7".
			Float db = Float.valueOf((String) l.get(i).get("score"));
			DecimalFormat df = new DecimalFormat("0.0");

			String sc = "人气:" + l.get(i).get("visit") + "\t\t评分:"
					+ df.format(db);
			map.put("scoreNum", db);
			map.put("score", sc);
			map.put("jialing", "驾龄：" + l.get(i).get("jialing") + "年");
			// Prices below 0.001, such as "0", show as 面议. Any other price is shown as the raw
			// string with a prefix, so "3500" becomes "￥3500".
			if (Float.valueOf((String) l.get(i).get("price")) < 0.001)
				map.put("price", "面议");
			else
				map.put("price", "￥" + l.get(i).get("price"));
			map.put("id", l.get(i).get("id"));
			map.put("school", l.get(i).get("school"));

			map.put("ishezuo", l.get(i).get("ishezuo"));
			map.put("nowcount", l.get(i).get("nowcount"));
			map.put("usercount", l.get(i).get("usercount"));
			map.put("schoolage", l.get(i).get("schoolage"));
			map.put("perpass", l.get(i).get("perpass"));
			coachLst.add(map);
		}
		// The adapter is notified once, after the whole list has been rebuilt.
		coachAdapter.notifyDataSetChanged();

	}
	
	private void loadCoach() {

		Business.getTJCoachList(coachHandler, province, city, area);

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
