/*
 * Shows two leaderboards for one subject (sbj): a site-wide ranking and the logged-in user's own
 * score history. Two buttons switch between them by setting type and swapping which list is
 * visible. Loads go through Business with a page number and come back as a Message. The board
 * request is sent to boardHandler and the personal request to handler, and both end in
 * handler.handleMessage, which sets loadFinished, stores msg.what as curPage and fills the
 * matching list. Each load also posts a 10-second check that stops the spinners and shows a
 * network toast if no reply has set loadFinished.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.pulltorefresh.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class BoardFragment extends MyBaseFragment implements XListView.IXListViewListener {

	private XListView lv = null;
	private XListView lvScore = null;
	/**
	 * Display rows for the site-wide list, built by showBoard from the reply maps. The adapter
	 * holds this same list object, so it is changed in place rather than replaced.
	 */
	private ArrayList<HashMap<String, Object>> lst = null;
	/**
	 * Rows for the personal list, added straight from the reply maps and shared with
	 * scoreListItemAdapter in the same way.
	 */
	private ArrayList<HashMap<String, String>> lstScore = null;
	private ListItemAdapter listItemAdapter = null;
	private ScoreListItemAdapter scoreListItemAdapter = null;
	private Button btnAll;
	private Button btnMine;
	private TextView tvNo;
	private View listHdr = null;
	/**
	 * Subject code passed to every Business request. The first board load starts in onCreateView,
	 * so setSbj must run before then for that load to use it.
	 */
	private int sbj = 1;
	public void setSbj(int s){
		this.sbj = s;
	}
	
	private int type = 1;//1全站  2私人
	private int curPage = 0;//当前已加载的页数
	private boolean loadFinished = false;//本次加载是否完成
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			loadFinished = true;
			curPage = msg.what;
			// The list that gets the rows depends on which handler the request was given to,
			// not on type when the reply arrives.
			if(msg.getTarget() == boardHandler){//全站排行
				// showBoard appends to lst. A reload has already cleared lst, so a fresh reply
				// replaces the old ranking.
				showBoard((ArrayList<HashMap<String, String>>) msg.obj);
				lv.stopRefresh();
				lv.stopLoadMore();
			}else{//个人成绩
				lstScore.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				showScore();
				lvScore.stopRefresh();
				lvScore.stopLoadMore();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler boardHandler = new Handler(){
		public void handleMessage(Message msg){
			handler.handleMessage(msg);
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_board, container, false);

		this.tvNo = (TextView) content.findViewById(R.id.tvNo);
		this.listHdr = content.findViewById(R.id.llListHeader);
		this.btnAll = (Button)content.findViewById(R.id.btnAll);
		// The site-wide tab starts selected, matching the board load started at the end of this
		// method.
		this.btnAll.setSelected(true);
		this.btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching back does not reload, so lv shows whatever rows it already holds.
				type = 1;
				btnAll.setSelected(true);
				btnAll.setTextColor(Color.rgb(145, 197, 66));
				btnMine.setSelected(false);
				btnMine.setTextColor(Color.rgb(255, 255, 255));
				tvNo.setVisibility(View.GONE);
				lvScore.setVisibility(View.GONE);
				listHdr.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}
		});
		
		this.btnMine = (Button)content.findViewById(R.id.btnMine);
		this.btnMine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				btnMine.setSelected(true);
				btnMine.setTextColor(Color.rgb(145, 197, 66));
				btnAll.setSelected(false);
				btnAll.setTextColor(Color.rgb(255, 255, 255));
				// Until a score reply arrives, only the header and tvNo are shown; showScore later
				// hides tvNo and reveals lvScore. Without a logged-in user, only the toast appears
				// and both lists stay hidden.
				listHdr.setVisibility(View.VISIBLE);
				tvNo.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				lvScore.setVisibility(View.GONE);
				if(JCBApplication.user != null)
					loadScore(true);
				else
					Toast.makeText(getActivity(), "亲~忘了登陆哟~", Toast.LENGTH_SHORT).show();
			}
		});
		
		
		lst = new ArrayList<HashMap<String, Object>>();
		lv = (XListView) content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		// Both pull gestures start disabled on each list.
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
		lv.setXListViewListener(this);
		// Keys and view IDs are paired by index, and ListItemAdapter.getView reads the first five
		// of each in this order.
		this.listItemAdapter = new ListItemAdapter(
				this.getActivity(),
				lst,
				R.layout.list_item_board,
				new String[] {"pos", "head", "name", "score", "time" },
				new int[] { R.id.tvPos, R.id.ivHead, R.id.tvName, R.id.tvScore, R.id.tvTime});
		this.lv.setAdapter(listItemAdapter);

		lstScore = new ArrayList<HashMap<String, String>>();
		lvScore = (XListView) content.findViewById(R.id.lvListScore);
		lvScore.setCacheColorHint(0);
		lvScore.setPullLoadEnable(false);
		lvScore.setPullRefreshEnable(false);
		lvScore.setXListViewListener(this);
		// There are three keys but four view IDs. The first ID gets the row number, and the keys
		// fill the other three views: score to tvScore, time to tvTime and date to tvDate.
		this.scoreListItemAdapter = new ScoreListItemAdapter(
				this.getActivity(),
				lstScore,
				R.layout.list_item_score,
				new String[] {"score", "time", "date" },
				new int[] { R.id.tvId, R.id.tvScore, R.id.tvTime, R.id.tvDate});
		this.lvScore.setAdapter(scoreListItemAdapter);
		
		// The board loads without a login; only the personal tab needs JCBApplication.user.
		loadBoard(true);
		if(JCBApplication.user == null){
			Toast.makeText(getActivity(), "亲~忘了登陆哟~", Toast.LENGTH_SHORT).show();
		}
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRefresh() {
		// Reloads whichever list the current tab shows, starting again from page 1.
		if(this.type == 1)//全站排行
			loadBoard(true);
		else//个人成绩
			loadScore(true);
	}

	@Override
	public void onLoadMore() {
	}
	
	
	/**
	 * 获取全站排行
	 * @param reload 是否重新加载
	 * **/
	private void loadBoard(boolean reload) {
		loadFinished = false;
		// A reload empties the rows and asks for page 1. Otherwise it asks for the page after
		// curPage, which the last reply set from msg.what.
		if(reload){//重新加载
			lst.clear();
			curPage = 0;
			Business.getBoard(boardHandler, sbj, 1);
		}else{
			Business.getBoard(boardHandler, sbj, curPage + 1);
		}
		// If no reply has set loadFinished within 10000 ms, the spinners stop and a toast appears.
		// A reply that arrives later is still shown by handler. getActivity() is checked because
		// the fragment may be detached by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!loadFinished){
					lv.stopRefresh();
					lv.stopLoadMore();
					if(getActivity() != null)
						Toast.makeText(getActivity(), "岔气了...网络不给力...", Toast.LENGTH_SHORT).show();
				}
			}
		}, 10000);
	}

	/**
	 * 获取个人成绩
	 * @param reload 是否重新加载
	 * **/
	private void loadScore(boolean reload) {
		loadFinished = false;
		// With no user, no request is sent but loadFinished is still cleared, so the timeout below
		// shows its toast after 10 seconds.
		if(JCBApplication.user != null){
			if(reload){//重新加载
				lstScore.clear();
				curPage = 0;
				Business.getMyScore(handler, JCBApplication.user.userid, sbj, 1);
			}else{
				Business.getMyScore(handler, JCBApplication.user.userid, sbj, curPage + 1);
			}
		}

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!loadFinished){
					lv.stopRefresh();
					lv.stopLoadMore();
					if(getActivity() != null)
						Toast.makeText(getActivity(), "岔气了...网络不给力...", Toast.LENGTH_SHORT).show();
				}
			}
		}, 10000);
	}

	private void showBoard(ArrayList<HashMap<String, String>> data) {
		for(int i=0;i<data.size();i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// pos is the index within this reply, starting at 0. The adapter uses it only to pick
			// the medal drawable for 0, 1 and 2.
			map.put("pos", i);
			map.put("head", data.get(i).get("head"));
			map.put("name", data.get(i).get("user"));
			// For example, a score of 95 becomes "95分", and a time value of 3:20 becomes "用时3:20".
			map.put("score", data.get(i).get("score") + "分");
			map.put("time", "用时" + data.get(i).get("time"));
			lst.add(map);
		}
		this.listItemAdapter.notifyDataSetChanged();
	}

	private void showScore() {
		// Called once score rows have been added: it swaps the placeholder text for the list and
		// redraws it.
		this.tvNo.setVisibility(View.GONE);
		this.lvScore.setVisibility(View.VISIBLE);
		this.scoreListItemAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Binds lst rows to list_item_board views, caching a view holder in each row's tag. The key
	 * and ID arrays are copied, so later changes to the caller's arrays do not affect it.
	 */
	class ListItemAdapter extends BaseAdapter 
	{
		private ArrayList<HashMap<String, Object>> itemList;
		private LayoutInflater mInflater;
		private Activity mContext;
		private int rID;
		private String[] keyString;
		private int[] valueViewID;
		private viewHolder holder;

		public ListItemAdapter(Activity c,
				ArrayList<HashMap<String, Object>> list, int resourceID,
				String[] from, int[] to) {
			itemList = list;
			mContext = c;
			rID = resourceID;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
		
		public void removeItem(int position) {
			itemList.remove(position);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycled rows reuse the holder stored in their tag. New rows are inflated without a
			// parent and get a fresh holder.
			if (convertView != null) {

				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				holder.tvPos = (TextView) convertView
						.findViewById(valueViewID[0]);
				holder.ivHead = (CircleImageView) convertView
						.findViewById(valueViewID[1]);
				holder.tvName = (TextView) convertView
						.findViewById(valueViewID[2]);
				holder.tvScore = (TextView) convertView
						.findViewById(valueViewID[3]);
				holder.tvTime = (TextView) convertView
						.findViewById(valueViewID[4]);
				convertView.setTag(holder);
			}
			
			HashMap<String, Object> itemData = itemList
					.get(position);
			if (itemData != null) 
			{
				// pos must be an Integer. Values 0, 1 and 2 get medal backgrounds with no text;
				// others get a transparent background and position + 1, so the fourth row shows 4.
				// Each branch resets both background and text because the view may be recycled.
				int pos = (Integer) itemData.get(keyString[0]);
				switch(pos){

				case 0:
					holder.tvPos.setBackgroundResource(R.drawable.one);
					holder.tvPos.setText("");
					break;
				case 1:
					holder.tvPos.setBackgroundResource(R.drawable.two);
					holder.tvPos.setText("");
					break;
				case 2:
					holder.tvPos.setBackgroundResource(R.drawable.three);
					holder.tvPos.setText("");
					break;
				default:
					holder.tvPos.setBackgroundColor(Color.TRANSPARENT);
					holder.tvPos.setText("" + (position + 1));
				}
				
				String imageUrl = (String) itemData.get(keyString[1]);
				// An empty or missing URL cancels any Picasso load still pending on this recycled
				// image view, so an earlier row's picture cannot land here. The default head is
				// then shown.
				if (!TextUtils.isEmpty(imageUrl)) {
	    			Picasso.with(mContext).load(imageUrl).fit()
	    			.error(R.drawable.default_img_head)
			        .placeholder(R.drawable.default_img_head).centerCrop().into(holder.ivHead);
	    		} else {
					Picasso.with(mContext).cancelRequest(holder.ivHead);
					holder.ivHead.setImageResource(R.drawable.default_img_head);
				}
				
				String txt = (String) itemData.get(keyString[2]);
				// Names of 11 or more characters are masked: any run of 3+4+4 digits keeps its
				// outer groups, so 13800001234 becomes 138****1234. Shorter names are shown
				// unchanged.
				if(txt.length() >= 11){
					//隐藏手机号中间四位
					txt = txt.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
				}
				holder.tvName.setText(txt);
				
				txt = (String) itemData.get(keyString[3]);
				holder.tvScore.setText(txt);
				
				txt = (String) itemData.get(keyString[4]);
				holder.tvTime.setText(txt);
			}
			return convertView;
		}
		
		private class viewHolder {
			TextView tvPos;
			CircleImageView ivHead;
			TextView tvName;
			TextView tvScore;
			TextView tvTime;
		}
	}
	
	/**
	 * Uses the same holder pattern over lstScore, but the first column is the row number rather
	 * than a map value.
	 */
	class ScoreListItemAdapter extends BaseAdapter 
	{
		private ArrayList<HashMap<String, String>> itemList;
		private LayoutInflater mInflater;
		private Activity mContext;
		private int rID;
		private String[] keyString;
		private int[] valueViewID;
		private viewHolder holder;

		public ScoreListItemAdapter(Activity c,
				ArrayList<HashMap<String, String>> list, int resourceID,
				String[] from, int[] to) {
			itemList = list;
			mContext = c;
			rID = resourceID;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
		
		public void removeItem(int position) {
			itemList.remove(position);
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView != null) {

				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				holder.tvId = (TextView) convertView
						.findViewById(valueViewID[0]);
				holder.tvScore = (TextView) convertView
						.findViewById(valueViewID[1]);
				holder.tvTime = (TextView) convertView
						.findViewById(valueViewID[2]);
				holder.tvDate = (TextView) convertView
						.findViewById(valueViewID[3]);
				convertView.setTag(holder);
			}
			
			HashMap<String, String> itemData = itemList
					.get(position);
			if (itemData != null) 
			{
				// The row number counts from 1 by position, so the third score shows 3.
				holder.tvId.setText("" + (position + 1));
				
				String txt = itemData.get(keyString[0]);
				holder.tvScore.setText(txt);
				
				txt = itemData.get(keyString[1]);
				holder.tvTime.setText(txt);
				
				txt = itemData.get(keyString[2]);
				holder.tvDate.setText(txt);
			}
			return convertView;
		}
		
		private class viewHolder {
			TextView tvId;
			TextView tvScore;
			TextView tvTime;
			TextView tvDate;
		}
	}
}
