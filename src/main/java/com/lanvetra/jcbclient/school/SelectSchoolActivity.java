/*
 * Shows a pull-to-refresh list of driving schools fetched page by page through
 * Business.getNewSchoolList, lets the user tick one row, and on commit stores that school in
 * BusinessData and returns it to the caller with result code 1. A Baidu LocationClient writes
 * myLat and myLng, which go out with every request and give each row's distance. The handler
 * treats a positive msg.what as the page number of a delivered list and anything else as an error
 * text. Searches route replies through a fresh per-search handler, so only the latest search
 * reaches handler; onResume always reloads page 1.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SelectSchoolActivity extends AbsFragmentActivity implements AbOnListViewListener{
	private AbPullListView lv = null;
	/**
	 * The adapter is built on this same list object, so clearing or appending here changes the
	 * rows shown once notifyDataSetChanged is called.
	 */
	private ArrayList<HashMap<String, Object>> lst = null; 
	private ListItemAdapter listItemAdapter = null;
	/**
	 * Last page delivered; set from msg.what on success, and load-more asks for curPage+1.
	 */
	private int curPage = 0;
	/**
	 * Sent as the order argument of every request; nothing in this class changes it.
	 */
	private int order=1;
	/**
	 * Cleared before each request and set only by a successful reply; the timeout runnables read
	 * it to decide whether to warn.
	 */
	private boolean loadFinished = false;
	/**
	 * Selects which load-more path onLoadMore takes: plain paging or paging with searchKey.
	 */
	private boolean bSearch = false;
	private EditText etSearch;
	// provinces citys areas
	private String province,city,area;
	
	// for geo locations
	private double myLat=0.0, myLng=0.0; // my lat lng
	/**
	 * Created once in initLoc from onCreate, started by each load and stopped in onDestroy.
	 */
	private static LocationClient mLocClient = null;
    private static MyLocationListenner myListener = null;
    
	/**
	 * Index into lst of the ticked row, -1 for none; reset on every reload because the indices
	 * then point at new rows.
	 */
	private int curSel = -1;
	private String searchKey = "";
	/**
	 * Handler of the most recent search; set to null on a plain reload so replies to an older
	 * search are dropped.
	 */
	private Handler curReqHandler = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	       @SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
	       // Success path: append the rows first, then record the page, e.g. a reply with what=2
	       // makes the next load-more ask for page 3.
	       if (msg.what>0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
				loadFinished = true;
				setData(l);
				curPage = msg.what;
			} else { 
				String info = (String) msg.obj;
				// Errors are only shown on an empty list, so a failed load-more under existing
				// rows stays silent.
				if (lst.size()==0) {
					showToast(""+info);
				}
			}
	    	// Both indicators stop on every reply, since either a refresh or a load-more may be
	    	// pending.
	    	lv.stopRefresh();
	    	lv.stopLoadMore();
	      }
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_school);
		initLoc(this);
		((TextView)findViewById(R.id.tvTitle)).setText("驾校列表");
		findViewById(R.id.llLoad).setVisibility(View.GONE);
		findViewById(R.id.llSearch).setVisibility(View.VISIBLE);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curSel!=-1){
					Intent it = new Intent();
					// The id and isnobind values must be Integer in the row map, as setData copies
					// them unchanged from the reply.
					it.putExtra("schoolid", (Integer)lst.get(curSel).get("id")); 
					it.putExtra("school", (String)lst.get(curSel).get("title")); 
					it.putExtra("isnobind", (Integer)lst.get(curSel).get("isnobind")); 
					
					BusinessData.setMySchoolId((Integer)lst.get(curSel).get("id"));
					BusinessData.setBoundSchool((String)lst.get(curSel).get("title"));
					// The phone is cleared because setData copies no phone field into the rows.
					BusinessData.setBoundPhone("");
					BusinessData.setBoundAddr((String)lst.get(curSel).get("addr"));

					
					setResult(1,it);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "亲~还没选择教练哦~", 0).show();
				}
			}
		});
		etSearch = (EditText)findViewById(R.id.etSearch);
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = etSearch.getText().toString().trim();
				// An empty trimmed key starts no search and leaves the current list as it is.
				if (!key.equals("")) {
					loadData(key);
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
				String key = etSearch.getText().toString().trim();
				// Each edit that leaves a non-empty key starts a new search from page 1;
				// curReqHandler makes earlier, still pending searches harmless.
				if (!key.equals("")) {
					loadData(key);
				}
			}
		});
		
		lv = (AbPullListView) findViewById(R.id.lvList);
		// disable colorcachehint
		lv.setCacheColorHint(0);
		lv.setPullLoadEnable(true); // enable pull load more
		lv.setPullRefreshEnable(true); // enable pull refresh
		lv.setAbOnListViewListener(this);
		lst = new ArrayList<HashMap<String, Object>>();
		// getView reads both arrays by position, so the order must match: key 0 goes with ivPic,
		// key 1 with tvTitle, up to key 6 with tvDistance; "id" and "checked" have no view.
		listItemAdapter = new ListItemAdapter(this, lst, 
				R.layout.list_item_sel_school, 
				new String[] { "pic", "title", "ishezuo", "score", "price", "addr", "distance","id","checked" }, 
				new int[] { R.id.ivPic, R.id.tvTitle,R.id.tv_hz, R.id.tvScore, R.id.tvPrice, R.id.tvAddr, R.id.tvDistance });
		lv.setAdapter(listItemAdapter);
	}
	
	private void getCity() {
		province = (String)SharedPreferencesUtils.getParam(getApplicationContext(), "province", "");
		city = (String)SharedPreferencesUtils.getParam(getApplicationContext(), "city", "");
		area = (String)SharedPreferencesUtils.getParam(getApplicationContext(), "area", "");
	}

	@Override
	public void onResume(){
		super.onResume();
		// Province, city and area are reread from preferences before every reload, so changes made
		// on another screen apply on return.
		getCity();
		loadData(1, true);
	}
	@Override
	public void onPause(){
		super.onPause();
	}	
	@Override
	public void onDestroy(){
		mLocClient.stop();
		super.onDestroy();
	}
	private void loadData(int page, boolean reload) {
		// Called on every load; starts location updates that initLoc left stopped.
		mLocClient.start();
		
		loadFinished = false;
		if (reload) {
			lst.clear();
			listItemAdapter.notifyDataSetChanged();
			curPage = 0;
			curSel = -1;
			// Dropping the search handler means a late search reply can no longer mix into a plain
			// list.
			curReqHandler = null;
			bSearch = false;
		}
		// 根据地理位置
		Business.getNewSchoolList(handler, page, order, province, city, area, myLat+"", myLng+"", "", "0");
		
		// Runs on the main thread after 10 s; it only stops the indicators and warns, the request
		// itself is not cancelled.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!loadFinished) {
					lv.stopRefresh();
					lv.stopLoadMore();
					Toast.makeText(getApplicationContext(), "岔气了...网络不给力...", 0).show();
				}
			}
		}, 10000);
	}
	
	/**
	 * Always restarts at page 1: curPage is zeroed, then pre-incremented in the request call.
	 */
	private void loadData(String key) {
		mLocClient.start();
		loadFinished = false;
		lst.clear();
		listItemAdapter.notifyDataSetChanged();
		curPage = 0;
		curSel = -1;
		bSearch = true;
		searchKey = key;
		// Only replies to the latest search are passed on to handler; earlier ones are dropped.
		final Handler reqHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (this == curReqHandler) {
					handler.handleMessage(msg);
				}
			}
		};
		// Set before the request so the reply passes the identity check in reqHandler.
		curReqHandler = reqHandler;
		Business.getNewSchoolList(reqHandler, ++curPage, order, province, city, area, myLat+"", myLng+"", key, "0");
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!loadFinished) {
					lv.stopRefresh();
					lv.stopLoadMore();
					Toast.makeText(getApplicationContext(), "岔气了...网络不给力...", 0).show();
				}
			}
		}, 5000);
	}

	@SuppressLint("DefaultLocale")
	private void setData(ArrayList<HashMap<String, Object>> l) {
		for (int i=0;i<l.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			
			// The reply carries score as text; it is stored as a Float because getView casts it
			// for the RatingBar.
			float db = Float.valueOf((String)l.get(i).get("score"));
			@SuppressWarnings("unused")
			DecimalFormat fnum = new DecimalFormat("0.0");
			map.put("score", db);
			
			String renqi = "人气:"+l.get(i).get("visit")+"\t\t评分:";
			
			map.put("renqi", renqi);
			
			// A price below 0.001 gets a fixed text instead of an amount; e.g. "0" shows the text,
			// "1200" shows "￥1200".
			if (Float.valueOf((String)l.get(i).get("price"))<0.001) {
				map.put("price", "面议");
			} else {
				map.put("price", "￥"+l.get(i).get("price"));
			}
			map.put("addr", l.get(i).get("addr"));
			
			// Distance is only computed after a location fix; otherwise the key is absent and
			// getView passes null to tvDistance.
			if (myLat>0.1) {
				LatLng ll1 = new LatLng((Double)l.get(i).get("lat"),(Double)l.get(i).get("lng"));
				LatLng ll2 = new LatLng(myLat,myLng);
				// The meters result is turned into kilometres and shown with two decimals, e.g.
				// 1534 m becomes "1.53km".
				double dis = DistanceUtil.getDistance(ll1, ll2) / 1000;
				DecimalFormat df = new DecimalFormat("0.00");
				map.put("distance", df.format(dis) + "km");
			}
			
			map.put("id", l.get(i).get("id"));
			map.put("v", l.get(i).get("v"));
			map.put("tag", l.get(i).get("tag"));

			map.put("isnobind", l.get(i).get("isnobind")); // 未绑定驾校
			map.put("ishezuo", l.get(i).get("ishezuo")); // 驾校状态
			// Every new row starts unticked; only the row click listener sets this flag.
			map.put("checked", false);
			
			lst.add(map);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Pulling down leaves search mode and reloads page 1 of the plain list.
		bSearch = false;
		loadData(1, true);
	}


	@Override
	public void onLoadMore() {
		// Load-more appends page curPage+1, keeping the search key while a search is shown.
		if (!bSearch) {
			loadData((curPage+1), false);
		} else {
			loadFinished = false;
			// Reusing curReqHandler keeps the reply subject to the latest-search check; no timeout
			// is posted on this path.
			Business.getNewSchoolList(curReqHandler, curPage+1, order, province, city, area, myLat+"", myLng+"", searchKey, "0");
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * ListItemAdapter Adapter
	 */
	class ListItemAdapter extends BaseAdapter {
		private Activity mContext;
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> itemList;
		private int rID;
		private String[] keyString;
		private int[] valueViewID;
		/**
		 * One holder field shared by all calls; getView reassigns it from the row's tag or a new
		 * holder before using it.
		 */
		private viewHolder holder;

		public ListItemAdapter(Activity c, ArrayList<HashMap<String, Object>> list, int resourceID, 
				String[] from, int[] to) {
			// Keeps a reference, not a copy, so the activity's changes to lst are seen here.
			itemList = list;
			mContext = c;
			rID = resourceID;

			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			keyString = new String[from.length];
			valueViewID = new int[to.length];
			System.arraycopy(from, 0, keyString, 0, from.length);
			System.arraycopy(to, 0, valueViewID, 0, to.length);

		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Removes from the list shared with the activity, then redraws.
		 */
		public void removeItem(int position) {			
			itemList.remove(position);
			notifyDataSetChanged();
		}
		
		private class viewHolder{

			ImageView ivPic;
			TextView tvTitle;
			TextView tvScore;
			TextView tvPrice;
			TextView tvAddr;
			TextView tvDistance;
			TextView tv_hz;
			ImageView ivChk;
			RatingBar room_ratingbar;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int pos = position;
			if (convertView != null){
				// A recycled row already carries its holder as tag, so the findViewById lookups
				// run only when a new row is inflated.
				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				holder.ivPic = (ImageView)convertView.findViewById(valueViewID[0]);
				holder.tvTitle = (TextView)convertView.findViewById(valueViewID[1]);
				holder.tv_hz = (TextView)convertView.findViewById(valueViewID[2]);
				holder.tvScore = (TextView)convertView.findViewById(valueViewID[3]);
				holder.tvPrice =  (TextView)convertView.findViewById(valueViewID[4]);
				holder.tvAddr = (TextView)convertView.findViewById(valueViewID[5]);
				holder.tvDistance = (TextView)convertView.findViewById(valueViewID[6]);
				holder.room_ratingbar = (RatingBar)convertView.findViewById(R.id.room_ratingbar);
				holder.ivChk = (ImageView)convertView.findViewById(R.id.ivChk);
				convertView.setTag(holder);
			}
			
			//对源文件进行映射
			HashMap<String, Object> itemData = itemList.get(position);
			if (itemData != null) {
				
				//logo
				String imageUrl = (String) itemData.get(keyString[0]);
				if (imageUrl!=null && imageUrl.length()>0) {
					Picasso.with(mContext)
				    .load(imageUrl)
				    .fit().centerCrop()
				    .error(R.drawable.default_img_160x160)
				    .placeholder(R.drawable.default_img_160x160)
				    .into(holder.ivPic);
				} else {
					// Cancelling first stops a Picasso load started for this recycled view's
					// earlier row from replacing the default image.
					Picasso.with(mContext).cancelRequest(holder.ivPic);
					holder.ivPic.setImageResource(R.drawable.default_img_160x160);
				}
				
				String txt = (String) itemData.get(keyString[1]);
				holder.tvTitle.setText(txt);
				
				String s = (String) itemData.get(keyString[2]);
				// The status label is hidden whatever value the row holds.
				holder.tv_hz.setVisibility(View.GONE);

				txt = ""+itemData.get("renqi");
				holder.tvScore.setText(txt);
				
				holder.room_ratingbar.setRating((Float)itemData.get("score"));
				 
				txt = (String) itemData.get(keyString[4]);
				holder.tvPrice.setText(txt);

				txt = (String) itemData.get(keyString[5]);
				holder.tvAddr.setText(txt);

				txt = (String) itemData.get(keyString[6]);
				holder.tvDistance.setText(txt);
				
				// tag and v must be Integer, since the comparison unboxes them; a missing value
				// would fail here.
				if ((Integer)itemData.get("tag")==1){
					convertView.findViewById(R.id.tvTag).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.tvTag).setVisibility(View.GONE);
				}
				if ((Integer)itemData.get("v")==1){
					convertView.findViewById(R.id.ivv).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.ivv).setVisibility(View.GONE);
				}
				// 当前是否选中
				boolean ck = (Boolean)itemData.get("checked");
				if (ck) {
					holder.ivChk.setImageResource(R.drawable.radio_sel);
				} else {
					holder.ivChk.setImageResource(R.drawable.radio_not_check);
				}
				// The listener is set on every bind so it captures this row's position; e.g. with
				// row 2 ticked, tapping row 5 unticks 2, ticks 5, sets curSel to 5 and redraws.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (curSel!=-1) {
							itemList.get(curSel).put("checked", false);
						}
						itemList.get(pos).put("checked", true);
						curSel = pos;
						listItemAdapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

	}


	///////////////////////////////////////////////////////////////////
	/**
	 * 自定义头部刷新
	 */
	class LoadDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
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
	
	// 百度定位，记录当前经纬度
	public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is only logged, so the last known coordinates stay in use.
            if (location == null) {
            	Log.v("DBG", "loc addr null.");
                return;
            }
            myLat = location.getLatitude();
            myLng = location.getLongitude();
        }

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * Registers the listener, asks for GPS use, bd09ll coordinates and a fix every 5000 ms, then
	 * stops the client so updates begin only when a load calls start; exceptions are logged and
	 * otherwise ignored.
	 */
	private void initLoc(Context ctx) {
		try {
			// 创建定位实例
			mLocClient = new LocationClient(ctx);
			// 创建定位监听器
			myListener = new MyLocationListenner();
			// 注册定位监听器，接收定位结果
			mLocClient.registerLocationListener(myListener);
			// 设置定位参数
			LocationClientOption option = new LocationClientOption();
			//是否打开GPS
			option.setOpenGps(true);
			option.setAddrType("all");
			// 设置返回定位结果是百度经纬度
			option.setCoorType("bd09ll");
			// 设置发起定位请求的间隔时间为5000ms
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.stop();
		} catch (Exception e) {
			Log.v("DBG", "Error init bdm.");
		}		
	}

}
