/*
 * Lets the user pick one coach from a paged, pull-to-refresh list and hands the choice on to the
 * schedule screen. Each load goes through loadData, which asks Business for a page of coaches
 * either by school or by the requested times, depending on appoint_type. The reply reaches handler
 * only through a per-request Handler that still matches pendingHandler, so only the newest request
 * updates the list. setData turns each server record into a display map appended to lst, which
 * ListItemAdapter renders; tapping a row marks it checked and stores its index in curSel. The
 * commit button then either returns the chosen coach as a result or starts the schedule screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择教练，预约课程时
 */
public class SelectCoachActivity extends AbsFragmentActivity implements AbOnListViewListener {
	private AbPullListView lv = null;
	private ArrayList<HashMap<String, Object>> lst = null;
	private ListItemAdapter listItemAdapter = null;
	/**
	 * Page number of the last successful reply (msg.what), 0 before any reply, so the next
	 * load-more asks for curPage + 1.
	 */
	private int curPage = 0;
	/**
	 * Sort mode 1, 2 or 3 set by the radio buttons; it is sent only with the school query used
	 * when appoint_type is 0.
	 */
	private int order = 1;
	/**
	 * Cleared when a load starts and set when a successful reply arrives.
	 */
	private boolean loadFinished = false;
	/**
	 * Index into lst of the checked row, or -1 for none; reset on every reload because lst is
	 * cleared.
	 */
	private int curSel = -1;
	/**
	 * From the launching intent, default 0: 0 loads by school and returns result code 2, 2 loads
	 * by time and returns 1002, and any other value loads by time and starts the schedule screen.
	 */
	private int appoint_type;
	private int schoolId = -1;
	private EditText etSearch;
	private RadioGroup rg_order;
	/**
	 * Requested time slots from the intent, never null after onCreate; sent with time-based
	 * queries and forwarded on commit.
	 */
	private String times;
	/**
	 * Search key of the current listing, reused by onLoadMore so later pages stay filtered.
	 */
	private String curKey = "";
	/**
	 * Reply handler of the most recent request; replies arriving through any older one are
	 * ignored.
	 */
	private Handler pendingHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_coach);
		appoint_type = getIntent().getIntExtra("appoint_type", 0);
		schoolId = getIntent().getIntExtra("schoolId", 0);
		// A missing or zero schoolId falls back to the logged-in user's school, if a user is set.
		if(schoolId == 0 && JCBApplication.user != null) {
			schoolId = JCBApplication.user.schoolid;
		}
		times = getIntent().getStringExtra("times");
		if(times==null)
			times="";
		rg_order = (RadioGroup)findViewById(R.id.rg_order);
		rg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Choosing a sort mode discards the current rows and any search key and reloads
				// from page 1.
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
				loadData(1, true, "");
			}
		});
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
			public void onClick(View view) {
				if(curSel == -1) {
					Toast.makeText(getApplicationContext(), "亲~还没选择教练哦~", Toast.LENGTH_SHORT).show();	
				}else {
					// The selected row's map supplies the extras; for appoint_type 0 and 2 the
					// intent only carries the result back to the caller.
					Intent it = new Intent(SelectCoachActivity.this, ScheduleActivity2.class);
					it.putExtra("coachid", (Integer)lst.get(curSel).get("id"));
					it.putExtra("coach", (String)lst.get(curSel).get("title"));
					it.putExtra("school", (String)lst.get(curSel).get("school"));
					if(times!=null)
						it.putExtra("times", times);
					if(appoint_type == 0) {
						it.putExtra("coach_pic", (String)lst.get(curSel).get("pic"));
						setResult(2, it);
					}
					else {
						if(appoint_type == 2) {
							it.putExtra("data", (String)lst.get(curSel).get("data"));
							setResult(1002, it);
						}
						else {
							it.putExtra("appoint_type", appoint_type);
							startActivity(it);
						}
					}
					// Finishing in every branch delivers any result set above to the caller.
					SelectCoachActivity.this.finish();
				}
			}
		});
		etSearch = (EditText)findViewById(R.id.etSearch);
		etSearch.setHint("搜索教练");
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = etSearch.getText().toString().trim();
				// Empty keys are ignored, so clearing the box does not bring back the unfiltered
				// list; a pull-down refresh does that.
				if(!key.equals("")) {
					loadData(1,true, key);
				}
			}
		});
		etSearch.addTextChangedListener(new TextWatcher(){
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {           
			   }
			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count,
			     int after) {
			   }
			   @Override
			   public void afterTextChanged(Editable s) {
				    // Each edit that leaves a non-empty key starts a fresh page-1 search;
				    // pendingHandler makes sure only the reply for the latest text is shown.
				    String key = etSearch.getText().toString().trim();
					if(!key.equals("")) {
						loadData(1,true, key);
					}
			   }
		});
		lv = (AbPullListView) findViewById(R.id.lvList);
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);
		lv.setAbOnListViewListener(this);
		lst = new ArrayList<HashMap<String, Object>>();
		// Keys and view ids are paired by index (pic with ivPic, title with tvTitle, score with
		// tvScore, price with tvPrice); getView reads the first four keys and all five view ids.
		listItemAdapter = new ListItemAdapter(this, lst,
				R.layout.list_item_sel_coach, new String[] { "pic", "title",
						"score", "price", "jialing", "id" }, new int[] {
						R.id.ivPic, R.id.tvTitle, R.id.tvScore, R.id.tvPrice,
						R.id.tvJialing
					});
		lv.setAdapter(listItemAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only when nothing is listed, so returning to the screen keeps the current rows and
		// selection.
		if(lst.isEmpty())
			loadData(1, true, "");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

    private void loadData(int page, boolean reload, String searchkey) {
		loadFinished = false;
		// A reload starts over by clearing rows and selection and remembering the key for
		// load-more; a load-more keeps them and appends.
		if (reload) {
			lst.clear();
			listItemAdapter.notifyDataSetChanged();
			curKey = searchkey;
			curPage = 0;
			curSel = -1;
		}
		// A fresh Handler per request acts as a token: once a newer request replaces
		// pendingHandler, this one's reply is dropped, leaving the list, paging and dialog to the
		// newer reply.
		final Handler replyHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only the reply to the latest request is shown.
				if(this == pendingHandler)
					handler.handleMessage(msg);
			}
		};
		pendingHandler = replyHandler;
		showProgressDialog();
		//获取在该时间内可上课的教练
		//传递参数：times、user_id、
		if(appoint_type == 0) {
			Business.getCoachListBySchoolId(replyHandler, page, schoolId, order, searchkey);
		}else {
			Business.get_coachbytime(replyHandler, page, BusinessData.getUserId(),
					searchkey,times.toString());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A positive what is the page number of a successful reply with the record list in
			// obj; otherwise obj holds an error text.
			if(msg.what > 0) {
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>)msg.obj;
				loadFinished = true;
				// The empty placeholder appears only when the reply is empty, arg1 is 2 and
				// nothing is listed yet; in every other success case the rows are appended and
				// curPage advances to msg.what, even for an empty page.
				if(l.size() == 0 && msg.arg1 == 2 && lst.size() == 0) {
					findViewById(R.id.ll_no_empty).setVisibility(View.GONE);
					findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.ll_no_empty).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_empty).setVisibility(View.GONE);
					setData(l);
					curPage = msg.what;
				}
			}
			else {
				String info = (String)msg.obj;
				// Errors are toasted only while the list is empty, so a failed load-more leaves
				// the existing rows without a message.
				if(lst.size() == 0) {
					showToast("" + info);
				}
			}

			// Runs for success and failure alike, ending the pull gestures and the dialog opened
			// in loadData.
			lv.stopRefresh();
			lv.stopLoadMore();
			removeProgressDialog();
		}
	};
	//改变数据
	@SuppressLint("DefaultLocale")
	private void setData(ArrayList<HashMap<String, Object>> l) {
		for(int i=0;i<l.size();i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", l.get(i).get("logo"));
			map.put("title", l.get(i).get("name"));
			// The score arrives as a string and is parsed once: "4.26" gives scoreNum 4.26f for
			// the stars and the label shows 评分:4.3 through the "0.0" format.
			Float db = Float.valueOf ((String) l.get(i).get("score")); 
			DecimalFormat df = new DecimalFormat("0.0");
			String sc = "人气:" + l.get(i).get("visit") +"\t\t评分:"+df.format(db);
			map.put("scoreNum", db);
			map.put("score", sc);
			map.put("jialing", "驾龄："+l.get(i).get("jialing"));
			map.put("price", l.get(i).get("price"));
			map.put("id", l.get(i).get("id"));
			map.put("school", l.get(i).get("school"));
			map.put("schoolage", l.get(i).get("schoolage"));
			map.put("ishezuo", l.get(i).get("ishezuo"));
			map.put("nowcount", l.get(i).get("nowcount"));
			map.put("usercount", l.get(i).get("usercount"));
			map.put("perpass", l.get(i).get("perpass"));
			// totalprice and data are copied only when present; getView reads totalprice as an
			// Integer when appoint_type is 2, and commit reads data for that type.
			if(l.get(i).get("totalprice")!=null){
				map.put("totalprice", l.get(i).get("totalprice"));
			}
			if(l.get(i).get("data")!=null){
				map.put("data", l.get(i).get("data"));
			}
			// Every new row starts unchecked; getView reads this flag to draw the radio icon.
			map.put("checked", false);
			lst.add(map);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders the rows of lst and handles taps so that exactly one row is checked at a time.
	 */
	class ListItemAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> itemList;
		private Activity mContext;
		private LayoutInflater mInflater;
		private String[] keyString;
		private int[] valueViewID;
		private viewHolder holder;
		private int rID;

		private class viewHolder {
			CircleImageView ivPic;
			TextView tvTitle;
			TextView tvScore;
			TextView tvPrice;
			TextView tvJialing;
			ImageView ivChk;
			ImageView[] ivStars;
			TextView tv_totalprice;
			TextView tv_nowcount;
			TextView tv_usercount;
		}

		public ListItemAdapter(Activity c,
				ArrayList<HashMap<String, Object>> list, int resourceID,
				String[] from, int[] to) {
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

		public void removeItem(int position) {
			itemList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored as their tag; new rows look up their views
			// once and store the holder.
			if (convertView != null) {
				holder = (viewHolder) convertView.getTag();
			} else {
				convertView = mInflater.inflate(rID, null);
				holder = new viewHolder();
				holder.ivPic = (CircleImageView) convertView.findViewById(valueViewID[0]);
				holder.tvTitle = (TextView) convertView
						.findViewById(valueViewID[1]);
				holder.tv_totalprice = (TextView) convertView
						.findViewById(R.id.tv_totalprice);
				holder.tvScore = (TextView) convertView
						.findViewById(valueViewID[2]);
				holder.tvPrice = (TextView) convertView
						.findViewById(valueViewID[3]);
				holder.tvJialing = (TextView) convertView
						.findViewById(valueViewID[4]);
				holder.ivStars = new ImageView[5];
				holder.ivStars[0] = (ImageView) convertView
						.findViewById(R.id.ivStar1);
				holder.ivStars[1] = (ImageView) convertView
						.findViewById(R.id.ivStar2);
				holder.ivStars[2] = (ImageView) convertView
						.findViewById(R.id.ivStar3);
				holder.ivStars[3] = (ImageView) convertView
						.findViewById(R.id.ivStar4);
				holder.ivStars[4] = (ImageView) convertView
						.findViewById(R.id.ivStar5);
				holder.tv_nowcount = (TextView) convertView
						.findViewById(R.id.tv_nowcount);
				holder.tv_usercount = (TextView) convertView
						.findViewById(R.id.tv_usercount);
				holder.ivChk = (ImageView) convertView.findViewById(R.id.ivChk);

				convertView.setTag(holder);
			}
			holder.ivPic.setTag(Integer.valueOf(position));

			// Bind the data efficiently with the holder.
			final int pos = position;
			HashMap<String, Object> itemData = itemList.get(position);
			if (itemData != null) {
				// 头像
				String imageUrl = (String) itemData.get(keyString[0]);
				if (imageUrl != null && imageUrl.length() > 0) {
					Picasso.with(mContext)
					.load(imageUrl)
					.resize(200, 200)
					.error(R.drawable.img_load_error)
					.placeholder(R.drawable.default_img_head)
					.into(holder.ivPic);
				} else {
					// Without a URL, any pending Picasso load into this recycled view is cancelled
					// so an earlier row's image cannot land here.
					Picasso.with(mContext).cancelRequest(holder.ivPic);
					holder.ivPic.setImageResource(R.drawable.default_img_head);
				}

				// 标题
				String txt = (String) itemData.get(keyString[1]);
				// For appoint_type 2 the title omits the school and the total price line is shown
				// instead.
				if(appoint_type==2){
					int totalprice=(Integer) itemData.get("totalprice");
					holder.tvTitle.setText(txt);
					holder.tv_totalprice.setVisibility(View.VISIBLE);
					holder.tv_totalprice.setText("所选学时总费用" + totalprice + "元");
				}else{
					holder.tvTitle.setText(txt+"("+itemData.get("school")+")");
				}

				// 描述
				String txt1 = (String) itemData.get(keyString[2]);
				holder.tvScore.setText(txt1);
				// All five stars are first reset to outlines, since a recycled row may still show
				// the previous row's rating.
				for(int i=0;i<holder.ivStars.length;i++) {
					holder.ivStars[i].setTag(R.drawable.orange_star_line);
					holder.ivStars[i].setImageResource(R.drawable.orange_star_line);
				}
				float db = (Float) itemData.get("scoreNum");
				DecimalFormat df = new DecimalFormat("0.0");
				// s is the number of full stars: the whole part of the score, capped at 5. For
				// example 3.7 gives three full stars and a half star at index 3, 3.0 gives three
				// and no half, and 5.2 gives five.
				int s=0;
				if(db >= 5) {
					s = 5;
				}
				else {
					s = (int) (db / 1);
				}
				if(holder.ivStars[0].getTag() != null && holder.ivStars[0].getTag().equals(R.drawable.orange_star_line)) {
					for(int i=0;i<s;i++) {
						holder.ivStars[i].setImageResource(R.drawable.orange_star);
					}
					// A half star needs a score under 5 and at least 0.01 of fraction, which keeps
					// index s within 0..4.
					if(db < 5) {
						if(db - s >= 0.01f)
							holder.ivStars[s].setImageResource(R.drawable.orange_star_half);
					}
				}

				// 价格
				String txt2 = (String) itemData.get(keyString[3]);
				holder.tvPrice.setText(txt2);

				// 教龄
				txt2 = "教龄"+itemData.get("schoolage");
				holder.tvJialing.setText(txt2);
				holder.tv_nowcount.setText("在教学员"+itemData.get("nowcount"));
				holder.tv_usercount.setText("总学员"+itemData.get("usercount"));

				boolean ck = (Boolean) itemData.get("checked");
				if (ck)
					holder.ivChk.setImageResource(R.drawable.radio_sel);
				else
					holder.ivChk.setImageResource(R.drawable.radio_not_check);

				// 选中点击事件
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(curSel != -1) {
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

	/**
	 * Waits one second off the UI thread, then ends the list's refresh and load-more indicators.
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

	@Override
	public void onRefresh() {
		// Pull-down reloads page 1 without a search key, dropping any filter.
		loadData(1, true, "");
	}

	@Override
	public void onLoadMore() {
		// Pull-up appends the page after the last one received, keeping the current key.
		loadData(curPage + 1, false, curKey);
	}

}
