/*
 * Lists schools for sign-up page by page, filtered by the region saved in preferences, and opens
 * the sign-up form for a tapped school. onCreate reads the region and the position held by
 * MyLocation, then calls loadData; each load-more from the list calls it again. loadData and
 * schollHandler share isLoading and curPage. A request goes out only when none is pending, and the
 * reply clears the flag and advances the page only when rows arrived. setData turns each raw
 * school map into the keys that SchoolListItemAdapter reads in getView to draw the logo, badges,
 * stars, price and address.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.SignUpActivity;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SignUpSchoolActivity extends AbsActivity{

	private AbPullListView lv;
	private ArrayList<HashMap<String, Object>> lst;
	private SchoolListItemAdapter listItemAdapter;
	/**
	 * Region filters are read from preferences in onCreate and are empty strings when nothing was
	 * saved.
	 */
	private String province = "";
	private String city = "";
	private String area = "";
	/**
	 * These are copied from MyLocation once in onCreate. A latitude of 0.1 or less makes setData
	 * skip the distance.
	 */
	public  double myLat = 0.0;
	public  double myLng = 0.0;
	/**
	 * This is the next page to request. It starts at 1 and advances only after a nonempty page.
	 */
	private int curPage = 1;
	/**
	 * Set from sending a request until its reply is handled, so repeated load-more calls neither
	 * send parallel requests nor skip pages.
	 */
	private boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_school);
		findBaseView();
		tvTitle.setText("抢购报名");
		
		province = (String) SharedPreferencesUtils.getParam(this,"province","");
        city = (String)SharedPreferencesUtils.getParam(this,"city","");
        area = (String)SharedPreferencesUtils.getParam(this,"area","");
		
		
		lv = (AbPullListView)findViewById(R.id.lv_activity_school);
		
		lst = new ArrayList<HashMap<String,Object>>();
		listItemAdapter = new SchoolListItemAdapter(this, lst, R.layout.list_item_school_activity,
				new String[]{"pic","title","ishezuo","score","price","addr","distance","id"},
				new int[]{R.id.ivPic,R.id.tvTitle,R.id.tv_hz,R.id.tvScore,R.id.tvPrice,R.id.tvAddr,R.id.tvDistance});
		
		lv.setAdapter(listItemAdapter);
		// Only load-more is used here; pull-to-refresh is off and onRefresh does nothing.
		lv.setPullRefreshEnable(false);
		lv.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SignUpSchoolActivity.this,
						SignUpActivity.class);
				intent.putExtra("title", "报名");
				intent.putExtra("content", 6);
				// Position is shifted down by one before indexing lst, so position 1 maps to
				// lst.get(0). The id is turned into text and parsed, which works whether the map
				// holds an Integer or a numeric String.
				intent.putExtra("id", Integer.valueOf(""+lst.get(position-1).get("id")));
				intent.putExtra("schoolName",(String)lst.get(position-1).get("title"));
				startActivity(intent);
			}
		});
		
		
		myLat = MyLocation.latitude;
		myLng = MyLocation.longitude;
		loadData();
	}
	
    private void loadData() {
        // A call made while a request is pending is dropped, not queued.
        if(!isLoading) {
        	showProgressDialog();
        	isLoading = true;
        	Business.getNewSchoolList(schollHandler, curPage, 1, province,city,area,
        			myLat+"",myLng+"", "", "1");
        }
    }
	
	@SuppressLint("HandlerLeak") 
	private Handler schollHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A positive what means success, with a list of raw school maps in obj. An empty list
			// leaves curPage unchanged, so the next load-more asks for the same page again.
			if(msg.what > 0) {
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>)msg.obj;
				if(l.size() > 0) {
					setData(l);
					curPage++;
				}
			}
			else {
				String info = (String)(msg.obj);
				// An error text is toasted only while nothing is listed yet, so a failed later
				// page stays silent.
				if(info != null && lst.size() == 0) {
					Toast.makeText(SignUpSchoolActivity.this, info, Toast.LENGTH_LONG).show();
				}
			}
			
			// These steps run after both branches, which clears the spinner and the loading flag
			// so that a later load-more can send a new request.
			lv.stopRefresh();
			lv.stopLoadMore();
			removeProgressDialog();
			isLoading = false;
		}
	};
	
	@SuppressLint("DefaultLocale") 
	private void setData(ArrayList<HashMap<String, Object>> l) {
		for(int i = 0; i < l.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			
			// score arrives as a String and is stored as a Float, and getView casts it back to
			// Float. A non-numeric value throws NumberFormatException here.
			float db = Float.valueOf((String)(l.get(i).get("score")));
			DecimalFormat df = new DecimalFormat("0.0");
			map.put("score", db);
			
			// getView puts this popularity-and-rating text, not the numeric score, into tvScore.
			String renqi = "人气:" + l.get(i).get("visit") + "\t\t评分:";
			map.put("renqi", renqi);
			
			// A price below 0.001 is shown as the negotiable text. Example: "0" gives 面议, while
			// "1200" gives "￥1200" with the fullwidth yen sign.
			if(Float.valueOf((String)(l.get(i).get("activityprice"))) < 0.001) {
				map.put("price", "面议");
			}
			else {
				map.put("price", "\uffe5" + l.get(i).get("activityprice"));
			}
			
			map.put("addr", l.get(i).get("addr"));
			
			map.put("latitude", l.get(i).get("lat"));
			map.put("longitude", l.get(i).get("lng"));
			
			// Distance is added only when a usable position exists, and lat and lng must already
			// be Double in the raw map. The result is divided by 1000 and labelled km, so 2345.6
			// becomes 2.3456 and is shown as "2.35km".
			if(myLat > 0.1) {
				LatLng ll1 = new LatLng((Double)l.get(i).get("lat"), (Double)l.get(i).get("lng"));
				LatLng ll2 = new LatLng(myLat, myLng);
				double dis = DistanceUtil.getDistance(ll1, ll2) / 1000;
				DecimalFormat df1= new DecimalFormat("0.00");
				map.put("distance", String.valueOf(df1.format(dis)) + "km");
			}
			
			map.put("id", l.get(i).get("id"));
			// v and tag are copied as they are, but getView casts both to Integer, so a row
			// missing either fails there.
			map.put("v", l.get(i).get("v"));
			map.put("tag", l.get(i).get("tag"));
			map.put("isnobind", l.get(i).get("isnobind"));
			
			map.put("ishezuo", l.get(i).get("ishezuo"));//抢购合作标识
			map.put("isactivity",l.get(i).get("isactivity"));//是否有优惠信息
			map.put("activityprice",l.get(i).get("activityprice"));//优惠价格
			
			lst.add(map);
		}	
		// Rows are appended rather than replaced, so each page extends the list.
		listItemAdapter.notifyDataSetChanged();
	}
	/**
	 * Row adapter over the activity's lst. The from and to arrays are copied in the constructor,
	 * and getView looks the keys up by index, so their order matters: 0 is the picture URL, 1 the
	 * title, 2 the partner flag, 4 the price and 5 the address.
	 */
	class SchoolListItemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private String[] keyString;
		private int[] valueViewID;
		/**
		 * Holds the views of the row being bound; it is reassigned on every getView call.
		 */
		private viewHolder holder;

		private ArrayList<HashMap<String, Object>> itemList;
		private Activity mContext;

		private int rID;

		public SchoolListItemAdapter(Activity c, ArrayList<HashMap<String, Object>> list,
				int resourceID, String[] from, int[] to) {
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

		private class viewHolder {
			ImageView ivPic; //图片
			TextView tvTitle;//标题
			ImageView iv_hz; //合作标识
			ImageView iv_a;//是否有优惠活动
			TextView tvScore;//得分
			TextView tvPrice;
			TextView tvAddr;
			TextView tvDistance;
			ImageView[] ivStars;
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
		 * itemList is the activity's lst, so removing here removes the row there too.
		 */
		public void removeItem(int position) {
			itemList.remove(position);
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag and skips the view lookups.
			if (convertView != null) {
				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				holder.ivPic = (ImageView) convertView.findViewById(valueViewID[0]);
				holder.tvTitle = (TextView) convertView.findViewById(valueViewID[1]);
				holder.iv_hz = (ImageView)convertView.findViewById(R.id.iv_hz);
				holder.iv_a = (ImageView)convertView.findViewById(R.id.iv_a);
				holder.tvScore = (TextView) convertView.findViewById(valueViewID[3]);
				holder.tvPrice = (TextView) convertView.findViewById(valueViewID[4]);
				holder.tvAddr = (TextView) convertView.findViewById(valueViewID[5]);
				holder.tvDistance = (TextView) convertView.findViewById(valueViewID[6]);

				holder.ivStars = new ImageView[5];
				holder.ivStars[0] = (ImageView) convertView.findViewById(R.id.ivStar1);
				holder.ivStars[1] = (ImageView) convertView.findViewById(R.id.ivStar2);
				holder.ivStars[2] = (ImageView) convertView.findViewById(R.id.ivStar3);
				holder.ivStars[3] = (ImageView) convertView.findViewById(R.id.ivStar4);
				holder.ivStars[4] = (ImageView) convertView.findViewById(R.id.ivStar5);

				convertView.setTag(holder);
			}

			HashMap<String,Object> itemData = itemList.get(position); 
			if(itemData != null)
			{
				String key = null;
				key = (String) itemData.get(keyString[0]);
				// An image is loaded only for a non-empty URL. Picasso shows the default image
				// while loading and on error.
				if (key!=null && key.length()>0) {
					Picasso.with(mContext)
							.load(key)
							.fit()
							.centerCrop()
							.error(R.drawable.default_img_160x160)
							.placeholder(R.drawable.default_img_160x160)
							.into(holder.ivPic);
				}

				key = (String) itemData.get(keyString[1]);
				holder.tvTitle.setText(key);

				key = (String) itemData.get(keyString[2]);
				// The partner badge is hidden when the flag text contains "0" and shown otherwise,
				// including when the flag is missing.
				if (key!=null&&key.contains("0")) {
					holder.iv_hz.setVisibility(View.GONE);
				}else {
					holder.iv_hz.setVisibility(View.VISIBLE);
				}

				//是否参与优惠活动
				if (itemData.get("isactivity") != null && (Integer)itemData.get("isactivity")==0) {
					holder.iv_a.setVisibility(View.INVISIBLE);
				}else {
					holder.iv_a.setVisibility(View.VISIBLE);
				}

				key = itemData.get("renqi")+"";
				holder.tvScore.setText(key);

				// All five stars are reset to outlines first, so a recycled row does not keep the
				// previous school's stars.
				for(int i = 0; i < holder.ivStars.length; i++) {
					holder.ivStars[i].setTag(R.drawable.orange_star_line);
					holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
				}
				
				float db = (Float)itemData.get("score");
				DecimalFormat df = new DecimalFormat("0.0");
				
				// s counts whole stars, capped at 5. Example: 3.6 gives three full stars plus a
				// half star at index 3, because 0.6 is at least 0.01. A score of 4.0 gives four
				// full stars and no half, and 5.2 gives five full stars.
				int s = 0;
				if(db >= 5) {
					s = 5;
				}
				else {
					s = (int)(db / 1);
				}
				if(holder.ivStars[0].getTag() != null && holder.ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
					for(int i = 0; i < s; i++) {
						holder.ivStars[i].setImageResource(R.drawable.orange_star);
					}
					
					// The db < 5 test keeps index s within the five stars.
					if(db < 5 && db - s >= 0.01f) {
						holder.ivStars[s].setImageResource(R.drawable.orange_star_half);
					}
				}

				key = (String) itemData.get(keyString[4]);
				holder.tvPrice.setText(key+"");

				key = (String) itemData.get(keyString[5]);
				holder.tvAddr.setText(key);

				if((Integer)itemData.get("tag") == 1) {
					convertView.findViewById(R.id.tvTag).setVisibility(View.GONE);
				}
				else {
					convertView.findViewById(R.id.tvTag).setVisibility(View.GONE);
				}

				// v equal to 1 shows the ivv badge; any other value hides it.
				if((Integer)itemData.get("v") == 1)
					convertView.findViewById(R.id.ivv).setVisibility(View.VISIBLE);
				else
					convertView.findViewById(R.id.ivv).setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
}
