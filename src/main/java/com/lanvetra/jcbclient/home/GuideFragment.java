/*
 * Shows the driving-guide page: an advert pager that rotates by itself, above a list of numbered
 * guide entries that open their article in AdvActivity when tapped. onCreateView builds both
 * adapters over empty lists and requests adverts through advHandler. onResume requests the guide
 * list through handler, but only while lst is still empty. Guide replies are read from the shared
 * BusinessData.GuideList rather than from the message, and setData turns each entry into a row map
 * in the same order. The first advert reply starts a daemon Timer that posts what 6 every five
 * seconds, and advHandler then moves the pager on the main thread; onDestroyView stops both.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.uiutils.ListUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 学车攻略
 */

public class GuideFragment extends MyBaseFragment {

	private ListView lv = null;
	private ArrayList<HashMap<String, Object>> lst = null;
	private ListItemAdapter aa = null;
	private Timer timer = null;
	private ViewPager mViewPager;
	private AdvViewFragmentAdapter mAdapter;
	private ArrayList<HashMap<String, String>> vlist;

	/**
	 * Row background drawables, given out round-robin by row index.
	 */
	private int[] colors = new int[] { R.drawable.bg_corner_point1,
			R.drawable.bg_corner_point2, R.drawable.bg_corner_point3,
			R.drawable.bg_corner_point4, R.drawable.bg_corner_point5,
			R.drawable.bg_corner_point6, R.drawable.bg_corner_point7,
			R.drawable.bg_corner_point8, R.drawable.bg_corner_point9,
			R.drawable.bg_corner_point10

	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Code 1 means GuideList has been refreshed and carries no data. Code 5 carries a String[]
		// holding the tapped article's title, then its URL.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setData();
				break;
			case 5:
				String[] arr = (String[]) msg.obj;
				Intent intent = new Intent(getContext(), AdvActivity.class);
				intent.putExtra("title", arr[0]);
				intent.putExtra("type", "text");
				intent.putExtra("url", arr[1]);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

	};
	@SuppressLint("HandlerLeak")
	private Handler advHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 广告
				ArrayList<HashMap<String, String>> lst = (ArrayList<HashMap<String, String>>) msg.obj;
				showAdv(lst);
				break;
			case 6:// 滚动
				// This is skipped while no adverts are loaded, which also avoids taking a modulo
				// by zero. The index wraps to the first page after the last one: with 3 pages,
				// current page 2 becomes (2+1)%3 = 0.
				if (mAdapter.getCount() > 0) {
					int Current = (mViewPager.getCurrentItem() + 1)
							% mAdapter.getCount();
					mViewPager.setCurrentItem(Current);
				}
				break;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View content = inflater.inflate(R.layout.fragment_guide, container,
				false);

