/*
 * Shows one day's schedule slots as a checkable list, lets the user pick a run of consecutive
 * hourly slots, and sends the picks on to OrderPartnerActivity. The adapter draws each row from
 * schedule.list and wires its checkbox listener. That listener applies the count cap and the
 * adjacency rule, then passes the change to showConfirm. showConfirm updates the selects map and
 * the activity's times and shows or hides the confirm button. The confirm click packs selects into
 * JSON in row order, and setData swaps in another day's schedule and redraws the rows.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.OrderPartnerActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAddPartnerFrangment extends MyBaseFragment {
	private TextView tv_confirm;
	private ListItemAdapter listItemAdapter = null;
	private ListView lv = null;
	private BusinessData.Schedule schedule;
	//选择的每天最多时段数
	private int perTimes;
	//已勾选的时段，按列表位置排序
	private TreeMap<Integer, JSONObject> selects = new TreeMap<Integer, JSONObject>();
	/**
	 * Host screen that supplies coachId, the shared times store, toasts and the progress dialog.
	 */
	private CoachPartnerScheduleActivity mActivity;
	public ScheduleAddPartnerFrangment(BusinessData.Schedule schedule,
			CoachPartnerScheduleActivity activity) {
		super();
		this.schedule = schedule;
		this.mActivity = activity;
		perTimes = schedule.perTimes;
		perTimes = 24;
	}
	//以此schedule更新到列表数据更新
	public void setData(BusinessData.Schedule schedule2) {
		// listItemAdapter is only built in onCreateView, so this must run after the view exists.
		// The adapter re-reads the row count from the new schedule before it redraws.
		this.schedule = schedule2;
		perTimes = schedule.perTimes;
		perTimes = 24;
		listItemAdapter.notifyDataSetChanged();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schedule_add_partner,container,false);
		lv = (ListView) view.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		listItemAdapter = new ListItemAdapter();
		lv.setAdapter(listItemAdapter);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TreeMap values come out in ascending key order, so the array lists slots top to
				// bottom; rows 5, 3 and 4 ticked in that order still go out as 3, 4, 5.
				JSONArray jaArray = new JSONArray();
				for (JSONObject item : selects.values()) {
					jaArray.put(item);
				}
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("UserId", BusinessData.getUserId());
					jObject.put("data", jaArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Passes the packed selection with the day, weekday and coach id; coachId is -1 in
				// the mode where no coach has been chosen yet.
				Intent i = new Intent(mActivity, OrderPartnerActivity.class);
				i.putExtra("data", jObject.toString());
				i.putExtra("date", schedule.date);
				i.putExtra("week", schedule.xingqi);
				i.putExtra("coachId", mActivity.coachId);
				startActivity(i);
			}
		});
		return view;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Message 1 closes the host screen; message 2 shows msg.obj as a toast when present. Every
		// message, including unknown codes, ends by removing the progress dialog.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mActivity.finish();
				break;
			case 2:
				String info = (String) msg.obj;
				if (info != null) {
					mActivity.showToast(info);
				}
				break;
			default:
				break;
			}
			mActivity.removeProgressDialog();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler cancelHandler = new Handler() {
		// Message 1 shows a success toast and closes the screen. Message 2 closes the screen only
		// when it carries text; without text it shows a failure toast and stays open.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity().getApplicationContext(),
						"操作成功！",
						Toast.LENGTH_SHORT).show();
                mActivity.finish();
				break;
			case 2:
				String info = (String) msg.obj;
				if (info != null) {
					Toast.makeText(getActivity().getApplicationContext(),
							info, Toast.LENGTH_SHORT).show();
                    mActivity.finish();
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"操作失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			mActivity.removeProgressDialog();
		}
	};
	/**
	 * Set by the dialog's keep choice so that the re-check it triggers returns early instead of
	 * running the rules again.
	 */
	private boolean isKeep = false;
	class ListItemAdapter extends BaseArrayListAdapter {
		public ListItemAdapter() {
			// dataSize mirrors the slot count, and notifyDataSetChanged refreshes it first, so a
			// schedule with a different number of slots draws the right number of rows.
			dataSize = schedule.list.size();
		}
		public void notifyDataSetChanged() {
			dataSize = schedule.list.size();
			super.notifyDataSetChanged();
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public BaseArrayListAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent,
				final int position) {
			final BaseArrayListAdapter.ViewHolder holder = BaseArrayListAdapter.ViewHolder.get(
					getActivity().getApplicationContext(), convertView, parent,
					R.layout.item_order_partner);
			TextView time_tv = (TextView) holder.findViewById(R.id.tv_time);
			final String time = schedule.list.get(position).get("time");
			final String price = schedule.list.get(position).get("price");
			// For a time of "08-10", characters 0-1 and 3-4 give "08:00-10:00".
			if (schedule.list.get(position).containsKey("time")) {
				time_tv.setText(time.substring(0, 2) + ":00-"
						+ time.substring(3, 5) + ":00");
			}
			TextView price_tv = (TextView) holder.findViewById(R.id.tv_price);
			final CheckBox cb_select = (CheckBox) holder
					.findViewById(R.id.cb_select);
			// Show this row's own tick state without firing the previous row's listener.
			cb_select.setOnCheckedChangeListener(null);
			cb_select.setChecked(selects.containsKey(position));
			cb_select
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@SuppressLint("ShowToast")
						@Override
						public void onCheckedChanged(final CompoundButton cb,
								boolean isOnChecked) {
							if (isOnChecked) {
								if (isKeep) {
									isKeep = false;
									return;
								}
								// The cap counts the slots already held; with 24 selected, a 25th
								// tick is undone with a toast.
								if (perTimes > 0 && selects.size() >= perTimes) {
									mActivity.showToast("每天最多选"+perTimes+"小时");
									cb.setChecked(false);
									return;
								}	

								// A new tick must sit next to either end of the run. With {3,4}
								// held, row 5 passes (|4-5|=1), but row 7 fails (|3-7|=4,
								// |4-7|=3).
								if (!selects.isEmpty()
										&& Math.abs(selects.firstKey()
												- position) != 1
										&& Math.abs(selects.lastKey()
												- position) != 1) {
									// Unticking here fires the listener again as an uncheck; the
									// row is not held and is not inside the run, so showConfirm
									// finds nothing to remove.
									cb.setChecked(false);
									mActivity.showToast("请选择连续时段");
									return;
								}
							}else {
								// Unticking a slot strictly inside the run would split it; with
								// {3,4,5}, row 4 opens the dialog while row 3 or 5 goes straight
								// to showConfirm.
								if (!selects.isEmpty()
										&& position < selects.lastKey()
										&& position > selects.firstKey()) {
									OkCancelDialog dialog = new OkCancelDialog(mActivity, new Runnable (){
										@Override
										public void run() {
											// Resetting the adapter rebinds every visible row, and
											// each checkbox then reads unchecked from the now
											// empty map.
											selects.clear();
											selects.clear();
											lv.setAdapter(listItemAdapter);
											tv_confirm.setVisibility(View.GONE);
										}
									}, new Runnable (){
										@Override
										public void run() {
											// The slot was never removed from selects, so ticking
											// it back only has to show the tick, which isKeep lets
											// pass.
											isKeep = true;
											cb.setChecked(true);
										}
									});
									dialog.setCanceledOnTouchOutside(false);
									dialog.setMsg("请保持所选时段连续！");
									dialog.setButtonText("清除已选时段", "保持已选时段");
									dialog.showDialog();
									return;
								}								
							}
							try {
								showConfirm(position, cb, isOnChecked, time,price);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			final View ll_item = holder.findViewById(R.id.ll_item);
			// Remember the row's own background on first use and put it back when the view is reused.
			if (ll_item.getTag(R.id.ll_item) == null) {
				ll_item.setTag(R.id.ll_item, new Object[] { ll_item.getBackground() });
			}
			ll_item.setBackgroundDrawable((android.graphics.drawable.Drawable) ((Object[]) ll_item.getTag(R.id.ll_item))[0]);
			ll_item.setOnClickListener(null);
			cb_select.setVisibility(View.VISIBLE);
			// Three row modes: with no coach chosen, every slot is selectable and no price shows;
			// a bookable slot shows its price; any other status hides the checkbox and greys the
			// row.
			if (BusinessData.getMyCoachId()==0 && mActivity.coachId==-1) {
				price_tv.setText("");
				ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cb_select.setChecked(!cb_select.isChecked());
					}
				});
			}else if (schedule.list.get(position).get("status") != null
					&& schedule.list.get(position).get("status").trim()
							.equals("可预约")) {
				if (price != null && price.length() > 0) {
					price_tv.setText("￥" + price);
				} else {
					price_tv.setText("");
				}
				ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cb_select.setChecked(!cb_select.isChecked());
					}
				});
			} else {
				price_tv.setText("未开放");
				cb_select.setVisibility(View.INVISIBLE);
				// Applied after the saved background was restored, so only closed rows stay grey
				// when views are reused.
				ll_item.setBackgroundColor(Color.parseColor("#efefef"));
			}
			return holder;
		}
	};
	@SuppressLint({ "NewApi", "ShowToast" })
	private void showConfirm(int position,  CompoundButton cb, boolean isOnChecked,String time, String price)
			throws JSONException {
		// Only the first 10 characters of the schedule date are kept for each slot.
		JSONObject json = new JSONObject();
		json.put("date", schedule.date.substring(0, 10));
		json.put("time", time);
		json.put("price", price);
		if (!isOnChecked) {
			// 处理勾选列表
			if (!selects.isEmpty()) {
				// Only a slot that was really selected is cleared, and its index is emptied in
				// place so the other entries keep their row positions.
				if (selects.remove(position) != null) {
					mActivity.times.put(position, (Object) null);
				}
			}
			for (int i = 0; i < selects.size(); i++) {
				JSONObject jsonObject = selects.get(i);
				if (jsonObject!=null
						&& jsonObject.has("time")
						&& jsonObject
								.getString("time") != null
						&& json.getString("time") != null
						&& jsonObject.getString("time")
								.equals(json.getString("time"))) {
					selects.remove(i);// 去除同一时段的记录
					break;
				}
			}
			// 配置下方按钮
			if (selects.size() == 0) {
				tv_confirm.setVisibility(View.GONE);
			}
		}else {
			// 处理勾选列表
			selects.put(position, json); // 新增时段
			mActivity.times.put(position, json); // 新增时段
			// 配置下方按钮
			if (tv_confirm.getVisibility() != View.VISIBLE) {
				tv_confirm.setVisibility(View.VISIBLE);
			}
			if (BusinessData.getMyCoachId()==0 && mActivity.coachId==-1) {
				tv_confirm.setText("选择当前时段下的可预约的教练");
			}
		}
	}
}
