/*
 * Shows the user's coach schedule as collapsible per-date sections, and lets the user book free
 * slots or cancel booked and pending ones through confirmation dialogs. loadData asks Business for
 * the schedule, and the reply reaches handler, where what 1 stores the list and setData builds the
 * views. The refresh button, onNewIntent and a successful book or cancel all clear llYuyue and
 * reload. When nobody is logged on, the push service is started with pushHandler, and the arriving
 * channel id drives auto-login; then loginHandler refreshes the coach labels and dataHandler
 * reloads the avatar. The static notifDate decides which dates start expanded, and the avatar is
 * cached in BusinessData.bmpCoach.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.dou.baidupush.push.MyPushMessageReceiver;
import com.dou.baidupush.push.Utils;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.UIUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleActivity extends AbsActivity {
	private LinearLayout contentView = null;
	private View schView = null;
	private TextView tvCoach, tvPhone;
	/**
	 * headList and bodyList run in parallel: index i of each holds the header and the slot
	 * container built for data.get(i). ToggleClickListener relies on this alignment, so setData
	 * clears and refills both together.
	 */
	private ArrayList<View> headList = new ArrayList<View>();
	private ArrayList<LinearLayout> bodyList = new ArrayList<LinearLayout>();
	private Button btn = null;
	private ImageView ivHead;
	/**
	 * Set from the "logo" intent extra, which is null if that extra is absent. After auto-login it
	 * is replaced by the coach detail map's "logo"; updateHead only reads it while no cached
	 * bitmap exists.
	 */
	private String logo = "";
	private ArrayList<BusinessData.Schedule> data = null;
	/**
	 * Static, so setShowDate can set it before any instance exists, and it keeps its value across
	 * instances until set again.
	 */
	private static String notifDate = null;
	private PopupWindow pw = null;

	public static void setShowDate(String date) {
		notifDate = date;
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		
		if(!BusinessData.hasLogon()){
			Log.d("DBG", "从推送通知恢复");
			// The receiver's static notifHandler gets pushHandler, so the channel-id message
			// reaches this activity and can start auto-login.
			MyPushMessageReceiver.notifHandler = pushHandler;
			PushManager.startWork(getApplicationContext(),
					PushConstants.LOGIN_TYPE_API_KEY, 
					Utils.getMetaValue(this, "api_key"));
		}
		
		logo = getIntent().getStringExtra("logo");
		
		//顶部返回按钮
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tvTitle)).setText("添加预约");
		
		//右上角“刷新”按钮，用于重新刷新课程表
		btn = ((Button)findViewById(R.id.right_btn));
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// removeAllViewsInLayout empties the container without requesting layout.
				// Resetting the height to WRAP_CONTENT lets it fit the new list. setData only
				// appends to this container, so clearing it first keeps date sections from being
				// duplicated.
				LinearLayout ll =
						(LinearLayout)schView.findViewById(R.id.llYuyue);
				ViewGroup.LayoutParams param = ll.getLayoutParams();
				ll.removeAllViewsInLayout();
				param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				ll.setLayoutParams(param);
				ll.invalidate();
				loadData();
			}
		});
		
		contentView = (LinearLayout)findViewById(R.id.fm);
		
    	schView = getLayoutInflater().inflate(R.layout.fragment_schedule, null);
    	ivHead = (ImageView)(schView.findViewById(R.id.ivHead));
    	contentView.addView(schView);

		tvCoach = (TextView)schView.findViewById(R.id.tvCoach);
		tvPhone = (TextView)schView.findViewById(R.id.tvPhone);
		tvCoach.setText(BusinessData.getMyCoach() + 
				"（" + BusinessData.getMySchool() + "）");
		tvPhone.setText(BusinessData.getMyCoachPhone());
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup is 70% of the screen width, with the height derived from a fixed ratio. For
		// example, 1080 px gives w=756 and h=(int)(756*1.392053)=1052.
		int w = dm.widthPixels * 7 / 10;
		int h = (int) (w * 1.392053);   //图片比例
		View v = getLayoutInflater().inflate(R.layout.popup_msg, null);
		pw = new PopupWindow(v, w, h);
		// A non-null background is what lets setOutsideTouchable dismiss the popup on outside taps
		// on older Android versions.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		//取消时，消除屏幕阴影
		pw.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		
		// This local btn shadows the refresh-button field and is the popup's close button. Its
		// width is 23.3% of the screen and its height 28% of that: 1080 px gives 251 by 70.
		Button btn = (Button)v.findViewById(R.id.btn);
		ViewGroup.LayoutParams lp = btn.getLayoutParams();
		lp.width = (int) (dm.widthPixels * 0.233);
		lp.height = (int) (lp.width * 0.28);
		btn.setLayoutParams(lp);
		
		LinearLayout ll = (LinearLayout)v.findViewById(R.id.llBottom);
		lp = ll.getLayoutParams();
		// The strip is twice the button height, computed in double before the cast:
		// 1080*0.233*0.28*2=140.92, which becomes 140.
		lp.height = (int)(dm.widthPixels * 0.233 * 0.28 * 2);   //为什么这么大时才能剧中？
		ll.setLayoutParams(lp);
		
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pw.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}});
		
		// tvTips can be found through contentView because schView was already added to it.
		TextView tvTips = (TextView)contentView.findViewById(R.id.tvTips);
		tvTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTips.getPaint().setAntiAlias(true);
		
		contentView.findViewById(R.id.llTips).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//设置屏幕阴影
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Dims the whole window while the popup shows. Both the close button and the
				// dismiss listener restore alpha to 1.
				lp.alpha = 0.7f;
				getWindow().setAttributes(lp);
				//显示popup
				pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}});
		
		// Both requests run concurrently. The schedule comes through Business, and the avatar is
		// built on a worker thread; both report back through handler.
		loadData();
		updateHead();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    };
    
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		
		// Same clear-and-reload as the refresh button, so the rebuilt list re-reads notifDate.
		LinearLayout ll = (LinearLayout)schView.findViewById(R.id.llYuyue);
		ViewGroup.LayoutParams param = ll.getLayoutParams();
		ll.removeAllViewsInLayout();
		param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ll.setLayoutParams(param);
		ll.invalidate();
		loadData();
    }
    
	private void updateHead(){
		new Thread() {
            public void run() {
                try {
                	// The avatar is downloaded and rounded only while the shared cache is empty.
                	// Message 5 is still sent when the cache is already filled, so the UI thread
                	// always applies the image, since views can't be touched from this thread.
                	if(BusinessData.bmpCoach == null){
                		Bitmap bitmap = UIUtility.getbitmap(logo);
                		BusinessData.bmpCoach = UIUtility.toRoundBitmap(bitmap);
                	}
                	Message msg = new Message();
                	msg.what = 5;
                	handler.sendMessage(msg);
                } catch (Exception e) {
                	
                }
            }
        }.start();
	}
	
	private void loadData(){
		// handler treats what 1 as the schedule list and what 2 as a failure toast.
		Business.getCoachSchedule(handler, BusinessData.getUserId());
	}
	
	//推送服务绑定后，按需自动登录
	@SuppressLint("HandlerLeak")
	private Handler pushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// case 1 carries the channel id string. Login runs only if stored user info loads
				// and the should-login flag is set; the login type is set to 0 first.
				BusinessData.channelId = (String)msg.obj;
				if (Business.loadUserInfo()) {
					if(BusinessData.getShouldLogin()){
						BusinessData.setLoginType(0);
						Business.userLogin(loginHandler, BusinessData.getPhoneNum(),
								BusinessData.getPassword(), BusinessData.channelId);
					}
				}
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// what 3 is handled as a completed login. The labels are refreshed from BusinessData,
			// then coach detail is requested to get the logo.
			case 3:
				tvCoach.setText(BusinessData.getMyCoach() + 
						"（" + BusinessData.getMySchool() + "）");
				tvPhone.setText(BusinessData.getMyCoachPhone());
				Business.getCoachDetail(dataHandler, BusinessData.getMyCoachId());
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler dataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:{
				HashMap<String, Object> map = 
						(HashMap<String, Object>)msg.obj;
				// The detail map's "logo" replaces the field, and updateHead tries to show it.
				logo = (String) map.get("logo");
				updateHead();
				break;}
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				data = (ArrayList<BusinessData.Schedule>)msg.obj;
				setData();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "岔气了...网络不给力...", 
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				if(BusinessData.bmpCoach != null){
					// Message 5 comes from the updateHead thread. The null check skips the update
					// when building the bitmap failed.
					ivHead.setImageBitmap(BusinessData.bmpCoach);
				}
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler cancelHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// Booking or cancelling succeeded: the list is rebuilt from fresh data, then a
				// success toast shows. case 2 only toasts.
				LinearLayout ll =
						(LinearLayout)schView.findViewById(R.id.llYuyue);
				ViewGroup.LayoutParams param = ll.getLayoutParams();
				ll.removeAllViewsInLayout();
				param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				ll.setLayoutParams(param);
				ll.invalidate();
				loadData();
				Toast.makeText(getApplicationContext(), 
						"操作成功！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), 
						"操作失败！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@SuppressLint("InflateParams")
	private void setData(){
		// Clearing restarts the indices at 0 to match data. The llYuyue container itself is
		// cleared by the callers before they reload.
		headList.clear();
		bodyList.clear();
		LinearLayout ll =
				(LinearLayout)schView.findViewById(R.id.llYuyue);
		for(int i=0;i<data.size();i++){
			//日期栏
			BusinessData.Schedule sch = data.get(i);
			View head = getLayoutInflater().inflate(R.layout.schedule_head, null);
			TextView tvDate = (TextView)head.findViewById(R.id.tvDate);
			tvDate.setText(sch.date);

			TextView tvMore = (TextView)head.findViewById(R.id.tvMore);
			tvMore.setBackgroundResource(R.drawable.ico_load_more);

			headList.add(head);
			
			//该日期下所有预约时间
			LinearLayout llSch = (LinearLayout)head.findViewById(R.id.llSch);
			// A substring test, so notifDate may carry text around the date. Every section starts
			// collapsed when notifDate is null.
			if(notifDate != null){
				if(notifDate.contains(sch.date))
					llSch.setVisibility(View.VISIBLE);
				else
					llSch.setVisibility(View.GONE);
			}
			else{
				llSch.setVisibility(View.GONE);
			}
			bodyList.add(llSch);
			
			//添加“更多”操作事件
			head.findViewById(R.id.rlDate).setOnClickListener(
					new ToggleClickListener(i));
			
			TextView tvHas = (TextView)head.findViewById(R.id.tvStatus);
			TextView tvIco = (TextView)head.findViewById(R.id.tvIco);
			// By default the icon is hidden and the status text is empty. Any slot that is booked,
			// pending or failed switches the header to "有预约消息" and shows the icon.
			tvIco.setVisibility(View.GONE);
			tvHas.setVisibility(View.VISIBLE);
			
			//每个时间项
			if(sch.list.isEmpty()){
				tvHas.setText("");
			}
			else{
				tvHas.setText("");
				for(int k=0;k<sch.list.size();k++){
					View body = 
							getLayoutInflater().inflate(R.layout.schedule_item, null);
					
					TextView tvTime = (TextView)body.findViewById(R.id.tvTime);
					tvTime.setText(sch.list.get(k).get("time"));
					
					TextView tvStatus = (TextView)body.findViewById(R.id.tvStatus);
					String status = sch.list.get(k).get("status");
					tvStatus.setText(status);
					
					TextView tvDel = (TextView)body.findViewById(R.id.tvDel);
					
					// "预约成功" is green, with the delete view made INVISIBLE so it keeps its space.
					// "审核中" is blue and keeps a visible busy-styled delete view. "可预约" is grey
					// with a free-styled one.
					if(status.equals("预约成功")){
						tvStatus.setTextColor(Color.rgb(137, 206, 55));
						tvHas.setText("有预约消息");
						
						tvIco.setVisibility(View.VISIBLE);
						tvDel.setVisibility(View.INVISIBLE);
					}else if(status.equals("审核中")){
						tvStatus.setTextColor(Color.rgb(46, 167, 224));
						tvHas.setText("有预约消息");
						tvIco.setVisibility(View.VISIBLE);
						tvDel.setBackgroundResource(R.drawable.sch_busy);
					}
					else if(status.equals("可预约")){
						tvStatus.setTextColor(Color.rgb(89, 87, 87));
						tvDel.setBackgroundResource(R.drawable.sch_free);
					}else{
						// Any other status is red if it contains "失败", otherwise light grey. Its
						// delete view is hidden, and a non-empty remark is shown with the "原因："
						// prefix.
						if(status.contains("失败")){
							tvHas.setText("有预约消息");
							tvIco.setVisibility(View.VISIBLE);
							tvStatus.setTextColor(Color.rgb(243, 88, 98));
						}
						else{
							tvStatus.setTextColor(Color.rgb(159, 160, 160));
						}
						
						tvDel.setVisibility(View.INVISIBLE);
						TextView tvRemark = (TextView)body.findViewById(R.id.tvRemark);
						String remark = sch.list.get(k).get("remark");
						if(!remark.equals("")){
							remark = "原因：" + remark;
							tvRemark.setText(remark);
							tvRemark.setVisibility(View.VISIBLE);
						}
					}
						
					tvStatus.setText(status);
					// Only tvDel gets a cancel-capable listener; the whole row gets bCancel false.
					// Either view books a free slot, but cancelling needs a tap on tvDel.
					tvDel.setOnClickListener(new YuyueClickListener(sch, k, true));
					body.setOnClickListener(new YuyueClickListener(sch, k, false));
					llSch.addView(body);
				}
			}
			ll.addView(head);
		}
	}
	
	//注册各日期“更多”或“收起”操作
	class ToggleClickListener implements View.OnClickListener{
		/**
		 * Captured at build time and used to index both headList and bodyList.
		 */
		private int index;

		public ToggleClickListener(int id){
			index = id;
		}
		@Override
		public void onClick(View v) {
			LinearLayout ll = bodyList.get(index);
			View head = headList.get(index);
			// Toggles the slot container and swaps the more/less icon to match.
			if(ll.getVisibility() == View.VISIBLE) {
				ll.setVisibility(View.GONE);
				((TextView)head.findViewById(R.id.tvMore)).setBackgroundResource(R.drawable.ico_load_more);
			}
			else {
				ll.setVisibility(View.VISIBLE);
				((TextView)head.findViewById(R.id.tvMore)).setBackgroundResource(R.drawable.ico_load_less);
			}
		}
	}
	
	//注册预约或取消预约事件
	class YuyueClickListener implements View.OnClickListener{
		/**
		 * When false, only the booking branch can run.
		 */
		private boolean bCancel;   //is for cancel?
		private int postion; 
		private BusinessData.Schedule schedule;
		public YuyueClickListener(BusinessData.Schedule sch, int pos, boolean cancel)
		{
			schedule = sch;
			postion = pos;
			bCancel = cancel;
		}
		@Override
		public void onClick(View v) {
			// Status is read at click time from the Schedule object this listener was built with,
			// not from the row's text.
			String status = schedule.list.get(postion).get("status");
			if(status.equals("可预约")){
				OkCancelDialog dlg = new OkCancelDialog();
				dlg.createDialog(ScheduleActivity.this,
					new Runnable(){
						@Override
						public void run() {
							String time = schedule.list.get(postion).get("time");
							// The reply goes to cancelHandler, which reloads the list on success.
							Business.addSchedule(cancelHandler, 
									BusinessData.getUserId(), 
									schedule.date, time);
						}
					},
					null);        //取消时不作操作
				
				dlg.setMsg("您确定要预约" + 
						schedule.date + " " +
						(String)schedule.list.get(postion).get("time") + 
						"吗？");
				dlg.showDialog();
			}
			else if((status.equals("预约成功") ||  //预约成功或审核中的，可以取消
					status.equals("审核中")) && bCancel){
				OkCancelDialog dlg = new OkCancelDialog();
				dlg.createDialog(ScheduleActivity.this,
					new Runnable(){
						@Override
						public void run() {
							// Integer.valueOf throws NumberFormatException if the slot's "id" is
							// not numeric.
							int id = Integer.valueOf(
									schedule.list.get(postion).get("id"));
							Business.cancelSchedule(cancelHandler, id);
						}
					},
					null);        //取消时不作操作
				
				dlg.setMsg("您确定要取消" + 
						schedule.date + " " +
						(String)schedule.list.get(postion).get("time") + 
						"的预约吗？");
				dlg.showDialog();
			}
		}
	};
}
