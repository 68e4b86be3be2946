/*
 * Lets the user pick a contiguous run of hour slots from one day's schedule and submit them as a
 * booking. Each row's checkbox listener enforces the daily limit and contiguity, then showConfirm
 * records the slot in selects (keyed by row position) and in the activity's times map, and shows
 * or hides the confirm bar. On confirm, if neither the user nor the activity has a coach, the
 * slots go to SelectCoachActivity and return through onActivityResult. Otherwise they are posted
 * straight to Business.addSchedule. Either handler then receives the outcome and closes the
 * activity or shows a message.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAddFrangment extends MyBaseFragment{
	private BusinessData.Schedule schedule;
	private ListItemAdapter listItemAdapter = null;
	private ListView lv=null;
	/**
	 * Selected slots keyed by list position. TreeMap keeps keys sorted, so firstKey and lastKey
	 * are the two ends of the selected run, which the contiguity checks rely on.
	 */
	private TreeMap<Integer,JSONObject> selects=new TreeMap<Integer,JSONObject>();
	private RelativeLayout rl_confirm;
	private TextView tv_confirm;
	 private ScheduleActivity2 mActivity;
	 /**
	  * Maximum number of hour slots that may be selected at once, copied from the schedule.
	  */
	 private int perTimes;
	 /**
	  * listItemAdapter is only created in onCreateView, so this must be called after the view
	  * exists; the adapter recomputes its row count from the new schedule.
	  */
	 public void setData(BusinessData.Schedule schedule){
		 this.schedule=schedule;
		 perTimes=schedule.perTimes;
	    	listItemAdapter.notifyDataSetChanged();
	    }
		public ScheduleAddFrangment(BusinessData.Schedule schedule,ScheduleActivity2 mActivity){
			this.schedule=schedule;
			this.mActivity=mActivity;
			perTimes=schedule.perTimes;
		}

		@SuppressLint("HandlerLeak")
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					mActivity.finish();
					break;
				case 2:
					String info=(String)msg.obj;
					if(info!=null)
						mActivity.showToast(info);
					break;
				}
				mActivity.removeProgressDialog();

			}
		};

		/**
		 * Handles the result of a direct booking: success toasts and finishes. A failure with a
		 * message toasts it and also finishes; a failure without one only toasts, leaving the user
		 * on the screen.
		 */
		private Handler cancelHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					Toast.makeText(ScheduleAddFrangment.this.getActivity().getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT).show();
					mActivity.finish();
					break;
				case 2:
					String info=(String)msg.obj;
					if(info!=null){
						Toast.makeText(ScheduleAddFrangment.this.getActivity().getApplicationContext(), info, Toast.LENGTH_SHORT).show();
						mActivity.finish();
					}else{
						Toast.makeText(ScheduleAddFrangment.this.getActivity().getApplicationContext(), "操作失败！", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				mActivity.removeProgressDialog();

			}
		};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.tianjiayuyue_fragment, container, false);

		lv=(ListView)view.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		listItemAdapter=new ListItemAdapter();
		lv.setAdapter(listItemAdapter);

	  rl_confirm=(RelativeLayout) view.findViewById(R.id.rl_confirm);
	  tv_confirm=(TextView) view.findViewById(R.id.tv_confirm);
	  
		rl_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JSONArray jaArray=new JSONArray();

				for(JSONObject item:selects.values()){
					jaArray.put(item);
				}
				// No coach is bound to the user (id 0) and none was chosen in the activity (-1),
				// so a coach must be picked for the selected times first.
				if(BusinessData.getMyCoachId()==0&&mActivity.coachId==-1){//没有指定教练
					if(selects.size()>0){
						Intent intent=new Intent(mActivity,SelectCoachActivity.class);
						intent.putExtra("times", jaArray.toString());
						intent.putExtra("appoint_type", mActivity.appoint_type);
						startActivityForResult(intent,1002);
					}else{
						mActivity.showToast("请选择教练");
					}
					return;					
				}

				JSONObject jObject=new JSONObject();
				try {
					jObject.put("userid", BusinessData.getUserId());
					jObject.put("data", jaArray);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				mActivity.showProgressDialog();				

				// Uses the user's own coach when one is set, otherwise the coach chosen in the
				// activity.
				Business.addSchedule(cancelHandler, jObject.toString(),BusinessData.getMyCoachId()==0?mActivity.coachId:BusinessData.getMyCoachId());
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a coach pick from the request started above, answered with result code 1002,
		// triggers the booking; the returned data extra holds the times as a JSON array string.
		if(requestCode==1002&&resultCode==1002){
			mActivity.showProgressDialog("正在预约…");
			String dataS=data.getStringExtra("data");
			JSONArray ja=null;
			try {
				ja=new JSONArray(dataS);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONObject jObject=new JSONObject();
			try {
				jObject.put("userid", BusinessData.getUserId());
				jObject.put("data", ja);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Falls back to 0 when the picker returns no coach id.
			int coachId=data.getIntExtra("coachid", 0);
			Business.addSchedule(handler,jObject.toString(),coachId);
		}
	}

	class ListItemAdapter extends BaseArrayListAdapter{

		/**
		 * Row count always follows the current schedule's list; notifyDataSetChanged refreshes it
		 * for the same reason.
		 */
		public ListItemAdapter(){
			dataSize=schedule.list.size();
		}

		@Override
		public void notifyDataSetChanged() {
			dataSize=schedule.list.size();
			super.notifyDataSetChanged();
		}

		@Override
		@SuppressLint("ResourceAsColor")
		public ViewHolder getViewHolder(View convertView, ViewGroup parent,final int position) {

			ViewHolder holder=ViewHolder.get(getActivity().getApplicationContext(), convertView, parent,R.layout.tianjiayuyue_fragment_item);

			TextView time_tv=(TextView)holder.findViewById(R.id.tv_time);
			final String time=schedule.list.get(position).get("time");
			final String price=schedule.list.get(position).get("price");

			// The label is built from characters 0–1 and 3–4 of the time, so a value such as 08-09
			// becomes 08:00-09:00.
			if(schedule.list.get(position).containsKey("time"))
				time_tv.setText(time.substring(0, 2)+":00-"+time.substring(3, 5)+":00");

			TextView price_tv=(TextView)holder.findViewById(R.id.tv_price);

			final CheckBox cb_select=(CheckBox)holder.findViewById(R.id.cb_select);
			// The listener is detached before restoring the checked state, so recycling a row does
			// not fire the previous position's listener and change selects.
			cb_select.setOnCheckedChangeListener(null);
			cb_select.setChecked(selects.containsKey(position));
			cb_select.setVisibility(View.VISIBLE);
			cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@SuppressLint("ShowToast")
				@Override
				public void onCheckedChanged(final CompoundButton cb, boolean isOnChecked) {
					if(isOnChecked){
						// Set by the keep option of the dialog below: re-checking a slot that was
						// never removed must not run the limit checks or add it again.
						if(isKeep){
							isKeep=false;
							return;
						}
						// E.g. with perTimes 2 and slots 3 and 4 selected, a third check is
						// undone.
						if(selects.size()>=perTimes){
							mActivity.showToast("每天最多选"+perTimes+"小时");
							cb.setChecked(false);
							return;
						}
						
						// A new slot must sit right next to one end of the current run: with 3 and
						// 4 selected, 5 or 2 is accepted, 7 is undone.
						if(!selects.isEmpty()&&Math.abs(selects.firstKey()-position)!=1&&Math.abs(selects.lastKey()-position)!=1){

							cb.setChecked(false);//还原
							mActivity.showToast("请选择连续时段");
							return;
						}
					}else{
						// Unchecking a slot strictly inside the run would split it, so the user
						// must either clear everything or keep it.
						if(!selects.isEmpty()&&position<selects.lastKey()
								&&position>selects.firstKey()){
							 
							OkCancelDialog dialog=new OkCancelDialog(mActivity, new Runnable() {
		
								@Override
								public void run() {
									 selects.clear();
									 selects.clear();
									 // Re-setting the adapter rebinds every row, so all checkboxes
									 // redraw from the now-empty selects.
									 lv.setAdapter(listItemAdapter);
									 rl_confirm.setVisibility(View.GONE);
								}
							}, new Runnable() {
		
								@Override
								public void run() {
		
									isKeep=true;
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
						showConfirm(position,cb,isOnChecked,time,price);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			View ll_item=holder.findViewById(R.id.ll_item);
			// A row once greyed keeps its original background in a tag; restoring it here stops a
			// recycled row from staying grey.
			if(ll_item.getTag(R.id.ll_item)!=null)
				ll_item.setBackgroundDrawable((Drawable)((Object[])ll_item.getTag(R.id.ll_item))[0]);
			// Without a coach, prices are hidden and every row is selectable whatever its status.
			if(BusinessData.getMyCoachId()==0&&mActivity.coachId==-1){//未指定教练
				price_tv.setText("");
				ll_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cb_select.setChecked(!cb_select.isChecked());
					}
				});
			}else{
				// Only rows whose status is the bookable text show a price and accept taps.
				if(schedule.list.get(position).get("status")!=null&&schedule.list.get(position).get("status").trim().equals("可预约")){
					if(price!=null&&price.length()>0){
						price_tv.setText("课程费用￥"+price);
					}else{
						price_tv.setText("");
					}
					ll_item.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cb_select.setChecked(!cb_select.isChecked());
						}
					});
				}else{//不可预约
					price_tv.setText("不可预约");
					cb_select.setVisibility(View.INVISIBLE);
					ll_item.setOnClickListener(null);
					// The original background is saved only once, before the first greying, so the
					// grey colour is never stored as the original.
					if(ll_item.getTag(R.id.ll_item)==null)
						ll_item.setTag(R.id.ll_item, new Object[]{ll_item.getBackground()});
					ll_item.setBackgroundColor(Color.rgb(202, 202, 202));
				}
			}

			return holder;
		}

	}
	/**
	 * One-shot flag consumed by the next check event; see the listener above.
	 */
	private boolean isKeep=false;
	@SuppressLint({ "NewApi", "ShowToast" })
	private void showConfirm(int position, CompoundButton cb, boolean isOnChecked,
			String time, String price) throws JSONException {
		JSONObject json=new JSONObject();
		// Keeps only the first ten characters of the schedule date, i.e. the date part.
		json.put("date", schedule.date.substring(0,10));
		json.put("time", time);
		json.put("price", price);
		if(!isOnChecked){//去掉选中

			if(selects.remove(position)!=null){
				// The slot is cleared in place, so later entries keep their positions.
				mActivity.times.put(position, (Object)null);
			}
			// Also removes any other entry whose time equals this slot's time, looking up keys 0
			// up to the current size.
			for(int i=0;i<selects.size();i++){
				JSONObject jsonObject=selects.get(i);
				if(jsonObject!=null&&jsonObject.has("time")
						&&jsonObject.getString("time")!=null&&json.getString("time")!=null
						&&jsonObject.getString("time").equals(json.getString("time"))){
					selects.remove(i);
					break;
				}
			}

			// The confirm bar is shown only while at least one slot is selected.
			if(selects.size()==0){
				rl_confirm.setVisibility(View.GONE);
			}
		}else{
			selects.put(position, json);
			mActivity.times.put(position,json);
		 	if(rl_confirm.getVisibility()!= View.VISIBLE){
			  rl_confirm.setVisibility(View.VISIBLE);
		   	}
			// Without a coach the confirm bar leads to picking a coach rather than booking
			// directly.
			if(BusinessData.getMyCoachId()==0&&mActivity.coachId==-1){//未指定教练
				tv_confirm.setText("选择当前时段下的可预约的教练");
			 }
		}
	}
}
