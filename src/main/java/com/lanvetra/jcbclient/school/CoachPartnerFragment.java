/*
 * Shows a paged, pull-to-refresh list of coaches for the region saved in shared preferences,
 * sorted by one of three orders. getCity reads province, city and area from preferences, and
 * curCity remembers the region last requested, using area when it is non-empty and city otherwise.
 * isChangeCity compares the two to decide whether onResume or onHiddenChanged should reload.
 * loadData asks Business.getCoachPartnerList for a page and passes it the handler; the handler
 * receives the page number in msg.what, and setData converts the raw maps into display maps that
 * it appends to lst.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.home.CitySelectActivity;
import com.lanvetra.jcbclient.home3.main.SearchCoachPartnerActivity;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教练
 *
 */
public class CoachPartnerFragment extends MyBaseFragment implements AbOnListViewListener{
	private Activity activity;
	private View content;
	private AbPullListView lv = null;
	/**
	 * The adapter holds this list by reference, so whenever lst is replaced the adapter has to be
	 * rebuilt around the new list.
	 */
	private ArrayList<HashMap<String, Object>> lst = new ArrayList<>();
	private CoachPartnerListItemAdapter listItemAdapter = null;
	/**
	 * The last page that returned rows; onLoadMore asks for the page after it.
	 */
	private int curPage = 1;
	/**
	 * 1, 2 or 3, set by the sort radio buttons and sent with each request.
	 */
	private int order = 1; //排序
	private String province;
	private String city;
	private String area;
	private String curCity;
	private TextView tv_city;
	private RadioGroup rg_order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment instance, and with it the loaded list and paging state, across
		// configuration changes.
		setRetainInstance(true);
		activity = getActivity();
		getCity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		content = inflater.inflate(R.layout.fragment_coach_partner, container, false);
		tv_city = (TextView) content.findViewById(R.id.tv_city);
		content.findViewById(R.id.ll_select_city).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, CitySelectActivity.class);
				// Started on the activity, so the result with request code 2 goes to the
				// activity's onActivityResult, not to this fragment's.
				activity.startActivityForResult(intent, 2);
			}
		});
		content.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SearchCoachPartnerActivity.class);
				activity.startActivity(intent);
			}
		});
		rg_order = (RadioGroup) content.findViewById(R.id.rg_order);
		rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId) {
					case R.id.rb_koubei:
						order = 1;
						break;
					case R.id.rb_jialing:
						order = 2;
						break;
					case R.id.rb_xueyuan:
						order = 3;
						break;
				}
				// A new empty list and adapter replace the old ones, so loadData below needs no
				// reload to clear rows.
				lst = new ArrayList<HashMap<String,Object>>();
				listItemAdapter = new CoachPartnerListItemAdapter(activity, lst,
						R.layout.list_item_coach_partner,
						new String[] { "pic", "title", "score", "price", "jialing", "id"},
						new int[] { R.id.ivPic, R.id.tvTitle, R.id.tvScore, R.id.tvPrice, R.id.tvJialing});
				lv.setAdapter(listItemAdapter);
				loadData(1, false, "");
			}
		});
		lv = (AbPullListView)content.findViewById(R.id.lv_coach);
		lv.setCacheColorHint(0);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setAbOnListViewListener(this);
		lst = new ArrayList<>();
		listItemAdapter = new CoachPartnerListItemAdapter(activity, lst,
				R.layout.list_item_coach_partner,
				new String[] { "pic", "title", "score", "price", "jialing", "id"},
				new int[] { R.id.ivPic, R.id.tvTitle, R.id.tvScore, R.id.tvPrice, R.id.tvJialing});
		lv.setAdapter(listItemAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity,ShowActivity.class);
				// List positions are one ahead of indexes in lst, so position-1 selects the tapped
				// coach's map; "id" must be an Integer for the cast.
				intent.putExtra("ishezuo", (String)lst.get(position-1).get("ishezuo"));
				intent.putExtra("title", (String)lst.get(position-1).get("title"));
				intent.putExtra("id", (Integer)lst.get(position-1).get("id"));
				intent.putExtra("schoolage", String.valueOf(lst.get(position-1).get("schoolage")));
				intent.putExtra("nowcount", String.valueOf(lst.get(position-1).get("nowcount")));
				intent.putExtra("usercount", String.valueOf(lst.get(position-1).get("usercount")));
				intent.putExtra("perpass", String.valueOf(lst.get(position-1).get("perpass")));
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_PARTNER_INTRO);
				startActivity(intent);
			}
		});
		// Sets the starting region so that the first isChangeCity check compares against what was
		// read in onCreate.
		if(area != null && area.trim().length() > 0) {
			curCity = area;
		} else {
			curCity = city;
		}
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		getCity();
		// Reloads when the region changed while the fragment is visible, or when nothing has been
		// loaded yet.
		if((isChangeCity() && !isHidden()) || lst.size()==0) {
			if(area != null && area.trim().length() > 0) {
				tv_city.setText(area);
			} else {
				tv_city.setText(city);
			}
			loadData(1, true, "");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		getCity();
		if(area != null && area.trim().length() > 0) {
			tv_city.setText(area);
		} else {
			tv_city.setText(city);
		}
		// The city label is updated even while hidden, but data only reloads once the fragment
		// becomes visible with a new region.
		if(isChangeCity() && !hidden) {
			loadData(1, true, "");
		}
	}
	
	private void getCity() {
		province = (String) SharedPreferencesUtils.getParam(activity, "province", "");
        city = (String) SharedPreferencesUtils.getParam(activity, "city", "");
        area = (String) SharedPreferencesUtils.getParam(activity, "area", "");
	}
	
	/**
	 * Compares curCity with area when area is non-empty, and otherwise with city; for example,
	 * curCity "A", area "" and city "B" returns true. A null area always returns false.
	 */
	private boolean isChangeCity() {
		boolean b = false;
		if(area != null) {
			if(area.trim().length() > 0) {
				if(!curCity.equals(area)) {
					b = true;
				}
			} else {
				if(!curCity.equals(city)) {
					b = true;
				}
			}
		}
		return b;
	}

	/**
	 * A reload empties the list and resets curPage before the request. The result comes back later
	 * through the handler, while curCity records the requested region at once.
	 */
	private void loadData(int page, boolean reload, String searchkey) {
		if(reload) {
			lst.clear();
			listItemAdapter.notifyDataSetChanged();
			curPage = 1;
		}
		Business.getCoachPartnerList(handler, page, order, province, city, area, searchkey);
		if(area != null && area.trim().length() > 0) {
			curCity = area;
		} else {
			curCity = city;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive msg.what is the page number of a successful result. An empty page leaves
			// curPage unchanged, so the next load-more asks for the same page again.
			if(msg.what > 0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>)msg.obj;
				if(l.size()>0) {
					setData(l);
					curPage = msg.what;
				}
			} else {
				String info = (String) msg.obj;
				// An error text is only shown when no rows are displayed.
				if(info!= null && lst.size()==0) {
					Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
				}
			}
			// Runs for both success and error, so the pull indicators always stop.
			lv.stopRefresh();
			lv.stopLoadMore();
		}
	};
	
	@SuppressLint("DefaultLocale")
	private void setData(ArrayList<HashMap<String, Object>> l) {
		for(int i = 0; i < l.size(); i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			// "score" arrives as text; the Float is kept for the star rating, and the label shows
			// it to one decimal, e.g. visit 30 and score "4.36" give "人气:30\t\t评分:4.4".
			Float db = Float.valueOf((String)l.get(i).get("score"));
			DecimalFormat df   = new DecimalFormat("0.0");//格式化小数 
			String sc = "人气:"+l.get(i).get("visit")+"\t\t评分:"+df.format(db);
			map.put("scoreNum", db);
			map.put("score", sc);
			map.put("jialing", "驾龄："+l.get(i).get("jialing")+"年");
			// A price below 0.001, in effect zero, shows as "面议"; otherwise "80" becomes "80元/小时".
			if(Float.valueOf((String)l.get(i).get("price"))<0.001)
			{
				map.put("price", "面议");
			}
			else
			{
				map.put("price", l.get(i).get("price")+"元/小时");
			}
			
			// These fields are copied unchanged for the row and for the extras the item click
			// sends to ShowActivity.
			map.put("id", l.get(i).get("id"));
			map.put("school", l.get(i).get("school"));
			map.put("ishezuo", l.get(i).get("ishezuo"));
			map.put("nowcount",l.get(i).get("nowcount"));
			map.put("usercount", l.get(i).get("usercount"));
			map.put("schoolage", l.get(i).get("schoolage"));
			map.put("perpass", l.get(i).get("perpass"));
			lst.add(map);
		}
		// One refresh after the whole batch has been appended.
		listItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		loadData(1, true, "");
	}

	@Override
	public void onLoadMore() {
		// Requests the next page without clearing, so the new rows are appended below the existing
		// ones.
		loadData(curPage+1, false, "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
