/*
 * Shows a paged, pull-to-refresh list of coaches for the province, city and area stored in shared
 * preferences, sorted by a radio-button choice and optionally filtered through a search popup.
 * loadData asks Business.getCoachList for a page and passes it the handler; the reply comes back
 * as a Message. A positive what is the page number of a result list, and page 1 replaces the rows.
 * Any other what carries an error text. setData turns raw rows into display maps appended to lst,
 * which the adapter shows. The lifecycle callbacks re-read the location and reload when the
 * "isChange" preference is set.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.home.CitySelectActivity;
import com.lanvetra.jcbclient.home.HomeActivity;
import com.lanvetra.jcbclient.uiutils.KeyboardControl;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CoachFragment extends MyBaseFragment implements AbOnListViewListener {
	/**
	 * Filled by getCity from shared preferences and sent with every request, so a location change
	 * takes effect on the next loadData.
	 */
	private String province;
	private String city;
	private String area;
	private TextView tv_city;
	private RadioGroup rg_order;
	private ImageView iv_search;
	private AbPullListView lv = null;
	private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
	private CoachListItemAdapter listItemAdapter = null;
	/**
	 * Last page that returned rows; onLoadMore asks for curPage + 1, and a reload resets it to 1.
	 */
	private int curPage = 1;
	/**
	 * Sort key sent to the server: 1, 2 or 3 from the three radio buttons, starting at 1.
	 */
	private int order = 1;

	private String currentProvince;
	private String currentCity;
	private String currentArea;

	private HomeActivity activity;

	private EditText etSearch;
	private PopupWindow pWindow;
	/**
	 * Key of the last request, reused by onLoadMore so paging stays inside the same search;
	 * refresh and reorder reset it to "".
	 */
	private String searchKey = "";

	/**
	 * Closing clears the text before dismissing; the text watcher then sees an empty key and sends
	 * no request. Closing does nothing if the popup was never built.
	 */
	public void setSearch(boolean is) {
		if (is) {
			showPopupWindow();
		} else if (pWindow != null) {
			etSearch.setText("");
			pWindow.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained, so lst, curPage and order survive a configuration change while
		// the view is rebuilt.
		setRetainInstance(true);
		activity = (HomeActivity) getActivity();
		getCity();
	}

	private View content;

	@SuppressLint("InflateParams")
	private void showPopupWindow() {
		// The popup is built once per view and reused, so listeners and search text persist
		// between openings. content must already be inflated before showAtLocation.
		if (pWindow == null) {
			View view = activity.mInflater.inflate(R.layout.dialog_search, null);
			etSearch = (EditText) view.findViewById(R.id.etSearch);
			etSearch.setHint("搜索教练");
			view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pWindow.dismiss();
					etSearch.setText("");
				}
			});
			view.findViewById(R.id.btnSearch).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button and the text watcher below both start a page-1 reload; blank or
					// whitespace-only input is ignored.
					String key = etSearch.getText().toString().trim();
					if (!key.equals("")) {
						loadData(1, true, key);
					}
				}
			});
			etSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every edit that leaves non-empty trimmed text sends a fresh page-1 request.
					String key = etSearch.getText().toString().trim();
					if (!key.equals("")) {
						loadData(1, true, key);
					}
				}
			});
			pWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pWindow.setFocusable(true);
			// Focusable plus INPUT_METHOD_NEEDED lets the EditText take the keyboard, which opens
			// at once and resizes the window.
			pWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		// Anchored to the fragment's root view, so onCreateView must have run first.
		pWindow.showAtLocation(content, Gravity.TOP, 0, 0);
		KeyboardControl.showSoftInputMethod(activity, etSearch);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (HomeActivity) getActivity();
		// A new root view is inflated here, so the old popup is dropped and rebuilt against it on
		// the next search.
		pWindow = null;
		content = inflater.inflate(R.layout.fragment_coach, container, false);
		tv_city = (TextView) content.findViewById(R.id.tv_city);
		iv_search = (ImageView) content.findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSearch(true);
			}
		});
		content.findViewById(R.id.ll_select_city).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CitySelectActivity.class);
				// Started through the activity with request code 2, so the result goes to the
				// activity's onActivityResult, not directly to this fragment's.
				getActivity().startActivityForResult(intent, 2);
			}
		});
		rg_order = (RadioGroup) content.findViewById(R.id.rg_order);
		rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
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
				// A fresh list and adapter replace the old ones, so loadData needs no reload flag;
				// the empty key drops any active search.
				lst = new ArrayList<HashMap<String, Object>>();
				listItemAdapter = new CoachListItemAdapter(getActivity(), lst, R.layout.list_item_coach, new String[] {
						"pic", "title", "score", "price", "jialing", "id" }, new int[] { R.id.ivPic, R.id.tvTitle,
						R.id.tvScore, R.id.tvPrice, R.id.tvJialing }, getClass().getSimpleName());
				lv.setAdapter(listItemAdapter);
				loadData(1, false, "");
			}

		});
		lv = (AbPullListView) content.findViewById(R.id.lv_coach);
		lv.setCacheColorHint(0);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setAbOnListViewListener(this);
		lst = new ArrayList<HashMap<String, Object>>();
		listItemAdapter = new CoachListItemAdapter(getActivity(), lst, R.layout.list_item_coach, new String[] { "pic",
				"title", "score", "price", "jialing", "id" }, new int[] { R.id.ivPic, R.id.tvTitle, R.id.tvScore,
				R.id.tvPrice, R.id.tvJialing }, getClass().getSimpleName());
		lv.setAdapter(listItemAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			// positions are offset by one because of the pull-to-refresh header
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ShowActivity.class);
				// Extras other than id pass through String.valueOf, so a missing value arrives as
				// the text "null".
				intent.putExtra("ishezuo", (String) lst.get(position - 1).get("ishezuo"));
				intent.putExtra("title", (String) lst.get(position - 1).get("title"));
				intent.putExtra("id", (Integer) lst.get(position - 1).get("id"));
				intent.putExtra("schoolage", String.valueOf(lst.get(position - 1).get("schoolage")));
				intent.putExtra("nowcount", String.valueOf(lst.get(position - 1).get("nowcount")));
				intent.putExtra("usercount", String.valueOf(lst.get(position - 1).get("usercount")));
				intent.putExtra("perpass", String.valueOf(lst.get(position - 1).get("perpass")));
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_INTRO);
				startActivity(intent);
			}
		});

		currentProvince = (String) SharedPreferencesUtils.getParam(getContext(), "currentProvince", "");
		currentCity = (String) SharedPreferencesUtils.getParam(getContext(), "currentCity", "");
		currentArea = (String) SharedPreferencesUtils.getParam(getContext(), "currentArea", "");

		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		getCity();
		// Reloads when the city-changed flag is set and the fragment is visible, or when nothing
		// has loaded yet. The flag is only read here, never cleared.
		if ((isChangeCity() && !isHidden()) || lst.size() == 0) {
			// The label prefers a non-blank area, else the city; the fallback name shows only when
			// the city is empty.
			if (area != null && area.trim().length() > 0) {
				tv_city.setText(area.length() > 0 ? area : "南宁");
			} else {
				tv_city.setText(city.length() > 0 ? city : "南宁");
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
		if (area != null && area.trim().length() > 0) {
			tv_city.setText(area.length() > 0 ? area : "南宁");
		} else {
			tv_city.setText(city.length() > 0 ? city : "南宁");
		}
		// The label updates on every visibility change, but data reloads only when becoming
		// visible with the flag set.
		if (isChangeCity() && !hidden) {
			loadData(1, true, "");
		}
	}

	private void getCity() {
		province = (String) SharedPreferencesUtils.getParam(activity, "currentProvince", "");
		city = (String) SharedPreferencesUtils.getParam(activity, "currentCity", "");
		area = (String) SharedPreferencesUtils.getParam(activity, "currentArea", "");
	}

	private boolean isChangeCity() {
		// The stored value is cast to Boolean, and an absent key reads as false.
		return (Boolean) SharedPreferencesUtils.getParam(activity, "isChange", false);
	}

	private void loadData(int page, boolean reload, String searchkey) {
		searchKey = searchkey;
		// Clearing and notifying first empties the list on screen while the request is pending.
		if (reload) {
			lst.clear();
			listItemAdapter.notifyDataSetChanged();
			curPage = 1;
		}
		// The request runs asynchronously; its outcome arrives only through handler.
		Business.getCoachList(handler, page, order, province, city, area, searchkey);
	}

	@SuppressLint("DefaultLocale")
	private void setData(ArrayList<HashMap<String, Object>> l) {
		for (int i = 0; i < l.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			// The score string is parsed and shown to one decimal, e.g. "4.56" becomes "4.6"; a
			// null or non-numeric score throws.
			Float db = Float.valueOf((String) l.get(i).get("score"));
			DecimalFormat df = new DecimalFormat("0.0");
			String sc = "人气:" + l.get(i).get("visit") + "\t\t评分:" + df.format(db) + "";
			map.put("scoreNum", db);
			map.put("score", sc);
			map.put("jialing", "驾龄：" + l.get(i).get("jialing") + "年");
			// A price below 0.001, e.g. "0", shows the negotiable label; otherwise the raw string
			// gets a yuan sign, e.g. "3000" becomes "￥3000".
			if (Float.valueOf((String) l.get(i).get("price")).floatValue() < 0.001)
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
			lst.add(map);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what > 0) {
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				// Page 1 always replaces the current rows, even when loadData was called without
				// reload.
				if (msg.what == 1) {
					lst.clear();
					listItemAdapter.notifyDataSetChanged();
				}
				// An empty page leaves curPage unchanged, so the next load-more asks for the same
				// page again.
				if (l.size() > 0) {
					setData(l);
					curPage = msg.what;
				}
			} else {
				// On failure, obj is the error text, shown only when the list is empty; a failed
				// load-more keeps the existing rows silently.
				String info = (String) msg.obj;
				if (info != null) {
					if (lst.size() == 0) {
						Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
					}
				}
			}
			// Runs on every reply, success or failure, so the pull indicators and progress dialog
			// always close.
			lv.stopRefresh();
			lv.stopLoadMore();
			activity.removeProgressDialog();
		}
	};

	@Override
	public void onRefresh() {
		loadData(1, true, "");
	}

	@Override
	public void onLoadMore() {
		// Appends the next page under the same order and search key, with no reload.
		loadData(curPage + 1, false, searchKey);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 shows the progress dialog; the handler removes it when the next reply
		// arrives.
		if (resultCode == 1) {
			activity.showProgressDialog("加载中…");
		}
	}

}
