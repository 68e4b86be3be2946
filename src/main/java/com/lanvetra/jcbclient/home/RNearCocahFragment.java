/*
 * Shows a short list of coaches near the user inside the home screen's tab pager. onCreateView
 * reads the saved province, city and area, then initWidget wires the views and starts MyLocation
 * with handler. When handler's case 1 receives a String[] of latitude and longitude, it stores
 * them and calls loadCoach. The request's reply goes to coachHandler, which either reshapes the
 * rows through setCoachData or empties the list. coachLst is shared by the adapter and the item
 * click listener, so a clicked position indexes straight into the reshaped rows.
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
import com.lanvetra.jcbclient.school.CoachNearListItemAdapter;
import com.lanvetra.jcbclient.school.NearCoachActivity;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RNearCocahFragment extends MyBaseFragment {
	private MyListView lv_fj_coach;
	private View content;
	private TextView tv_more;
	// 我的地址信息
	private String province = "", city = "", area = "";
	// 附近教练
	private ArrayList<HashMap<String, Object>> coachLst = new ArrayList<HashMap<String, Object>>();
	// 适配器
	private CoachNearListItemAdapter coachAdapter;
	@SuppressLint("HandlerLeak")
	private Handler coachHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A positive what carries the raw row list. Any other what clears coachLst and
			// refreshes the adapter, so stale coaches disappear from the screen.
			if (msg.what > 0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				setCoachData(l);
			} else {
				String obj = (String) msg.obj;
				coachLst.clear();
				coachAdapter.notifyDataSetChanged();
			}
		};
	};

	private HomeActivity homeActivity;

	/**
	 * Used when the home activity builds its tabs. With the no-argument constructor below,
	 * homeActivity stays null until onCreateView fills it in.
	 */
	public RNearCocahFragment(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	public RNearCocahFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_rnearcoach, container,
				false);
		// Falls back to the hosting activity when the no-argument constructor was used; the cast
		// assumes the host is a HomeActivity.
		if (homeActivity == null) {
			homeActivity = (HomeActivity) getActivity();
		}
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
				homeActivity.startActivity(new Intent(homeActivity,
						NearCoachActivity.class));
			}
		});
		lv_fj_coach = (MyListView) content.findViewById(R.id.lv_fj_coach);
		coachAdapter = new CoachNearListItemAdapter(homeActivity, coachLst);
		lv_fj_coach.setAdapter(coachAdapter);
		lv_fj_coach.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 准备跳转
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				// Extras come from the reshaped row, not the raw reply. id must hold an Integer
				// for this cast, while the count fields go through String.valueOf, so a missing
				// key is sent as the text "null".
				intent.putExtra("ishezuo",
						(String) coachLst.get(position).get("ishezuo"));
				intent.putExtra("title",
						(String) coachLst.get(position).get("title"));
				intent.putExtra("id", (Integer) coachLst.get(position)
						.get("id"));
				
				intent.putExtra("schoolage", String.valueOf(coachLst.get(position)
						.get("schoolage")));
				intent.putExtra("nowcount", String.valueOf(coachLst.get(position)
						.get("nowcount")));
				intent.putExtra("usercount", String.valueOf(coachLst.get(position)
						.get("usercount")));
				
				intent.putExtra("perpass", String.valueOf(coachLst.get(position)
						.get("perpass")));
				
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_INTRO);
				startActivity(intent);
			}
		});
		// Coordinates arrive later on handler, and myLat and myLng stay 0 until then. loadCoach is
		// only called from that handler after both are set, so the coach request carries the
		// located position.
		new MyLocation(homeActivity.getApplicationContext(), handler, 1);

	}

	public double myLat = 0, myLng = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// address[0] is read as latitude and address[1] as longitude; both must parse as
				// numbers or Double.valueOf throws.
				String address[] = (String[]) msg.obj;
				// 赋值
				myLat = Double.valueOf(address[0]);
				myLng = Double.valueOf(address[1]);// 获得我的坐标

				// 获取附近教练
				loadCoach();
				break;
			}

		};
	};

	/**
	 * 设置教练数据
	 * 
	 * @param list
	 */
	private void setCoachData(ArrayList<HashMap<String, Object>> list) {
		coachLst.clear();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", list.get(i).get("logo"));
			map.put("title", list.get(i).get("name"));

			// The score text is shown with one decimal, e.g. "4.27" appears as
			// "人气:<visit>\t\t评分:4.3". The parsed Float is also kept under scoreNum.
			Float db = Float.valueOf((String) list.get(i).get("score"));
			DecimalFormat df = new DecimalFormat("0.0");
			String sc = "人气:" + list.get(i).get("visit") + "\t\t评分:"
					+ df.format(db);
			map.put("scoreNum", db);
			map.put("score", sc);
			map.put("jialing", "驾龄：" + list.get(i).get("jialing") + "年");
			// Prices below 0.001 count as zero and show 面议, e.g. "0". A price of "120" becomes
			// "￥120". The field must parse as a float.
			if (Float.valueOf((String) list.get(i).get("price")) < 0.001) {
				map.put("price", "面议");
			} else {
				map.put("price", "￥" + list.get(i).get("price"));
			}
			map.put("id", list.get(i).get("id"));
			map.put("school", list.get(i).get("school"));
			map.put("ishezuo", list.get(i).get("ishezuo"));

			map.put("nowcount", list.get(i).get("nowcount"));
			map.put("usercount", list.get(i).get("usercount"));
			map.put("schoolage", list.get(i).get("schoolage"));
			map.put("perpass", list.get(i).get("perpass"));

			// The coach's lat and lng arrive as strings and are parsed here. DistanceUtil returns
			// metres, so dividing by 1000 gives km, e.g. 1534 m is stored as "1.53" with no unit.
			LatLng ll1 = new LatLng(Double.valueOf((String) list.get(i).get(
					"lat")), Double.valueOf((String) list.get(i).get("lng")));
			LatLng ll2 = new LatLng(myLat, myLng);
			double dis = DistanceUtil.getDistance(ll1, ll2) / 1000;
			map.put("distance", new DecimalFormat("0.00").format(dis));
			map.put("logintime", list.get(i).get("logintime"));
			coachLst.add(map);
		}
		coachAdapter.notifyDataSetChanged();
	}

	private void loadCoach() {
		// The fixed strings "1" and "5" are passed as they are. Longitude goes before latitude,
		// and each double becomes text by concatenation, e.g. 0 becomes "0.0".
		Business.getNearCoachList(coachHandler, "1", "5", province, city, area,
				myLng + "", myLat + "");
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
