/*
 * Hosts the five-tab home screen and runs the start-up sequence. It starts location, loads the
 * open-city list through LocationSetting and asks the server for the newest version. When a login
 * flag is saved, it signs in again with the stored phone and password. The version reply comes
 * back through the handler, which either offers an update dialog or goes straight to resetting and
 * downloading exercise data. A successful login stores the user in JCBApplication, then fetches
 * profile details, saves credentials, checks the daily coupon notice and passes the user to the
 * appointment and profile tabs that already exist. Results returned by child screens pick a tab
 * and award points through Integral.
 */
package com.lanvetra.jcbclient.home3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.FirstRunActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.MainFragmentAdapter;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.entity.UserInfo;
import com.lanvetra.jcbclient.home3.appointment.AppointmentFragment;
import com.lanvetra.jcbclient.home3.car.CarFragment;
import com.lanvetra.jcbclient.home3.circle.CircleFragment;
import com.lanvetra.jcbclient.home3.main.MainFragment;
import com.lanvetra.jcbclient.home3.my.BindSchoolActivity;
import com.lanvetra.jcbclient.home3.my.GetCouponsActivity;
import com.lanvetra.jcbclient.home3.my.MyFragment;
import com.lanvetra.jcbclient.menu.JCBUpdate;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.service.UserService;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity3 extends AbsFragmentActivity implements IndicatorViewPager.OnIndicatorPageChangeListener{
	private SViewPager viewPager;	
	/**
	 * Installed versionName, read in onCreate; when the package lookup fails it stays null, no
	 * version query is sent, and the handler never gets the reply that compares against it.
	 */
	private String version=null;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				// The reply array holds the latest version name at index 0 and its change notes at
				// index 1, and both are put into the dialog text below.
				String[] result = (String[]) msg.obj;
				// An update is offered only when the server name differs from the installed one
				// and is not empty; e.g. installed 2.1 against server 2.2 shows the dialog, while
				// an equal name goes straight to initData.
				if (!version.equals(result[0])
						&& (result[0] != null) && (result[0].length() > 0)) {
					OkCancelDialog dlg = new OkCancelDialog(HomeActivity3.this,new  Runnable() {									
						@Override
						public void run() {
							// 更新操作
							JCBUpdate update = new JCBUpdate(HomeActivity3.this);
							update.showUpdateDialog();										
						}
					},new Runnable() {
						@Override
						public void run() {
							// Declining the update still loads data, so every path except going to
							// update ends in initData.
							initData();
						}
					});					
					dlg.setMsg("您当前所使用的不是最新版本。\n最新版本：" + result[0]+
							 "\n更新内容：\n"+result[1]);
					dlg.setButtonText("立即更新", "算了");
					dlg.showDialog();
				} else {
					initData();
				}
				break;
			case 31:
				JSONObject data3 = (JSONObject) msg.obj;
				JSONTool.getInt(data3, "isactivity");
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_activity3);
		MyLocation.getInstance(getApplicationContext());// 先开始定位，开通城市的回复才能对照到定位
		// Starts the asynchronous open-city request that LocationSetting later matches against the
		// manual or located address.
		LocationSetting.getInstance(this).init();
		Business.loadSettings();		
		version = getVersion();
		if (version != null) {
			Business.queryVersion(handler);
		}
		// First launch: the flag is cleared before the intro screen opens so it appears only once;
		// this activity keeps running beneath it, and the archive value is reset to 0.
		boolean isFirstRun= (Boolean) SharedPreferencesUtils.getParam(HomeActivity3.this, "isFirstRun", true);
		if(isFirstRun){
			SharedPreferencesUtils.setParam(HomeActivity3.this,"isFirstRun",false);
			Intent intent=new Intent(HomeActivity3.this, FirstRunActivity.class);
			startActivity(intent);
			SharedPreferencesUtils.setParam(getApplicationContext(), "archive", 0);
		}
		// Auto-login uses the phone and password saved by loginSuccess; the empty-string defaults
		// mean a set flag without stored credentials still sends a request.
		boolean hasLogin=(Boolean) SharedPreferencesUtils.getParam(HomeActivity3.this, "hasLogin", false);
		if(hasLogin){
			String phone=(String) SharedPreferencesUtils.getParam(HomeActivity3.this, "phone", "");
			String pwd=(String) SharedPreferencesUtils.getParam(HomeActivity3.this, "pwd", "");
			login(phone, pwd);
		}
		// Tabs are built without waiting for login; the login reply reaches them later through the
		// fragment manager.
		initViewPager();
	}
	/**
	 * Clears cached business data and starts the exercise download on the same handler; it runs
	 * only after the version check has resolved.
	 */
	private void initData(){
		BusinessData.resetData();
		Business.downloadExerciseS(handler);
	}
	/**
	 * Signs in on a new thread and handles the reply on the main thread. On status "y" the order
	 * matters: the user must be stored in JCBApplication first, because getUserInfo, loginSuccess
	 * and getCouponsPrompt all read it.
	 */
	void login(final String phone,final String password) {
		UserService service = JCBApplication.getInstance()
				.createCoreApi(UserService.class);
		service.login(phone, password,JCBApplication.channelId)
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Result<User>>() {
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable e) {
				// A failure only shows a toast; the saved hasLogin flag stays as it was, so the
				// next launch tries again.
				removeProgressDialog();
				showToast("登录失败");				
			}
			
			@Override
			public void onNext(Result<User> result) {
				if(result!=null&&result.data!=null){
					if(result.status!=null&&result.status.equals("y")){
						JCBApplication.user = result.data;
						getUserInfo();
						loginSuccess(phone, password);
						getCouponsPrompt();
						// 标签页已先恢复，登录回来后交给预约教练和我的
						for (Fragment f : getSupportFragmentManager().getFragments()) {
							if (f instanceof AppointmentFragment) ((AppointmentFragment) f).onRefresh();
							if (f instanceof MyFragment) ((MyFragment) f).setData(result.data);
						}
					}
					if(TextUtils.isEmpty(result.info)){
						
					}
				}
			}
		});

	}
	/**
	 * Fetches profile details for the logged-in userid and caches them both in
	 * JCBApplication.userInfo and in shared preferences; JCBApplication.user must already be set,
	 * which login does just before calling this.
	 */
	void getUserInfo(){
		MyService service=JCBApplication.getInstance().createCoreApi(MyService.class);
		service.getUserInfo(JCBApplication.user.userid)
		.subscribeOn(Schedulers.newThread())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Result<UserInfo>>() {
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable e) {
				removeProgressDialog();
			}
			
			@Override
			public void onNext(Result<UserInfo> result) {
				if(result!=null&&result.data!=null){
					JCBApplication.userInfo=result.data;
					SharedPreferencesUtils.setObject(HomeActivity3.this, result.data);
				}
			}
		});
	}
	/**
	 * Persists the user object and the credentials and sets hasLogin, so onCreate repeats the
	 * login on the next start; does nothing when no user is held.
	 */
	void loginSuccess(String phone,String pwd) {
		if (JCBApplication.user != null) {
			User user = JCBApplication.user;
			SharedPreferencesUtils.setObject(HomeActivity3.this, user);
			SharedPreferencesUtils.setParam(getApplicationContext(), "phone",
					phone);
			SharedPreferencesUtils.setParam(getApplicationContext(),
					"pwd", pwd);
			SharedPreferencesUtils.setParam(getApplicationContext(),
					"hasLogin", true);
			LoginActivity.setBusinessData(user);
		}
	}
	@SuppressLint("SimpleDateFormat")
	private void getCouponsPrompt(){
		if(JCBApplication.user==null){
			return;
		}
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日");
		Date   curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		boolean has= (Boolean) SharedPreferencesUtils.getParam(HomeActivity3.this, date, false);
		if(has){
			return;
		}
		//删除昨天的
		Calendar cal = Calendar.getInstance();
		// Removes yesterday's marker, so with daily launches only the current day's key remains
		// stored.
		cal.add(Calendar.DATE, -1);
		String yesterday = formatter.format(cal.getTime());	
		SharedPreferencesUtils.remove(HomeActivity3.this, yesterday);
		// The day is marked before the request is sent, so a failed request is not tried again
		// until the next day.
		SharedPreferencesUtils.setParam(HomeActivity3.this, date, true);
		
		OtherService service = JCBApplication.getInstance().createCoreApi(OtherService.class);
		MyNetWork.setSubscribe(service.get_index_notice(JCBApplication.user.userid), new Observer<Result<String>>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable t) {
				
			}

			@Override
			public void onNext(Result<String> result) {
				// result.data carries the coupon count as a string; showCouponsPrompt ignores null
				// and "0".
				if(ResultUtils.isSucceed(result)){
					showCouponsPrompt(result.data);
				}
			}
			
		});
	}
	/**
	 * Builds a custom dialog with the count placed in the message; the exchange button closes it
	 * and opens GetCouponsActivity, while the close button only dismisses it.
	 */
	private void showCouponsPrompt(String data){
		if(data==null||data.equals("0")){
			return;
		}
		final Dialog d = new Dialog(this,R.style.IntegralDialog);
        d.setContentView(R.layout.dialog_coupons_prompt);
        TextView tv_msg = (TextView) d.findViewById(R.id.tv_msg);
        tv_msg.setText("恭喜!您获得了"+data+"张优惠券，赶快去领取吧");
        d.findViewById(R.id.iv_exchange).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				d.dismiss();
				startActivity(new Intent(HomeActivity3.this, GetCouponsActivity.class));
			}
		});
        d.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				d.dismiss();
			}
		});
        d.show();
	}
	/**
	 * Reads the versionName of this app's own package; any lookup failure is logged and yields
	 * null, which turns off the version check in onCreate.
	 */
	private String getVersion() {
		String ver;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			ver = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ver;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restores full window opacity whenever the screen returns to the foreground.
		WindowManagerUtils.setWindowAlpha(HomeActivity3.this, 1.0f);
		MyLocation.getInstance(getApplicationContext()).startLocationClient();//开启定位
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the login action starts push work, using the access_token extra; any other intent
		// delivered to the running activity is ignored.
		String action = intent.getAction();
		if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
			String accessToken = intent.getStringExtra("access_token");
			PushManager.startWork(getApplicationContext(),
					1, accessToken);
		}
	}
	private IndicatorViewPager indicatorViewPager;	
	/**
	 * Registers five tabs in order, giving positions 0 home, 1 appointment, 2 circle, 3 car and 4
	 * my; onActivityResult and onIndicatorPageChange depend on these indices.
	 */
	private void initViewPager() {
		int index=0;
		viewPager = (SViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);		
		MainFragmentAdapter.MainFragmentInfo p = new MainFragmentAdapter.MainFragmentInfo();
		p.setIndexInfo(index++, new MainFragment(), "主页",
				R.drawable.maintab_1_selector);
		p.setIndexInfo(index++, new AppointmentFragment(), "预约教练",
				R.drawable.maintab_2_selector);
		p.setIndexInfo(index++, new CircleFragment(), "车友圈",
				R.drawable.maintab_3_selector);
		p.setIndexInfo(index++, new CarFragment(), "新手购车",
				R.drawable.maintab_4_selector);
		p.setIndexInfo(index++, new MyFragment(), "我的",
				R.drawable.maintab_5_selector);
		indicatorViewPager.setAdapter(new MainFragmentAdapter(
				getSupportFragmentManager(), p));
		indicatorViewPager.setOnIndicatorPageChangeListener(this);		
		// Swiping is off, so tabs change only through the indicator, and an offscreen limit of 4
		// keeps all five pages alive at once.
		viewPager.setCanScroll(false);
		viewPager.setOffscreenPageLimit(4);
		viewPager.setCurrentItem(0);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A comment result only switches to tab 1 and adds no points here.
		if(resultCode==Integral.Comment){
			viewPager.setCurrentItem(1);
		}else if(resultCode==Integral.Training){
			viewPager.setCurrentItem(1);
			if(data!=null&&data.getBooleanExtra("success", false)){
				Integral.getInstance().addIntegral(Integral.training, HomeActivity3.this);
			}
		}else if(resultCode==Integral.Post){
			viewPager.setCurrentItem(2);
			if(data!=null&&data.getBooleanExtra("success", false)){
				Integral.getInstance().addIntegral(Integral.posting, HomeActivity3.this);
			}
		}else if(resultCode==Integral.ReplyPost){
			viewPager.setCurrentItem(2);
			if(data!=null&&data.getBooleanExtra("success", false)){
				Integral.getInstance().addIntegral(Integral.replypost, HomeActivity3.this);
			}
		}
		
	}
	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long lastClick = 0;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	long now = System.currentTimeMillis();
            // Two presses within 1500 ms exit. E.g. presses at 10000 and 11200 ms differ by 1200,
            // so the second one finishes and exits; at 10000 and 12000 the second only shows the
            // hint again and restarts the window.
            if(now - lastClick>1500){
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastClick = now;
            } else {
        		finish();
            	System.exit(0);
            }
    		// The back key is consumed in both cases, so the default back handling never runs for
    		// it.
    		return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {		
		this.currentPosition = currentItem;
		//预约教练页未绑定驾校提示
		if(currentItem==1){
			if(JCBApplication.user!=null&&JCBApplication.user.bindstatus<=2){
				OkCancelDialog d = new OkCancelDialog(HomeActivity3.this, new Runnable() {
					
					@Override
					public void run() {
						startActivity(new Intent(HomeActivity3.this, BindSchoolActivity.class));
					}
				}, null);
				d.setButtonText("去绑定", "算了");
				d.setMsg("您还没有绑定驾校，请绑定获取更多功能~");
				d.showDialog();
				
			}
		}
	}
	/**
	 * Index of the selected tab, set in onIndicatorPageChange and 0 until the first change.
	 */
	public int currentPosition;
}
