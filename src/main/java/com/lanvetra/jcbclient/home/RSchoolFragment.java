/*
 * Shows the recommended driving schools for the user's saved region inside the home screen's tab
 * pager. onCreateView reads province, city and area; initWidget builds the list adapter and click
 * handling and then calls loadSchool, whose reply reaches schoolHandler. On success, setSchoolData
 * reshapes each raw row into the keys that the adapter and the click listener read; otherwise the
 * list is emptied. Distances use the coordinates held by homeActivity rather than a location
 * lookup of its own, so they appear only once that activity has a position.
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

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.school.SchoolListItemAdapter;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RSchoolFragment extends MyBaseFragment {
	private MyListView lv_tj_school;
	private View content;// View控件

	private TextView tv_more;

	// 我的地址信息
	private String province = "", city = "", area = "";
	// 驾校
	private ArrayList<HashMap<String, Object>> schoolLst = new ArrayList<HashMap<String, Object>>();

	// 适配器
	private SchoolListItemAdapter schoolAdapter;

	@SuppressLint("HandlerLeak")
	private Handler schoolHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A positive what carries the raw row list; otherwise the list is cleared. Either way
			// the adapter is refreshed afterwards.
			if (msg.what > 0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				setSchoolData(l);
			} else {
				String obj = (String) msg.obj;
				schoolLst.clear();
			}
			schoolAdapter.notifyDataSetChanged();
		};
	};

	private HomeActivity homeActivity;

	public RSchoolFragment() {
	}

	/**
	 * homeActivity is needed later: setSchoolData reads its myLat and myLng, and the more link
	 * calls its onTabSelected.
	 */
	public RSchoolFragment(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed when the no-argument constructor was used; this assumes the host activity is a
		// HomeActivity.
		if (homeActivity == null) {
			homeActivity = (HomeActivity) getActivity();
		}
		content = inflater
				.inflate(R.layout.fragment_rschool, container, false);
		// 获取地址
		province = (String) SharedPreferencesUtils.getParam(homeActivity, "province",
				"");
		city = (String) SharedPreferencesUtils.getParam(homeActivity, "city", "");
		area = (String) SharedPreferencesUtils.getParam(homeActivity, "area", "");

		initWidget();
		return content;
	}

	private void initWidget() {
		tv_more = (TextView) content.findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the home screen to tab index 1 instead of opening a separate screen.
				homeActivity.onTabSelected(1);
			}
		});
		lv_tj_school = (MyListView) content.findViewById(R.id.lv_tj_school);
		// 实例化适配器
		schoolAdapter = new SchoolListItemAdapter(homeActivity, schoolLst,
				R.layout.list_item_school, new String[] { "pic", "title",
						"ishezuo", "score", "price", "addr", "distance", "id" },

				new int[] { R.id.ivPic, R.id.tvTitle, R.id.tv_hz, R.id.tvScore,
						R.id.tvPrice, R.id.tvAddr, R.id.tvDistance }, getClass().getSimpleName());
		// The adapter is given key names and view ids in matching order, e.g. "pic" to ivPic and
		// "title" to tvTitle, so setSchoolData has to fill those keys.
		lv_tj_school.setAdapter(schoolAdapter);
		lv_tj_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 准备跳转
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				// latitude and longitude are cast to Double and isactivity to Integer.
				// setSchoolData copies these values unchanged from the raw rows, so the raw rows
				// must carry those types.
				intent.putExtra("ishezuo",
						(String) schoolLst.get(position).get("ishezuo"));
				intent.putExtra("title", (String) schoolLst.get(position)
						.get("title"));
				intent.putExtra("id",
						(Integer) schoolLst.get(position).get("id"));
				intent.putExtra("latitude", (Double) schoolLst.get(position)
						.get("latitude"));
				intent.putExtra("longitude", (Double) schoolLst.get(position)
						.get("longitude"));
				intent.putExtra("isactivity", (Integer) schoolLst.get(position)
						.get("isactivity"));
				intent.putExtra("activityprice",
						(String) schoolLst.get(position).get("activityprice"));
				intent.putExtra("content", 4);
				startActivity(intent);
			}
		});
		// 加载驾校数据
		loadSchool();

	}

	/**
	 * 设置驾校数据
	 * 
	 * @param list
	 */
	private void setSchoolData(ArrayList<HashMap<String, Object>> list) {
		schoolLst.clear();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", list.get(i).get("logo"));
			map.put("title", list.get(i).get("name"));

			// The score is kept as a number under score. The popularity text with its 评分 label,
			// but no score value, goes under renqi.
			float db = Float.valueOf((String) list.get(i).get("score"));
			new DecimalFormat("0.0");
			map.put("score", db);
			String renqi = "人气:" + list.get(i).get("visit") + "\t\t评分:";
			map.put("renqi", renqi);
			// Below 0.001 the price shows 面议; otherwise it shows ￥ followed by the raw price text,
			// e.g. "98" becomes "￥98".
			if (Float.valueOf((String) list.get(i).get("price")) < 0.001) {
				map.put("price", "面议");
			} else {
				map.put("price", "￥" + list.get(i).get("price"));
			}
			map.put("addr", list.get(i).get("addr"));

			map.put("latitude", list.get(i).get("lat"));

			map.put("longitude", list.get(i).get("lng"));

			// Distance is added only when the home activity holds a latitude above 0.1; with the
			// default 0 the row gets no distance key. The row's lat and lng must be Doubles here.
			// For example, 2500 m becomes "2.50km".
			if (homeActivity.myLat > 0.1) {
				LatLng ll1 = new LatLng(
						(Double) list.get(i).get("lat"),
						(Double) list.get(i).get("lng"));
				LatLng ll2 = new LatLng(homeActivity.myLat, homeActivity.myLng);
				double dis = DistanceUtil.getDistance(ll1, ll2) / 1000;
				DecimalFormat df2 = new DecimalFormat("0.00");
				map.put("distance", df2.format(dis) + "km");
			}
			map.put("id", list.get(i).get("id"));
			map.put("v", list.get(i).get("v"));
			map.put("tag", list.get(i).get("tag"));
			map.put("ishezuo", list.get(i).get("ishezuo"));
			
			map.put("isactivity", list.get(i).get("isactivity"));
			map.put("activityprice", list.get(i).get("activityprice"));
			schoolLst.add(map);
		}
		schoolAdapter.notifyDataSetChanged();
	}

	private void loadSchool() {
		Business.getTJSchoolList(schoolHandler, province, city, area);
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
