/*
 * Builds the settings screen and wires its controls: a toggle image, a cache-size label with a
 * clear action, a version check, a question-bank download and logout. Two handlers receive
 * background results. `handler` reports download progress as toasts. `verrHandler` compares the
 * server's version with the `version` field, which the upgrade click fills in before sending the
 * query. Logout clears saved preferences, notifies the server, resets the session fields in
 * `BusinessData` and finishes the host activity.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.DataCleanManager;
import com.lanvetra.jcbclient.uiutils.GesturesPassword;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

/*
 * 设置页面
 */
public class SettingsFragment extends MyBaseFragment {
	private ImageView iv=null;
	private TextView tvCache=null;
	/**
	 * Starts true and flips on each tap; within this class it only chooses which toggle image is
	 * shown.
	 */
	private boolean bOn = true;
	private String version=null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Results can arrive after the fragment is detached, so a null activity means there is
			// no context for a toast and the message is dropped.
			if(getActivity()==null)
				return;
			switch(msg.what){
				// Code 1 means the download finished; code 2 means a download is already running,
				// so a repeated tap is refused.
				case 1:
					Toast.makeText(getActivity(), "题库更新完毕！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(getActivity(), "题库正在更新中，请勿重复操作", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_settings, container, false);
		
		iv=(ImageView)content.findViewById(R.id.ivTuisong);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bOn){
					bOn=false;
					iv.setImageResource(R.drawable.toggle_close);
				}else{
					bOn=true;
					iv.setImageResource(R.drawable.toggle_open);
				}
			}
		});
		tvCache = (TextView)content.findViewById(R.id.tvCache);
		// If the size lookup throws, the label keeps its layout text and the screen still opens.
		try {
			tvCache.setText(DataCleanManager.getTotalCacheSize(getContext())+"");  
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		content.findViewById(R.id.rlCache).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DataCleanManager.clearAllCache(getContext());  
          	  	Toast.makeText(getActivity(), "清理成功！", Toast.LENGTH_SHORT).show();
          	  	try {
					tvCache.setText(DataCleanManager.getTotalCacheSize(getContext())+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		content.findViewById(R.id.llUpgrade).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The query is sent only when the local version name was found, because
				// `verrHandler` calls `equals` on this field.
				version=getVersion();
				if(version!=null)
					Business.queryVersion(verrHandler);
			}
		});
		
		content.findViewById(R.id.llUpdate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "题库更新中，请耐心等待", Toast.LENGTH_SHORT).show();
				Business.downloadExerciseS(handler);
			}
		});
		
		content.findViewById(R.id.tv_login_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: `updateUserLogon` reads the current user id, so it must run
				// before `setUserId(0)` resets it.
				BusinessData.setLogon(false);
				SharedPreferencesUtils.setParam(getActivity(), "phone", "");
				SharedPreferencesUtils.setParam(getActivity(), "pwd", "");
				SharedPreferencesUtils.setParam(getActivity(), "hasLogin", false);
				Business.updateUserLogon(BusinessData.getUserId(), false);
				BusinessData.setUserId(0);
				BusinessData.setUserName("");
				BusinessData.setNickName("");
				BusinessData.setRealName("");
				BusinessData.setSex("");
				BusinessData.setPhoneNum("");
				BusinessData.setBirthday("");
				BusinessData.setShareId("");
				BusinessData.setHeadUrl("");
				// Clears the gesture lock together with the other credentials, then closes the
				// host activity.
				GesturesPassword lock = new GesturesPassword(getContext(), 1);
				lock.clearGesturesPassword();
				getActivity().finish();
			}
		});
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
	
	/**
	 * Returns the installed `versionName`, or null if the lookup throws, for example when there is
	 * no activity.
	 */
	private String getVersion(){
		String version=null;
		try {  
            //获取packagemanager的实例  
            PackageManager packageManager = getActivity().getPackageManager();  
            //getPackageName()是当前应用的包名，0表示不附加标志  
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);  
            version = packInfo.versionName;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
		return version;
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler verrHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(getActivity()==null)
				return;
			switch(msg.what){
				// 版本查询结果：obj为{最新版本号, 更新内容}
				case 21:
					String[] sa=(String[])msg.obj;
					// This is plain string inequality, not ordering, so any difference triggers
					// the prompt. For example, local "1.3" with server "1.2" still offers an
					// update.
					if(!version.equals(sa[0])){
						// Only the confirm action does anything: it opens the `JCBUpdate` dialog.
						// Cancel just closes.
						OkCancelDialog dlg=new OkCancelDialog(getActivity(), new Runnable(){
							@Override
							public void run() {
								new JCBUpdate(getActivity()).showUpdateDialog();
							}
						},null);
						dlg.setMsg("您当前所使用的不是最新版本。\n最新版本："+sa[0]+"\n更新内容：\n"+sa[1]);
						dlg.setButtonText("立即更新", "算了");
						dlg.showDialog();
					}else{
						// With both actions null, this dialog only informs the user.
						OkCancelDialog dlg=new OkCancelDialog(getActivity(), null, null);
						dlg.setMsg("当前版本已经是最新版本。");
						dlg.setButtonText("确定", "取消");
						dlg.showDialog();
					}
					break;
			}
		}
	};
}
