/*
 * Awards learner coins for user actions by sending a mission key to the server and, when coins
 * were granted, showing a prompt dialog. The int codes serve as activity result codes between
 * screens, while the string keys name the mission sent to the server; HomeActivity3 maps one to
 * the other.
 */
package com.lanvetra.jcbclient.home3;

import android.content.Context;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.IntegralPromptDialog;

import rx.Observer;

/**学车币工具类
 */
public class Integral {
	/**
	 * Lazily created shared instance; getInstance is synchronized, so concurrent first calls still
	 * create only one.
	 */
	private static Integral integral;
	/**
	 * Result codes returned by child activities, read by HomeActivity3 to pick a tab.
	 */
	public static final int Share=2001;//分享
	public static final int Training=2002;//去练车
	public static final int Comment=2003;//评论
	public static final int Post=2004;//发帖
	public static final int ReplyPost=2005;//回复帖子
	
	/**
	 * Mission keys sent as getkey to add_score_mission.
	 */
	public static final String register="register";//注册
	public static final String bindschool="bindschool";//绑定学校
	public static final String practice="practice";//每日练一练
	public static final String comment="comment";//评论平台评论
	public static final String share="share";//分享
	public static final String training="training";//去练车
	public static final String applypay="applypay";//申请缴费
	public static final String fulldata="fulldata";//完善资料
	public static final String posting="posting";//发帖
	public static final String replypost="replypost";//回复帖子
	
	public synchronized static Integral getInstance() {
        if (integral == null) {
        	integral = new Integral();
        }
        return integral;
	}
	/**
	 * 增加学车币
	 * @param getkey
	 * @param context
	 */
	public void addIntegral(String getkey,final Context context){
		addIntegral(getkey,context,true);
	}
	/**
	 * 增加学车币
	 * @param isShow 是否进行提示
	 */
	public void addIntegral(String getkey,final Context context,final boolean isShow){
		User user=JCBApplication.user;
		if(user!=null){
			IntegralService service = JCBApplication.getInstance().createCoreApi(IntegralService.class);
			MyNetWork.setSubscribe(service.add_score_mission(user.userid,getkey), new Observer<Result<String>>() {
				
				@Override
				public void onCompleted() {					
				}
				
				@Override
				public void onError(Throwable t) {	
				}
				
				@Override
				public void onNext(Result<String> result) {
					// The dialog appears only when isShow is true and the server returned a
					// non-null amount other than "0".
					if(isShow&&result!=null&&result.data!=null&&!result.data.equals("0")){
						showIntegralDialog(result.info, result.data, context);
					}
				}
			});
		}
	}
	/**
	 * Shows the server's info text together with the awarded amount.
	 */
	private void showIntegralDialog(String msg,String integral,Context context){
		new IntegralPromptDialog(context, R.style.IntegralDialog, msg, integral).show();
	}
}
