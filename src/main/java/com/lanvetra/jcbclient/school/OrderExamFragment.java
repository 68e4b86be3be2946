/*
 * Lets the user request an exam appointment by picking a date, writing a note and submitting
 * through Business.orderExam. The status of an earlier request either comes from setResult before
 * the view is built or is fetched with orderExamStatus. showStatus then reveals the status panel
 * and, for a pending request, sets processing, which blocks new submissions. When nobody is logged
 * in, the push service is started. pushHandler takes the channel id, logs in with the saved
 * credentials and reports to loginHandler, which refreshes the subject lines and the avatar.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.dou.baidupush.push.MyPushMessageReceiver;
import com.dou.baidupush.push.Utils;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class OrderExamFragment extends MyBaseFragment {
	private TextView tvOrderDate = null;
	private TextView tvCurSbj = null;
	private TextView tvSbj = null;
	private TextView tvDate = null;
	private TextView tvStatus = null;
	private EditText etContent = null;
	private ImageView ivHead = null;
	private Dialog dlgDate = null;
	/**
	 * Filled by setResult; when present, onCreateView shows them directly instead of asking the
	 * server.
	 */
	private String status = null;
	private String date = null;
	/**
	 * Set only by showStatus for a pending request; nothing in this class clears it again.
	 */
	private boolean processing = false;
	private View content = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_order_exam, container, false);
		// 未登录时重新启动百度推送，拿到 channelId 后再自动登录。
		if (!BusinessData.hasLogon()) {
			Log.d("DBG", "从推送通知恢复");
			// pushHandler is registered on the receiver's static field, and it reads a what of 1
			// as carrying the channel id string.
			MyPushMessageReceiver.notifHandler = pushHandler;
			PushManager.startWork(getActivity(),
					0,
					Utils.getMetaValue(getActivity(), "api_key"));		
		}
		
		ivHead = (ImageView)content.findViewById(R.id.ivHead);
		tvOrderDate = (TextView)content.findViewById(R.id.tvOrderDate);
		tvCurSbj = (TextView)content.findViewById(R.id.tvCurSbj);
		tvSbj = (TextView)content.findViewById(R.id.tvSbj);
		tvDate = (TextView)content.findViewById(R.id.tvDate);
		tvStatus = (TextView)content.findViewById(R.id.tvStatus);
		tvCurSbj.setText("当前科目：" + BusinessData.getMyStatus());
		tvSbj.setText("预约科目：" + BusinessData.getNextSbj());
		etContent = (EditText)content.findViewById(R.id.etContent);
		content.findViewById(R.id.rlDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the current day.
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				dlgDate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {  
						
                    @Override  
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                    	// monthOfYear is zero-based, so month index 2 is shown as 3; parts are not
                    	// zero-padded.
                    	tvOrderDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }  
                }, year, month, day);
				dlgDate.show();
			}
		});
		content.findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A pending request blocks any new submission.
				if (processing) {
					Toast.makeText(getActivity(), "您有预约在审核，不能再提交申请", Toast.LENGTH_SHORT).show();
				} else {
					String body = etContent.getText().toString();
					String date = tvOrderDate.getText().toString();
					// The label still holding its placeholder text "预约时间", or being empty, means
					// no date was picked.
					if (date.equals("预约时间") || date.equals("")) {
						Toast.makeText(getActivity(), "请选择预约时间", Toast.LENGTH_SHORT).show();
					} else if (body.equals("")) {
						Toast.makeText(getActivity(), "请填写备注内容", Toast.LENGTH_SHORT).show();
					} else {
						Business.orderExam(handler, BusinessData.getUserId(), date, body);
					}
				}
			}
		});
		// Without a status from setResult the current one is fetched, and the reply comes back as
		// case 3.
		if (status == null) {
			Business.orderExamStatus(handler, BusinessData.getUserId());
		} else {
			showStatus(date, status);
		}
		updateHead();
		
		return content;
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	
	private void updateHead() {
		// An empty avatar URL falls back to the app logo. Otherwise Picasso loads a 120x120
		// center-cropped image, with the default head as both placeholder and error image.
		if (BusinessData.getHeadUrl().equals("")) {
			ivHead.setImageResource(R.drawable.logo);
		} else {
			Picasso.with(getContext())
			  .load(BusinessData.getHeadUrl())
			  .resize(120, 120)
			  .error(R.drawable.default_img_head)
			  .placeholder(R.drawable.default_img_head)
			  .centerCrop()
			  .into(ivHead);
		}
	}
	private void showStatus(String date, String status) {
		// Only the exact text "处理中" counts as pending; any other status leaves processing
		// unchanged.
		if (status.equals("处理中")) {
			processing = true;
		}
		this.tvDate.setText("最后更新日期：" + date);
		this.tvStatus.setText("状态：" + status);
		// Swaps the "no request" placeholder for the status panel.
		content.findViewById(R.id.tvNone).setVisibility(View.GONE);
		content.findViewById(R.id.rlShow).setVisibility(View.VISIBLE);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				if (getActivity() == null) {
					break;
				}
				Toast.makeText(getActivity(), "提交成功，等待管理员审核", Toast.LENGTH_SHORT).show();
				// A successful submission closes the hosting activity, so the form is not left
				// open for a second attempt.
				getActivity().finish();
				break;
			case 2:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "提交失败，" + (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// Expects a two-element array holding the date first and the status second.
				String[] ss = (String[])msg.obj;
				showStatus(ss[0], ss[1]);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 从推送通知恢复并登录后刷新科目和头像
	 */
    @SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what) {
    		case 3:
    			// BusinessData now holds the logged-in user, so the subject texts and avatar are
    			// rebuilt from it.
    			tvCurSbj.setText("当前科目：" + BusinessData.getMyStatus());
    			tvSbj.setText("预约科目：" + BusinessData.getNextSbj());
    			updateHead();
    			break; 
    		default:
    			break;
    		}
    	}
    };
    @SuppressLint("HandlerLeak")
	private Handler pushHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1:
    			// Stored before login because userLogin is passed BusinessData.channelId.
    			BusinessData.channelId = (String)msg.obj;
    			// Logs in automatically only when saved user info loads and the stored flag asks
    			// for a login; the login type is set to 0 first.
    			if (Business.loadUserInfo()) {
    				// 已保存用户信息且需要登录时自动登录
    				if (BusinessData.getShouldLogin()) {
    					BusinessData.setLoginType(0);
    					Business.userLogin(loginHandler, BusinessData.getPhoneNum(),
    							BusinessData.getPassword(), BusinessData.channelId);
    				}
    			}
    			break;
    		default:
    			break;
    		}
    	}	
    };
    
    /**
     * Takes effect only if called before onCreateView; it does not update a view that is already
     * showing.
     */
    public void setResult(String s, String d) {
    	status = s;
    	date = d;
    }
}