		vlist = new ArrayList<HashMap<String, String>>();
		mAdapter = new AdvViewFragmentAdapter(getChildFragmentManager(), vlist);
		mViewPager = (ViewPager) content.findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) content
				.findViewById(R.id.indicator);

		// The indicator follows the pager's position. Snap mode, a green fill, a white empty color
		// and a 5-pixel radius set how its dots look.
		indicator.setViewPager(mViewPager);
		indicator.setSnap(true);
		indicator.setFillColor(Color.rgb(143, 195, 31));
		indicator.setRadius(5.0f);
		indicator.setEmptyColor(Color.rgb(255, 255, 255));
		mViewPager.setCurrentItem(0);

		lv = (ListView) content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0x00000000);
		lst = new ArrayList<HashMap<String, Object>>();
		aa = new ListItemAdapter(getActivity(), lst, R.layout.list_item_guide,
				// 对应HashMap的键
				new String[] { "bg", "id", "title", "des" },
				
				// ImageItem的XML文件里面的一个ImageView,三个TextView ID
				new int[] { R.id.ivBg, R.id.tvId, R.id.tvTitle, R.id.tvDes });
		lv.setAdapter(aa);
		lv.setFocusable(false);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click reads GuideList, not lst. This only works because setData builds lst
				// from GuideList index by index, so both share the same positions.
				Business.getJCBNews(handler, BusinessData.GuideList.get(position).Id);
			}
		});

		Business.getAdv(advHandler, 1);

		return content;

	}

	
	@Override
	public void onResume() {
		super.onResume();

		// lst is created in onCreateView, which runs before onResume. A list that is already
		// filled is not fetched again when the fragment resumes.
		if (lst.isEmpty()) {
			Business.getGuideList(handler);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Tick messages that are already queued are dropped as well, so none reaches the pager
		// after its view is gone.
		advHandler.removeMessages(6);
		super.onDestroyView();
	}



	private void setData() {
		ArrayList<BusinessData.Point> l = BusinessData.GuideList;
		lst.clear();
		for (int i = 0; i < l.size(); i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			// With ten drawables, row 12 (i = 11) gets colors[1]. The "id" field is the 1-based
			// row number as text, not the guide's Id.
			item.put("bg", colors[i % 10]);
			item.put("id", "" + (i + 1));
			item.put("title", l.get(i).Title);
			item.put("des", l.get(i).Desc);
			lst.add(item);
		}
		// This is called before the adapter is notified of the new rows.
		ListUtility.setListViewHeightBasedOnChildren(lv);
		aa.notifyDataSetChanged();
		
	}

	private void showAdv(ArrayList<HashMap<String, String>> lst) {

		vlist.clear();
		vlist.addAll(lst);
		mAdapter.notifyDataSetChanged();

		// One timer per view. Later advert replies just replace the pages.
		if (timer == null) {
			// The Timer runs on a daemon thread. Its task only posts a message, because the pager
			// must be changed on the handler's thread and not on the timer's.
			timer = new Timer(true);
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 6;
					advHandler.sendMessage(message);
				}
			};
			timer.schedule(task, 1000, 5000); // 1秒后开始轮换广告，5秒执行一次
		}
	}

	/**
	 * Binds row maps to a layout through two parallel arrays: the value for keyString[i] goes into
	 * the view whose ID is valueViewID[i]. Index 0 must hold a drawable resource Integer, indexes
	 * 1 to 3 must hold Strings, and both arrays need at least four entries.
	 */
	class ListItemAdapter extends BaseAdapter {

		private class viewHolder {
			ImageView ivPic;
			TextView tvId;
			TextView tvTitle;
			TextView tvDes;
		}

		private viewHolder holder;
		private int rID;
		private ArrayList<HashMap<String, Object>> itemList;
		private Activity mContext;
		private LayoutInflater mInflater;
		private String[] keyString;
		private int[] valueViewID;

		// 自定义适配器form含有参数 context 含有数据的ArrayList，在R文件中对应的resourceID,
		// HashMap的键的列表，视图Id值列表
		public ListItemAdapter(Activity c,
				ArrayList<HashMap<String, Object>> list, int resourceID,
				String[] from, int[] to) {
			itemList = list;
			mContext = c;
			rID = resourceID;
			mInflater = (LayoutInflater) mContext.getSystemService(
			// 得到Activity关联的布局文件
					Context.LAYOUT_INFLATER_SERVICE);

			valueViewID = new int[to.length];
			keyString = new String[from.length];
			// The key and view-ID arrays are copied, so later changes to the caller's arrays don't
			// change how rows are bound.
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
			// The row position also serves as the item id.
			return position;
		}

		public void removeItem(int position) {
			itemList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row already carries its viewHolder in its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView != null) {
				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				holder.ivPic = (ImageView) convertView
						.findViewById(valueViewID[0]);
				holder.tvId = (TextView) convertView
						.findViewById(valueViewID[1]);
				holder.tvTitle = (TextView) convertView
						.findViewById(valueViewID[2]);
				holder.tvDes = (TextView) convertView
						.findViewById(valueViewID[3]);

				convertView.setTag(holder);

			}
			HashMap<String, Object> itemData = itemList.get(position);
			if (itemData != null) {

				Integer pic = (Integer) itemData.get(keyString[0]);
				holder.ivPic.setBackgroundResource(pic);
				// 设置文字
				String txt;
				txt = (String) itemData.get(keyString[1]);
				holder.tvId.setText(txt);

				txt = (String) itemData.get(keyString[2]);
				holder.tvTitle.setText(txt);

				txt = (String) itemData.get(keyString[3]);
				holder.tvDes.setText(txt);

			}
			return convertView;
		}
	}

}
