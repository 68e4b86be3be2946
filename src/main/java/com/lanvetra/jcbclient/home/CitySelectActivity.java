/*
 * Lets the user pick a city, or an area within a city, and saves the choice. onCreate reads the
 * saved province, city and area and builds the screen, and onResume starts location and shows a
 * progress dialog before calling Business.changeCity with the handler. A message with what 1
 * carries a JSONObject that setData turns into a city list and a map from each city to its areas,
 * which fill two grids. Tapping the located city or any grid item writes the choice to
 * SharedPreferences, returns result 1 and closes the screen.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitySelectActivity extends AbsActivity implements BDLocationListener {
	private TextView tv_now_city;
	private GridView gv_city;
	private GridAdapter gridAdapterCity;

	private ImageView iv_up_dowm;
	private GridView gv_area;
	private GridAdapter gridAdapterArea;
	private TextView tv_selected;
	private TextView tv_notice;
	private String province = "";
	private String city = "";
	private String area = "";
	/**
	 * City names in the order the JSON lists them; setData clears this list before each reload.
	 */
	private ArrayList<String> cities = new ArrayList<String>();
	/**
	 * Maps each city name to its area names; setData replaces a city's list on reload but never
	 * removes keys.
	 */
	private TreeMap<String, ArrayList<String>> cities_areas = new TreeMap<String, ArrayList<String>>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Only what 1 is handled, and its obj must be a JSONObject; a cast or parse failure is
			// only printed.
			case 1:
				try {
					JSONObject jo = (JSONObject) msg.obj;
					setData(jo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			// Runs after any message, closing the dialog opened in onResume even when parsing
			// failed.
			removeProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		
		findBaseView();
		ivBack.setImageResource(R.drawable.exit_3x);
		tvTitle.setText("切换位置");
		iv_up_dowm = (ImageView) findViewById(R.id.iv_up_dowm);
		gv_city = (GridView) findViewById(R.id.gv_city);
		gv_area = (GridView) findViewById(R.id.gv_area);
		tv_now_city = (TextView) findViewById(R.id.tv_now_city);
		tv_now_city.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Takes the text the location callback wrote, so before a fix arrives this saves
				// whatever the view already shows as the city.
				city = tv_now_city.getText().toString().trim();
				area = "";
				setCity();
			}
		});
		
		getCity();
		tv_selected = (TextView) findViewById(R.id.tv_selected);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		// With a saved area the header shows the area; otherwise it shows the saved city.
		if(area.trim().length() > 0){
			tv_selected.setText(area);
			tv_notice.setText("当前选择县区");
		}else{
			tv_selected.setText(city);
		}
		
		findViewById(R.id.ll_seleted).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (gv_area.getVisibility() != View.VISIBLE) {
					// Rebuilt on each opening from the current city's entry; a city missing from
					// the map yields null, which the adapter counts as zero items.
					gridAdapterArea = new GridAdapter(cities_areas.get(city), 2);
					gv_area.setAdapter(gridAdapterArea);
					iv_up_dowm.setImageResource(R.drawable.ico_load_less);
					gv_area.setVisibility(View.VISIBLE);
				} else {
					iv_up_dowm.setImageResource(R.drawable.ico_load_more);
					gv_area.setVisibility(View.GONE);
				}
			}
		});

		
		initLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mLocationClient is created in onCreate through initLocation, which always runs before
		// onResume.
		mLocationClient.start();
		showProgressDialog();
		// Each resume shows the dialog again and reloads the list.
		Business.changeCity(handler);
	}

	@Override
	public void onPause() {
		super.onPause();
		mLocationClient.stop();
	}
	
	private void getCity(){
		province = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "province", "");
		city = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "city", "");
		area = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "area", "");
	}
	
	private void setCity(){
		SharedPreferencesUtils.setParam(getApplicationContext(), "province", province);
		SharedPreferencesUtils.setParam(getApplicationContext(), "city", city);
		SharedPreferencesUtils.setParam(getApplicationContext(), "area", area);
		// A manual choice wins over the located place at the next start (LocationSetting).
		SharedPreferencesUtils.setParam(getApplicationContext(), "manualProvince", province);
		SharedPreferencesUtils.setParam(getApplicationContext(), "manualCity", city);
		SharedPreferencesUtils.setParam(getApplicationContext(), "manualArea", area);
		// Callers see result code 1 for any saved choice.
		setResult(1);
		finish();
	}

	private void setData(JSONObject jo) throws Exception {
		province = jo.getString("province");
		JSONArray citiesJa = jo.getJSONArray("cities");
		cities.clear();
		// The null checks let a missing array count as an empty list.
		for (int i = 0; citiesJa != null && i < citiesJa.length(); i++) {
			JSONObject cityJo = citiesJa.getJSONObject(i);
			String city = cityJo.getString("city");
			cities.add(city);
			JSONArray areasJa = cityJo.getJSONArray("areas");
			ArrayList<String> areas = new ArrayList<String>();
			for (int j = 0; areasJa != null && j < areasJa.length(); j++) {
				areas.add(areasJa.getString(j));
			}
			cities_areas.put(city, areas);
		}
		// The hint appears only when some city was loaded and no area is saved yet.
		if(cities_areas.size() > 0 && area.length() == 0){
			tv_notice.setText("可选择区县");
		}
		gridAdapterCity = new GridAdapter(cities, 1);
		gv_city.setAdapter(gridAdapterCity);
	}

	// 定位
	private static LocationClient mLocationClient = null;

	private void initLocation() {
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Requests a fix every 1000 ms; onReceiveLocation stops the client after the first
		// non-null result.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			Log.v("DBG", "loc addr null.");
			return;
		}

		// Writes the located city name, which the click listener on this view later saves as the
		// city.
		tv_now_city.setText(location.getCity());

		mLocationClient.stop();
	}

	class GridAdapter extends BaseArrayListAdapter {
		/**
		 * 1 makes a tap save a city; 2 makes it save an area of the current city.
		 */
		private int type = 1;// 1.city; 2.area
		private ArrayList<String> data;

		public GridAdapter(ArrayList<String> data, int type) {
			this.data = data;
			// A null list gives a size of zero instead of a crash.
			this.dataSize = data != null ? data.size() : 0;
			this.type = type;
		}

		@Override
		public void notifyDataSetChanged() {
			// Recounts before the base call so dataSize follows the current list.
			this.dataSize = data != null ? data.size() : 0;
			super.notifyDataSetChanged();
		}

		@Override
		public ViewHolder getViewHolder(View convertView, ViewGroup parent,
				final int position) {
			ViewHolder holder = ViewHolder.get(getApplicationContext(),
					convertView, parent, R.layout.gv_item_city);

			TextView tvCity = (TextView) holder.findViewById(R.id.tvCity);
			// position indexes data, so dataSize must match the list length.
			tvCity.setText(data.get(position));

			tvCity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (type == 1) {
						city = data.get(position);
						tv_notice.setText("当前选择城市");
						tv_selected.setText(city);
						area = "";
						setCity();
					} else {
						area = data.get(position);
						iv_up_dowm.setImageResource(R.drawable.ico_load_more);

						// An area whose name contains 市区 is treated as the whole city: area is
						// cleared, so the saved area is empty, as with a plain city tap.
						if (area.contains("市区")) {
							gv_area.setVisibility(View.GONE);
							tv_notice.setText("当前选择城市");
							tv_selected.setText(city);
							area = "";
						} else {
							tv_notice.setText("当前选择县区");
							tv_selected.setText(area);
							gv_area.setVisibility(View.GONE);
						}
						setCity();
					}
				}
			});

			return holder;
		}

	}
}
