/*
 * Shows a paged, pull-to-refresh list of schools filtered by the province, city and area held in
 * shared preferences, sorted by one of four orders, with an optional keyword search in a popup.
 * Each request goes through Business.getNewSchoolList with the handler as callback. When msg.what
 * is positive, the handler treats it as a page number with a row list, and setData turns those
 * rows into display maps in lst for the adapter. When msg.what is not positive, msg.obj is treated
 * as a message string. The fields curPage, bSearch, searchKey, isLoading and order are shared by
 * these paths. onResume and onHiddenChanged reread the location and reload page 1 after a city
 * change or when the list is empty and idle.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.home.CitySelectActivity;
import com.lanvetra.jcbclient.home.HomeActivity;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing AbOnListViewListener lets the pull list view call onRefresh on a pull-down and
 * onLoadMore on a pull-up.
 */
@SuppressLint("NewApi")
public class SchoolFragment extends MyBaseFragment implements
		AbOnListViewListener {
	
	/**
	 * The host HomeActivity, whose mInflater, myLat, myLng and progress dialog methods are used
	 * throughout.
	 */
	private HomeActivity activity;
	private PopupWindow pWindow;
	private EditText etSearch;
	private AbPullListView lv = null;
	/**
	 * Display rows backing the adapter. Item clicks read it at position - 1, so list view
	 * positions run one ahead of lst indices.
	 */
	private ArrayList<HashMap<String, Object>> lst = null;
	private SchoolListItemAdapter listItemAdapter = null;
	/** 当前页 */
	private int curPage = 1;
	/**
	 * Sort code sent with every request, set from 1 to 4 by the radio group.
	 */
	private int order = 1;
	/**
	 * Location filter, refreshed from preferences by getCity before each lifecycle reload.
	 */
	private String province, city, area;
	private String currentProvince, currentCity, currentArea;
	private View content;
	/**
	 * True while the list holds search results. It makes load-more send searchKey and makes a
	 * failed reply empty the list.
	 */
	private boolean bSearch = false;
	private String searchKey = "";
	/**
	 * Set before every request and cleared only in setData, which runs only when a reply brings
	 * rows.
	 */
	private boolean isLoading = false;
	private TextView tv_city;
	private RadioGroup rg_order;

	/**
	 * Passing false clears the field and dismisses the popup, but only once the popup has been
	 * built.
	 */
	public void setSearch(boolean b) {
		if (b)
			showPopupWindow();
		else
		{
			if(pWindow != null)
			{
				// Clearing the text fires afterTextChanged, but the empty key starts no search.
				etSearch.setText("");
				pWindow.dismiss();
			}
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps fields such as lst, curPage and order across configuration changes while the view
		// itself is recreated.
		this.setRetainInstance(true);
		activity = (HomeActivity) getActivity();
		getCity();
	}

	@SuppressLint("InflateParams") private void showPopupWindow()
	{
		// The popup and its listeners are built once per view and reused on later calls.
		if (pWindow == null) 
		{
			View view = activity.mInflater.inflate(R.layout.dialog_search,null);
			etSearch = (EditText) view.findViewById(R.id.etSearch);
			view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pWindow.dismiss();
					etSearch.setText("");
				}
			});
			view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String key = etSearch.getText().toString().trim();
					if(!key.equals(""))
					{
						loadData(key);
					}
				}
			});
			// Every edit that leaves a non-blank trimmed key starts a new page-1 search, so typing
			// a word issues one request per keystroke.
			etSearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String key = etSearch.getText().toString().trim();
					if(!key.equals(""))
					{
						loadData(key);
					}				
				}
			});
			
			pWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focus together with INPUT_METHOD_NEEDED lets the EditText inside the popup receive
			// the soft keyboard.
			pWindow.setFocusable(true);
			pWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// Anchored at the top of the window that holds this fragment's root view.
		pWindow.showAtLocation(content, Gravity.TOP, 0, 0);
	}
	
	private ImageView iv_search;
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_school, container, false);
		content = v;
		activity = (HomeActivity) getActivity();
		// Forces showPopupWindow to build a new popup, since the old one holds views from a
		// previous layout.
		pWindow = null;
		
		tv_city = (TextView)v.findViewById(R.id.tv_city);
		tv_city = (TextView)v.findViewById(R.id.tv_city);
		iv_search = (ImageView) v.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSearch(true);
			}
		});
		View ll_select_city = v.findViewById(R.id.ll_select_city);
		ll_select_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//设置好城市
				//省、地级市、县级市（区）、县级
				Intent intent = new Intent(getActivity(),CitySelectActivity.class);
				// Started through the activity with request code 1, so the result is delivered to
				// the activity's onActivityResult.
				getActivity().startActivityForResult(intent, 1);				
			}
		});
		rg_order = (RadioGroup)v.findViewById(R.id.rg_order);
		rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
				case R.id.rb_zonghe:
					order = 1;
					break;
				case R.id.rb_zuijin:
					order = 2;
					break;
				case R.id.rb_renqi:
					order = 3;
					break;
				case R.id.rb_jiage:
					order = 4;
					break;
				default:
					break;
				}
				// A new order replaces the list and adapter and asks for page 1 without a search
				// key. Any current search is dropped because loadData sets bSearch to false.
				lst = new ArrayList<HashMap<String, Object>>();
				listItemAdapter = new SchoolListItemAdapter(
						getActivity(),
						lst,
						R.layout.list_item_school,
						new String[] { "pic", "title", "ishezuo", "score", "price", "addr", "distance", "id" },
						new int[] {R.id.ivPic, R.id.tvTitle, R.id.tv_hz, R.id.tvScore, R.id.tvPrice, R.id.tvAddr, R.id.tvDistance }, getClass().getSimpleName());
				lv.setAdapter(listItemAdapter);
				loadData(1, false);
			}
		});
		
		lv = (AbPullListView) v.findViewById(R.id.lv_school);
		lv.setCacheColorHint(0);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setAbOnListViewListener(this);
		
		lst = new ArrayList<HashMap<String, Object>>();
		listItemAdapter = new SchoolListItemAdapter(
				getActivity(),
				lst,
				R.layout.list_item_school,
				new String[] { "pic", "title", "ishezuo", "score", "price", "addr", "distance", "id" },
				new int[] {R.id.ivPic, R.id.tvTitle, R.id.tv_hz, R.id.tvScore, R.id.tvPrice, R.id.tvAddr, R.id.tvDistance }, getClass().getSimpleName());
		lv.setAdapter(listItemAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//区分查看学校和活动
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				// position - 1 skips the list view's first position, which has no entry in lst.
				intent.putExtra("ishezuo", (String) lst.get(position - 1).get("ishezuo"));
				intent.putExtra("title", (String) lst.get(position - 1).get("title"));
				intent.putExtra("id", (Integer) lst.get(position - 1).get("id"));
				intent.putExtra("content", 4);
				intent.putExtra("latitude",(Double) lst.get(position - 1).get("latitude"));
				intent.putExtra("longitude", (Double) lst.get(position - 1).get("longitude"));
				intent.putExtra("isactivity", (Integer) lst.get(position - 1).get("isactivity"));
				intent.putExtra("activityprice", (String) lst.get(position - 1).get("activityprice"));
				startActivity(intent);
			}
		});
		
		
		currentProvince = (String) SharedPreferencesUtils.getParam(getContext(), "currentProvince", "");
		currentCity = (String) SharedPreferencesUtils.getParam(getContext(), "currentCity", "");
		currentArea = (String) SharedPreferencesUtils.getParam(getContext(), "currentArea", "");
		
		return content;
	}
	
	private void getCity()
	{
		province = (String) SharedPreferencesUtils.getParam(getActivity(), "currentProvince", "");
		city = (String) SharedPreferencesUtils.getParam(getActivity(), "currentCity", "");
		area = (String) SharedPreferencesUtils.getParam(getActivity(), "currentArea", "");
	}
	
	private boolean isChangeCity()
	{
		//判断区是否有变化
		return (Boolean) SharedPreferencesUtils.getParam(activity, "isChange", false);
	}
	
	/**
	 * With reload, the rows are cleared and curPage is reset before the reply arrives. Without it,
	 * old rows stay until the handler sees page 1.
	 */
	private void loadData(int page, boolean reload) {
		if (reload) {
			lst.clear();
			listItemAdapter.notifyDataSetChanged();
			curPage = 1;
		}
		bSearch = false;
		isLoading = true;
		// Coordinates are sent as strings built by concatenation, with an empty search key.
		Business.getNewSchoolList(handler, page, order, province, city, area, activity.myLat + "", activity.myLng + "", "", "0");
	}

	/**
	 * A keyword search always restarts at page 1 and remembers the key for later load-more
	 * requests.
	 */
	private void loadData(String key) {
		lst.clear();
		listItemAdapter.notifyDataSetChanged();
		curPage = 1;
		bSearch = true;
		searchKey = key;
		isLoading = true;
		Business.getNewSchoolList(handler, curPage, order, province, city, area, activity.myLat + "", activity.myLng + "", key, "0");
	}

	/**
	 * Maps raw server rows to adapter keys and appends them to lst. Score and price are parsed
	 * with Float.valueOf, so a missing or non-numeric value throws.
	 */
	@SuppressLint("DefaultLocale") private void setData(ArrayList<HashMap<String, Object>> l) {
		for (int i = 0; i < l.size(); ++i) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			Float db = Float.valueOf((String) l.get(i).get("score"));
			DecimalFormat df = new DecimalFormat("0.0");
			map.put("score", db);
			String renqi = "人气:" + l.get(i).get("visit") + "\t\t评分:";
			map.put("renqi", renqi);

			// Prices below 0.001 show as negotiable. For example, "0" becomes 面议 and "120" becomes
			// ￥120.
			if (Float.valueOf((String) l.get(i).get("price")) < 0.001) {
				map.put("price", "面议");
			} else {
				 map.put("price", "￥" +l.get(i).get("price"));
			}
			map.put("addr", l.get(i).get("addr"));
			map.put("latitude", l.get(i).get("lat"));
			map.put("longitude", l.get(i).get("lng"));
			// Distance is added only when myLat exceeds 0.1. Otherwise the row has no "distance"
			// entry.
			if (activity.myLat > 0.1) {
				LatLng ll1 = new LatLng((Double) l.get(i).get("lat"),
						(Double) l.get(i).get("lng"));
				LatLng ll2 = new LatLng(activity.myLat, activity.myLng);
				// DistanceUtil returns metres, so 1534.6 m becomes 1.5346 and is shown as
				// "1.53km".
				double dis = DistanceUtil.getDistance(ll1, ll2) / 1000;
				DecimalFormat df2 = new DecimalFormat("0.00");
				map.put("distance", df2.format(dis) + "km");
			}

			map.put("id", l.get(i).get("id"));
			map.put("v", l.get(i).get("v"));
			map.put("tag", l.get(i).get("tag"));
			map.put("isnobind", l.get(i).get("isnobind"));
			map.put("ishezuo", l.get(i).get("ishezuo"));
			// 活动
			map.put("isactivity", l.get(i).get("isactivity"));
			map.put("activityprice", l.get(i).get("activityprice"));
			lst.add(map);
		}
		listItemAdapter.notifyDataSetChanged();
		isLoading = false;
	}

	/**
	 * A positive msg.what is handled as a page of rows. An empty page leaves curPage unchanged, so
	 * the next load-more asks for the same page again. Page 1 clears lst first, so a refresh
	 * replaces the rows instead of appending.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				if (l.size() > 0) {
					curPage = msg.what;
					if (msg.what == 1) {
						lst.clear();
					}
					setData(l);
				}
			} else {
				String info = (String) msg.obj;
				// The error is shown only when nothing is on screen, so a failed load-more keeps
				// existing rows without a toast.
				if (info != null && lst.size() == 0)
					Toast.makeText(getActivity(), info, Toast.LENGTH_LONG)
							.show();
				if (bSearch){
					lst.clear();
					listItemAdapter.notifyDataSetChanged();
				}
			}
			// Both pull indicators and the progress dialog are stopped on every reply, whether it
			// succeeded or failed.
			lv.stopRefresh();
			lv.stopLoadMore();
			//取消加载对话框
			activity.removeProgressDialog();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		getCity();
		// Reloads when the city-change flag is set while visible, or when the list is empty and no
		// request is pending.
		if ((isChangeCity() && !isHidden()) || (!isLoading && lst.size() == 0)) {
			// Fragment改变主界面的地址显示
			if (area != null && area.trim().length() > 0) {
				// Shows the area when it is non-blank, otherwise the city, and 南宁 when the city is
				// empty too.
				tv_city.setText(area.length() > 0 ? area : "南宁");
			} else {
				tv_city.setText(city.length() > 0 ? city : "南宁");
			}
			loadData(1, true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		getCity();
		// Fragment改变主界面的地址显示
		if (area != null && area.trim().length() > 0) {
			tv_city.setText(area.length() > 0 ? area : "南宁");
		} else {
			tv_city.setText(city.length() > 0 ? city : "南宁");
		}
		// The empty-and-idle case reloads on both hiding and showing. The city-change case reloads
		// only when the fragment becomes visible.
		if ((!hidden && isChangeCity()) || (!isLoading && lst.size() == 0)) {  
			loadData(1, true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		bSearch = false;
		loadData(1, true);
	}

	@Override
	public void onLoadMore() {
		// During a search, load-more pages the search with its key.
		if (!bSearch) {
			// Normal paging asks for the page after the last one that returned rows.
			loadData(curPage + 1, false);
		} else {
			isLoading = true;
			// Continues the search with the stored key. It goes through Business directly because
			// loadData(String) would restart at page 1.
			Business.getNewSchoolList(handler, curPage + 1, order, province, city, area, activity.myLat + "", activity.myLng + "", searchKey, "0");
		}
	}

	/**
	 * Sleeps one second off the main thread, then stops both pull indicators on the main thread.
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			lv.stopRefresh();
			lv.stopLoadMore();
		}
	}
	
	/**
	 * A result code of 1 only shows the progress dialog. The handler removes it at the end of the
	 * next reply.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		//选择城市后加载数据
		if(resultCode == 1){
			//显示加载对话框
			activity.showProgressDialog("加载中…");
		}
	};
}
