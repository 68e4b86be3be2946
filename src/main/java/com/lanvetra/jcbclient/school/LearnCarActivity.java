/*
 * Shows a paged list of driving schools under the "学车节报名" title, with each school's logo, rating
 * stars, price, address and distance from the user. Province, city and area come from shared
 * preferences. A single MyLocation request reports coordinates to handler, and the first fix
 * starts loadData. Business.getNewSchoolList posts each page to schollHandler, which converts the
 * rows through setData into display maps appended to lst. Scrolling to the end asks for the next
 * page. Tapping a row opens ShowActivity with the school's details, and tapping the distance text
 * opens it on the sign-up content.
 */
package com.lanvetra.jcbclient.school;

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
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class LearnCarActivity extends AbActivity {
	private AbPullListView lv = null;
	/**
	 * The same list object is handed to the adapter, so rows appended here by setData appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<HashMap<String, Object>> lst = null;
	private SchoolListItemAdapter listItemAdapter = null;

	private String city = "";
	private String area = "";

	/**
	 * Both coordinates at zero means no location fix yet; handler loads only while that holds, and
	 * setData skips distances unless myLat exceeds 0.1.
	 */
	public double myLat = 0.0d;
	public double myLng = 0.0d;
	/**
	 * Advances only when a page returns at least one row, so an empty or failed page is requested
	 * again on the next load-more.
	 */
	private int curPage = 1;

	private TextView tvTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_car);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("学车节报名");
		province = (String) SharedPreferencesUtils.getParam(LearnCarActivity.this, "province", "");
		city = (String) SharedPreferencesUtils.getParam(LearnCarActivity.this, "city", "");
		area = (String) SharedPreferencesUtils.getParam(LearnCarActivity.this, "area", "");

		lv = (AbPullListView) findViewById(R.id.lv_activity_school);

		lst = new ArrayList<HashMap<String, Object>>();
		// The adapter reads these arrays by index, and the two arrays differ in length: eight keys
		// against seven view ids, so "id" has no view.
		listItemAdapter = new SchoolListItemAdapter(this, lst, R.layout.list_item_school_activity, new String[] { "pic", "title", "ishezuo", "score", "price", "addr", "distance", "id" },
				new int[] { R.id.ivPic, R.id.tvTitle, R.id.tv_hz, R.id.tvScore, R.id.tvPrice, R.id.tvAddr, R.id.tvDistance });
		lv.setAdapter(listItemAdapter);
		// With pull-to-refresh off, onLoadMore is the only path that requests further pages, and
		// onRefresh stays empty.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LearnCarActivity.this, ShowActivity.class);
				// List positions run one ahead of lst indexes, so every lookup subtracts one.
				intent.putExtra("ishezuo", (String) lst.get(position - 1).get("ishezuo"));
				intent.putExtra("title", (String) lst.get(position - 1).get("title"));
				intent.putExtra("id", (Integer) (lst.get(position - 1).get("id")));
				intent.putExtra("content", 4);
				intent.putExtra("latitude", (Double) (lst.get(position - 1).get("latitude")));
				intent.putExtra("longitude", (Double) (lst.get(position - 1).get("longitude")));
				intent.putExtra("isactivity", (Integer) (lst.get(position - 1).get("isactivity")));
				intent.putExtra("activityprice", (String) (lst.get(position - 1).get("activityprice")));
				startActivity(intent);
			}

		});
		// MyLocation reports through handler with what 1 and a String array holding latitude then
		// longitude.
		new MyLocation(getApplicationContext(), handler, 1);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only the first fix with non-zero coordinates triggers a load, so later location
				// updates do not reload or duplicate the first page.
				if (myLat == 0 && myLng == 0) {
					String[] address = (String[]) msg.obj;
					myLat = Double.valueOf(address[0]);
					myLng = Double.valueOf(address[1]);

					loadData();
				}
				
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler schollHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A positive what carries a list of rows; otherwise obj may hold a message string,
			// shown only while the list is still empty.
			if (msg.what > 0) {

				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;

				if (l.size() > 0) {
					setData(l);
					curPage++;
				}
			} else {
				String info = (String) msg.obj;
				if (info != null && lst.size() == 0)
					Toast.makeText(LearnCarActivity.this, info, Toast.LENGTH_LONG).show();
			}

			// Load indicators and the progress dialog are cleared on success, error and empty
			// pages alike.
			lv.stopRefresh();
			lv.stopLoadMore();
			removeProgressDialog();
		}
	};
	private String province = "";

	private void loadData() {
		showProgressDialog();
		// Coordinates are sent as text, so a missing fix goes out as "0.0".
		Business.getNewSchoolList(schollHandler, curPage, 1, province, city, area, myLat + "", myLng + "", "", "1");

	}

	@SuppressLint("DefaultLocale")
	private void setData(ArrayList<HashMap<String, Object>> l) {
		for (int i = 0; i < l.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));

			// The score arrives as a string and is stored as a Float, which getView casts back
			// when it draws the stars.
			float db = Float.valueOf((String) (l.get(i).get("score")));
			DecimalFormat df = new DecimalFormat("0.0");
			map.put("score", db);
			// This text, not the numeric score, is what tvScore shows.
			String renqi = "人气:" + l.get(i).get("visit") + "\t\t评分:";
			map.put("renqi", renqi);

			// A price below 0.001 counts as unset: "0" becomes "面议", while "2980" becomes "￥2980".
			if (Float.valueOf((String) (l.get(i).get("price"))) < 0.001) {
				map.put("price", "面议");
			} else
				map.put("price", "￥" + l.get(i).get("price"));

			map.put("addr", l.get(i).get("addr"));
			map.put("latitude", l.get(i).get("lat"));
			map.put("longitude", l.get(i).get("lng"));

			// The row's lat and lng must be Doubles for the LatLng casts. The result is in
			// kilometres with two decimals, so 1500 m becomes "1.50km".
			if (myLat > 0.1) {
				LatLng ll1 = new LatLng((Double) l.get(i).get("lat"), (Double) l.get(i).get("lng"));
				LatLng ll2 = new LatLng(myLat, myLng);
				double dis = DistanceUtil.getDistance(ll1, ll2);// 距离,单位是米
				dis = dis / 1000;
				DecimalFormat df1 = new DecimalFormat("0.00");

				map.put("distance", df1.format(dis) + "km");
			}
			map.put("id", l.get(i).get("id"));

			map.put("v", l.get(i).get("v"));

			map.put("tag", l.get(i).get("tag"));

			map.put("isnobind", l.get(i).get("isnobind"));
			map.put("ishezuo", l.get(i).get("ishezuo"));

			map.put("isactivity", l.get(i).get("isactivity"));
			map.put("activityprice", l.get(i).get("activityprice"));

			// Rows are only appended, never cleared, which keeps earlier pages visible as new ones
			// arrive.
			lst.add(map);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders lst rows using view ids taken by position from the constructor arrays. The single
	 * holder field is reassigned on every getView call.
	 */
	class SchoolListItemAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private viewHolder holder;
		private ArrayList<HashMap<String, Object>> itemList;
		private int[] valueViewID;
		private String[] keyString;
		private Activity mContext;
		private int rID;

		private class viewHolder {
			ImageView ivPic, iv_hz, iv_a;
			TextView tvTitle, tvScore, tvPrice, tvAddr, tvDistance;
			ImageView[] ivStars;
		}

		/**
		 * The key and id arrays are copied, so later changes to the caller's arrays do not affect
		 * rendering.
		 */
		public SchoolListItemAdapter(Activity c, ArrayList<HashMap<String, Object>> list, int resourceID, String[] from, int[] to) {
			itemList = list;
			mContext = c;
			rID = resourceID;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			keyString = new String[from.length];
			valueViewID = new int[to.length];
			System.arraycopy(from, 0, keyString, 0, from.length);
			System.arraycopy(to, 0, valueViewID, 0, to.length);
		}

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int position) {
			return itemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void removeItem(int position) {
			itemList.remove(position);
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their viewHolder in the view tag, so the findViewById lookups run
			// only for newly inflated rows.
			if (convertView != null) {
				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				// The from and to indexes must stay aligned. Index 2 is skipped here because the
				// cooperation badge is found by its own id.
				holder.ivPic = (ImageView) convertView.findViewById(valueViewID[0]);
				holder.tvTitle = (TextView) convertView.findViewById(valueViewID[1]);
				holder.iv_hz = (ImageView) convertView.findViewById(R.id.iv_hz);
				holder.iv_a = (ImageView) convertView.findViewById(R.id.iv_a);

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

			final HashMap<String, Object> itemData = itemList.get(position);

			if (itemData != null) {

				String imageUrl = (String) itemData.get(keyString[0]);
				if (null != imageUrl && imageUrl.length() > 0) {
					Picasso.with(mContext).load(imageUrl).resize(200, 200).error(R.drawable.img_load_error).placeholder(R.drawable.head_null_other).into(holder.ivPic);
				} else {
					// Cancelling stops an earlier load on a recycled row from replacing the
					// placeholder later.
					Picasso.with(mContext).cancelRequest(holder.ivPic);
					holder.ivPic.setImageResource(R.drawable.head_null_other);
				}

				String txt = (String) itemData.get(keyString[1]);
				holder.tvTitle.setText(txt);

				String txt1 = (String) itemData.get(keyString[2]);
				// ishezuo
				if (null != txt1 && txt1.contains("0")) {
					holder.iv_hz.setVisibility(View.GONE);
				} else {
					holder.iv_hz.setVisibility(View.VISIBLE);
				}
				// The activity marker stays visible when isactivity is missing, and becomes
				// invisible only when it equals 0.
				if (itemData.get("isactivity") != null && (Integer) itemData.get("isactivity") == 0) {
					holder.iv_a.setVisibility(View.INVISIBLE);
				} else {
					holder.iv_a.setVisibility(View.VISIBLE);
				}
				txt1 = "" + itemData.get("renqi");
				holder.tvScore.setText(txt1);
				// Every star is reset to the outline and tagged with it, so stars from a recycled
				// row never carry over and the tag check below passes.
				for (int i = 0; i < holder.ivStars.length; i++) {
					holder.ivStars[i].setTag(R.drawable.orange_star_line);
					holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
				}

				float db = (Float) itemData.get("score");
				DecimalFormat df = new DecimalFormat("0.0");

				// Whole stars come from the integer part of the score, capped at 5. For a score of
				// 3.7, three stars are filled and the fourth is half, since 0.7 is at least 0.01.
				// A score of 5 or more fills all five stars with no half star.
				int s = 0;
				if (db >= 5) {
					s = 5;
				} else {
					s = (int) (db / 1.0);
				}

				if (holder.ivStars[0].getTag() != null && holder.ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
					for (int i = 0; i < s; i++) {
						holder.ivStars[i].setImageResource(R.drawable.orange_star);
					}
					if (db < 5 && db - s >= 0.01f) {
						holder.ivStars[s].setImageResource(R.drawable.orange_star_half);
					}
				}

				String txt2 = (String) itemData.get(keyString[4]);
				// Shows the price prepared by setData, either "面议" or a yuan amount, after the
				// "补贴价 " prefix.
				holder.tvPrice.setText("补贴价 " + txt2);

				String txt3 = (String) itemData.get(keyString[5]);
				holder.tvAddr.setText(txt3);

				// A new listener is set on each bind, so a recycled row always opens sign-up for
				// its current item. The id is converted through its string form into an Integer.
				holder.tvDistance.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LearnCarActivity.this, ShowActivity.class);
						intent.putExtra("ishezuo", (String) itemData.get("ishezuo"));
						intent.putExtra("from", 1);
						intent.putExtra("title", "报名");
						intent.putExtra("content", ShowActivity.SHOW_CONTENT_BAOMING);
						intent.putExtra("id", Integer.valueOf("" + (String.valueOf(itemData.get("id")))));
						intent.putExtra("schoolName", (String) (itemData.get("title")));
						startActivity(intent);
					}
				});
				{
					// tag and v must be present as Integers; a value of 1 shows the tag label or
					// the v badge, and anything else hides it.
					if ((Integer) itemData.get("tag") == 1) {
						convertView.findViewById(R.id.tvTag).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.tvTag).setVisibility(View.GONE);
					}
					if ((Integer) itemData.get("v") == 1) {
						convertView.findViewById(R.id.ivv).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.ivv).setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}
	}
}
