/*
 * Shows the user's driving school, coach and study hours, and routes taps to booking, exams, coach
 * change and school review. onCreate asks the business layer for school and coach details, and
 * onResume calls loadData, which fills the screen from cached BusinessData and asks for fresh hour
 * counts. Answers come back as Handler messages whose obj is a HashMap. Both detail answers draw
 * into the one head ImageView. The refresh button logs in again; a successful login reloads
 * everything.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class MySchoolActivity extends AbsActivity implements OnClickListener{

	/**
	 * Filled once in onCreate; loadData and setTime assume these views exist, so neither may run
	 * before onCreate finishes.
	 */
	private TextView tvSchool;
	private TextView tvPhone;
	private TextView tvAddr;
	private TextView tvStatus;
	private TextView tvCoach;
	private TextView tvUsed;
	private TextView tvRemain;
	private TextView tvMsg;
	private TextView tvIcon;							//显示提示左边小图标
	private Button btnNot;
	private ImageView ivHead;
	/**
	 * Logo URLs from the detail answers. They stay empty until an answer arrives, and onClick
	 * passes them on to ShowActivity as they are.
	 */
	private String strSchool = "";
	private String strCoach = "";
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		// A message with what 3 carries Integer "used" and "remain" values, which replace the
		// placeholder hour texts written by loadData; what 4 shows a network-failure toast.
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 3:
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>)msg.obj;
				MySchoolActivity.this.setTime((Integer)map.get("used"), (Integer)map.get("remain"));
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "岔气了...网络不给力...", Toast.LENGTH_SHORT).show();
				break;
			}
		}; 
	};
	
	@SuppressLint("HandlerLeak")
	private Handler headHandler = new Handler(){
		// Only what 1 is handled: it stores the school logo and draws it.
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 1:
			{
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map= (HashMap<String, Object>)(msg.obj);
				strSchool =(String)map.get("logo");
				updateHead();
			}
			break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler coachHandler = new Handler(){
		// Handles what 1 like headHandler but for the coach logo. Both handlers draw into ivHead,
		// so the image shown is whichever answer was handled last.
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 1:
			{
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map= (HashMap<String, Object>)(msg.obj);
				strCoach =(String)map.get("logo");
				saveCoachHead();
			}
			break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
		// On what 3 the login succeeded and the cached BusinessData is shown again. The progress
		// dialog is removed for every message code, so an unexpected code still ends the spinner.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				loadData();
				Toast.makeText(getApplicationContext(), "刷新成功！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "刷新失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
			MySchoolActivity.this.removeProgressDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_school);
		((TextView) findViewById(R.id.tvTitle)).setText("我的驾校");
		findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MySchoolActivity.this.finish();

			}
		});
		findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
		// Refresh by logging in again with the stored credentials
		findViewById(R.id.right_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens, and no dialog appears, unless both credentials are stored.
				if(BusinessData.getPhoneNum() != null && BusinessData.getPassword() != null){
					MySchoolActivity.this.showProgressDialog("刷新中…");
					// The login type is set to 0 before the login call starts; loginHandler
					// receives the result.
					BusinessData.setLoginType(0);
					Business.userLogin(MySchoolActivity.this.loginHandler, BusinessData.getPhoneNum(), BusinessData.getPassword(), BusinessData.channelId);
				}
				
			}
		});

		tvSchool = (TextView) findViewById(R.id.tvSchool);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvAddr = (TextView) findViewById(R.id.tvAddr);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvCoach = (TextView) findViewById(R.id.tvCoach);
		tvUsed = (TextView) findViewById(R.id.tvUsed);
		tvRemain = (TextView) findViewById(R.id.tvRemain);
		tvMsg = (TextView) findViewById(R.id.tvMsg);
		tvIcon = (TextView)findViewById(R.id.tvIcon);
		ivHead = (ImageView)findViewById(R.id.ivHead);

		findViewById(R.id.btn_subscribe).setOnClickListener(this);
		findViewById(R.id.ll_test_appointment).setOnClickListener(this);
		findViewById(R.id.ll_change_coach).setOnClickListener(this);
		findViewById(R.id.ll_comment_school).setOnClickListener(this);

		btnNot = (Button) findViewById(R.id.btnNot);
		// An id of 0 means no school is bound, so no request is made and the head image keeps its
		// layout default.
		if(BusinessData.getMySchoolId() != 0)
		{
			Business.getSchoolDetail(headHandler,BusinessData.getMySchoolId());
		}
		if(BusinessData.getMyCoachId() != 0)
		{
			Business.getCoachDetail(coachHandler,BusinessData.getMyCoachId());
		}
	}
	
	/**
	 * A null or empty URL shows the ico_login drawable. Otherwise Picasso loads the logo at
	 * 120x120, center-cropped, and shows head_menu_null while loading and on error.
	 */
	private void updateHead()
	{
		if(strSchool == null || strSchool.equals(""))
		{
			ivHead.setImageResource(R.drawable.ico_login);
			return;
		}
 		
		Picasso.with(this).load(strSchool).resize(120, 120).error(R.drawable.head_menu_null).placeholder(R.drawable.head_menu_null).centerCrop().into(ivHead);
	}
	
	/**
	 * Uses the same rules as updateHead, but with the coach logo.
	 */
	private void saveCoachHead()
	{
		if(strCoach == null || strCoach.equals(""))
		{
			ivHead.setImageResource(R.drawable.ico_login);
			return;
		}
		Picasso.with(this).load(strCoach).resize(120, 120).error(R.drawable.head_menu_null).placeholder(R.drawable.head_menu_null).centerCrop().into(ivHead);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also refreshes the screen after the user returns from BindActivity or the
		// feedback page.
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void loadData() {
		// The request runs alongside the code below. The hour texts set here from the cache are
		// replaced when handler gets what 3.
		Business.getMyTime(handler, BusinessData.getUserId());

		String sbj = "";
		String school = "";
		String coach = "";
		String msg = "";
		String btnmsg = "";

		String used = "";
		String remain = "";
		
		String phone = "";
		String addr = "";

		// For statuses 3 and 4 the school's own data is shown. Statuses 1 and 2 fall back to the
		// submitted binding data. Any other status leaves every string empty, which blanks the
		// views and hides btnNot. Example: status 4 with booking disabled gives "——" for subject,
		// coach and remaining hours, shows the tips row, and turns btnNot into the feedback
		// button.
		switch (BusinessData.getBindStatus()) {
		case 3:// 绑定未去确认（驾校未确认）
		case 4:// 绑定成功
			
			// rlTips is changed only in this branch, so for statuses 1 and 2 it keeps whatever
			// visibility it last had.
			if(!BusinessData.isSchoolEnabled())
			{
				sbj = "——";
				coach = "——";
				remain = "——";
				msg = "非常抱歉，您目前所属驾校还未开通预约功能，我们会尽快完善，感谢您的支持！";
				btnmsg = "提意见";
				findViewById(R.id.rlTips).setVisibility(View.VISIBLE);
			}
			else
			{
				sbj = BusinessData.getNextSbj();
				coach = BusinessData.getMyCoach();
				remain = BusinessData.getRemainTime() + "小时";
				findViewById(R.id.rlTips).setVisibility(View.GONE);
			}
			// Used hours and the school contact fields are shown whether or not booking is
			// enabled.
			used = BusinessData.getUsedTime() + "小时";
			school = BusinessData.getMySchool();
			phone =     BusinessData.getMySchoolPhone();
			addr =      BusinessData.getMySchoolAddr();
			break;
		case 1:// 绑定未去确认（本人未去确认）
		case 2:// 绑定不成功
			sbj = "——";
			coach = "——";
			used = "——";
			remain = "——";
			school = BusinessData.getBoundSchool();
			msg = "您的绑定未能通过，请核对信息后再次提交";
			btnmsg = "重新绑定";
			phone = BusinessData.getBoundPhone();
			addr = BusinessData.getBoundAddr();
			break;
		}

		tvStatus.setText(sbj);
		tvCoach.setText(coach);
		tvUsed.setText(Html.fromHtml("<font color=\"b3b3b3\">您目前所学总学时："
				+ "</font><font color=\"0x8acd36\">" + used + "</font>"));
		tvRemain.setText(Html.fromHtml("<font color=\"b3b3b3\">驾校可用学时："
				+ "</font><font color=\"0x8acd36\">" + remain + "</font>"));
		tvSchool.setText(school);
		
		tvPhone.setText(phone);
		tvAddr.setText(addr);

		tvMsg.setText(msg);
		// The listener is chosen from the label text, so the two label literals above must match
		// the checks here.
		if (btnmsg == null || btnmsg.equals("")) {
			btnNot.setVisibility(View.GONE);
		} else {

			btnNot.setText(btnmsg);
			btnNot.setVisibility(View.VISIBLE);

			if (btnmsg.equals("重新绑定")) {
				btnNot.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MySchoolActivity.this,
								BindActivity.class);
						startActivity(intent);
					}
				});
			} else
			{
				btnNot.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MySchoolActivity.this,ShowActivity.class);
						intent.putExtra("title", "意见反馈");
						// The feedback page is chosen by the number 12 rather than by a
						// ShowActivity constant.
						intent.putExtra("content", 12);
						startActivity(intent);						
					}
				});
			}
		}
		
		// When payType is 1 and no hours are left, a dialog appears on every loadData call,
		// including each resume. The status-changed flag is cleared first, before the check below.
		if(BusinessData.payType == 1 && BusinessData.getRemainTime() <= 0){
			BusinessData.setStatusChanged(false);
			
			final OkCancelDialog dlg = new OkCancelDialog(MySchoolActivity.this, null, null);
			
			String ss = "您的学时已用完，请联系驾校充值";
			dlg.setMsg(ss);
			dlg.setButtonText("确定", "取消");
			dlg.showDialog();
		}
		
		// Clearing the flag before the dialog is shown limits the notice to the load that first
		// sees the change.
		if (BusinessData.isStatusChanged()) {
			BusinessData.setStatusChanged(false);
			final OkCancelDialog dlg = new OkCancelDialog(MySchoolActivity.this, null, null);
							
			dlg.setMsg("您目前所在驾校已经开通预约功能啦，赶快预约学车吧！");						
			dlg.setButtonText("确定", "取消");
			dlg.showDialog();
			
						
		}
		
	}

	/**
	 * The "小时" unit is added inside the markup, because loadData's "——" placeholders have no unit.
	 */
	private void setTime(int used, int remain) {
		tvUsed.setText(Html.fromHtml("<font color=\"b3b3b3\">您目前所学总学时："
				+ "</font><font color=\"0x8acd36\">" + used + "小时</font>"));
		tvRemain.setText(Html.fromHtml("<font color=\"b3b3b3\">驾校可用学时："
				+ "</font><font color=\"0x8acd36\">" + remain + "小时</font>"));
	}

	@Override
	public void onClick(View v) {
		
		// Statuses below 3 (unbound, or binding not passed) and schools without booking block all
		// four entries.
		if (BusinessData.getBindStatus() < 3 || !BusinessData.isSchoolEnabled()) {
			showToast("暂不可用该功能");
			return;
		}
		
		// Changing coach also needs a bound coach id.
		if (R.id.ll_change_coach == v.getId() && BusinessData.getMyCoachId() == 0) {
			showToast("尚未绑定教练");
			return;
		}
		
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_subscribe:

				// These toasts only warn; the booking screen still opens after them.
				if(BusinessData.getRemainTime()<=0&&BusinessData.payType==1){
					showToast("学时不足!");
				}
				if(!BusinessData.isSchoolEnabled())
				{
					showToast("该驾校尚未开通预约功能");
				}
				
				intent.setClass(getApplicationContext(), MySubscribeActivity.class);
				intent.putExtra("title", "我的预约");
				break;
	
			case R.id.ll_test_appointment:
				intent.setClass(getApplicationContext(), ShowActivity.class);
				intent.putExtra("title", "预约考试");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_ORDER_EXAM);
				break;
	
			case R.id.ll_change_coach:
				intent.setClass(getApplicationContext(), ShowActivity.class);
				intent.putExtra("title", "更换教练");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_CHANGE_COACH);
				// Empty if the coach detail answer has not arrived yet.
				intent.putExtra("logo", strCoach);
				break;
	
			case R.id.ll_comment_school:
				intent.setClass(getApplicationContext(), ShowActivity.class);
				intent.setClass(getApplicationContext(), ShowActivity.class);
				intent.putExtra("title", "驾校点评");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_ADD_SCHOOL_COMMENT);
				// The review screen gets the school id along with the logo, which may still be
				// empty.
				intent.putExtra("id", BusinessData.getMySchoolId());
				intent.putExtra("logo", strSchool);
				break;
		}
		// Only the four views registered in onCreate use this listener, so each click reaches one
		// of the cases above and the intent always has a target class.
		startActivity(intent);
	}

}
