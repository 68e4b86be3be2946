/*
 * Runs the app's main screen. A bottom tab bar switches among four fragments, kept in a sparse
 * array under keys 1 to 4, while a fifth round tab opens login, phone-binding, binding or school
 * screens instead. A sliding side menu gets its item listeners attached when it opens and detached
 * when it closes. onCreate starts the push service, checks the app version, shows the first-run
 * guide and may prompt to switch to the located area or city. Background results come back as
 * numbered messages to handler, while pushHandler receives the push channel id and can log the
 * stored user in.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.dou.baidupush.push.MyPushMessageReceiver;
import com.dou.baidupush.push.Utils;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.FirstRunActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.menu.InfoActivity;
import com.lanvetra.jcbclient.menu.JCBUpdate;
import com.lanvetra.jcbclient.menu.LoginActivity;
import com.lanvetra.jcbclient.menu.SlidingMenu;
import com.lanvetra.jcbclient.school.BindActivity;
import com.lanvetra.jcbclient.school.BindPhoneActivity;
import com.lanvetra.jcbclient.school.CoachFragment;
import com.lanvetra.jcbclient.school.MySchoolActivity;
import com.lanvetra.jcbclient.school.SchoolFragment;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class HomeActivity extends AbsFragmentActivity implements SlidingMenu.OnSlidingMenuOpenListener {

	/**
	 * App version name from getVersion; it is null when the package lookup fails, and then no
	 * version query is sent.
	 */
	private String version = null;

	private SlidingMenu sm = null;
	private TextView tvTitle;
	private TextView tvStatus;
	private TextView tvUser;
	private View topView;

	/**
	 * Index of the fragment tab on show, 0 to 3. Tab 4 opens other screens and is never stored
	 * here, so onResume never reopens them.
	 */
	public int curTab = 0;
	private ImageButton iv1, iv2;
	private ImageButton iv3;
	private ImageButton iv4;
	private ImageButton ivRound,ib_activity;
	private TextView tv1, tv2, tv3, tv4;
	private ImageView ivSearch;
	private Button btnSearch;
	private Button btnTousu;

	private ImageView ivHead;
	private ImageView ivMenu;

	/**
	 * Keys 1 to 4 hold the fragments for tabs 0 to 3, so tab n shows key n + 1. Key 2 is cast to
	 * SchoolFragment and key 3 to CoachFragment elsewhere.
	 */
	private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	/**
	 * Last saved position, read from preferences in onCreate; it is 0.0 when nothing is stored.
	 */
	public double myLat = 0.0, myLng = 0.0;
	/**
	 * Time of the previous back press in ms, used by onKeyDown for the press-twice-to-exit window.
	 */
	private long lastClick = 0;

	/**
	 * 获取版本号
	 */
	private String getVersion() {
		String version = null;
		// Any lookup failure is printed and leaves version null.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * True during the 2000 ms window in which the activity button is slid fully into view.
	 */
	private boolean isMenuOpen=false;
	/**
	 * Layout params shared by onCreate and setMenu; changing their left margin slides ib_activity
	 * in or out.
	 */
	private RelativeLayout.LayoutParams rp;
	
	/**
	 * A first tap slides the button in for two seconds, and a tap inside that window opens
	 * ActivityActivity. The button is 444 px wide and parked at a -306 left margin, so 138 px
	 * show. Margin 0 reveals all of it, and the posted Runnable restores -306 and clears the flag
	 * after 2000 ms.
	 */
	private void setMenu() {
		if(isMenuOpen){
			startActivity(new Intent(this,ActivityActivity.class));
		}else{
			rp.setMargins(0, 0, 0, 0);
			ib_activity.setLayoutParams(rp);
			isMenuOpen=true;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					rp.setMargins(-306, 0, 0, 0);
					ib_activity.setLayoutParams(rp);
					isMenuOpen=false;
				}
			}, 2000);
		}
		
	}

	/**
	 * Menu item listeners are bound only while the sliding menu is open; onClosed removes them
	 * through initMenuButton(false).
	 */
	@Override
	public void onOpened() {
		initMenuButton(true);
	}

	@Override
	public void onClosed() {
		initMenuButton(false);
	}

	public String area;
	public String city;
	public String province;
	public String currentArea;
	public String currentCity;
	public String currentProvince;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Coordinates are stored as strings. Double.valueOf throws NumberFormatException if a
		// stored value is not numeric.
		myLat = Double.valueOf((String) SharedPreferencesUtils.getParam(
				getApplicationContext(), "latitude", "0.0"));
		myLng = Double.valueOf((String) SharedPreferencesUtils.getParam(
				getApplicationContext(), "longitude", "0.0"));
		
		ib_activity=(ImageButton)this.findViewById(R.id.ib_activity);
		// Same 444 by 225 size and -306 margin that setMenu restores after its slide-in.
		rp=new RelativeLayout.LayoutParams(444, 225);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rp.setMargins(-306, 0, 0, 0);
		ib_activity.setLayoutParams(rp);
		ib_activity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setMenu();
			}
		});
		
		sm = (SlidingMenu) findViewById(R.id.sm);
		sm.setOnSlidingMenuOpenListener(this);

		ivHead = (CircleImageView) findViewById(R.id.ivIco);
		ivMenu = (CircleImageView) findViewById(R.id.ivMenu);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnTousu = (Button) findViewById(R.id.btnTousu);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("广西驾车宝");
		tvUser = (TextView) findViewById(R.id.tvUser);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		topView = findViewById(R.id.rlTop);

		ivMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sm.toggle();
			}
		});

		btnTousu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						ShowActivity.class);
				intent.putExtra("title", "投诉举报");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_TOUSU);
				startActivity(intent);
			}
		});

		// Search toggling reaches only the school fragment at key 2, so initTab must fill the
		// array before either button is tapped.
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ivSearch.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
				SchoolFragment school = (SchoolFragment) fragments.get(2);
				school.setSearch(true);
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSearch.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
				SchoolFragment school = (SchoolFragment) fragments.get(2);
				school.setSearch(false);
			}
		});

		// The receiver's static handler is assigned before startWork is called.
		MyPushMessageReceiver.notifHandler = pushHandler;
		// 0: log in to the push service with the API key
		PushManager.startWork(getApplicationContext(), 0,
				Utils.getMetaValue(this, "api_key"));

		Business.loadSettings();
		version = getVersion();
		// version stays null only when getVersion failed. Code 21 in handler calls version.equals,
		// so the query is sent only when the version is known.
		if (version != null) {
			Business.queryVersion(handler);
		}
		initTab();
		// The first-run flag is cleared before the guide opens, so the guide shows once; archive
		// is reset to 0 at the same time.
		if (BusinessData.isFirstRun()) {
			Business.updateFirstRunSettings(false);
			showGuide();
			SharedPreferencesUtils.setParam(getApplicationContext(),
					"archive", 0);
		}
		
		// A reply under code 31 may reveal the activity button; the city check then compares the
		// located and current places.
		Business.isactivity(handler);
		isChangeCity();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();

		// Only this login action is handled; any other intent delivered to the running activity is
		// ignored.
		if ("com.baidu.pushdemo.action.LOGIN".equals(action)) {
			String accessToken = intent.getStringExtra("access_token");
			// 1: log in to the push service with an access token
			PushManager.startWork(getApplicationContext(),
					1, accessToken);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the current tab and refreshes the user header, for example after returning
		// from login. curTab is never 4, so no dialog comes up here.
		onTabSelected(curTab);
		updateUserinfo();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * 如果定位到的县区或城市跟当前的不一致，提示是否切换
	 */
	private void isChangeCity() {
		 // Reads the located province, city and area and the current ones from preferences;
		 // missing values become empty strings.
		 province=(String) SharedPreferencesUtils.getParam(this, "province", "");
		 city=(String) SharedPreferencesUtils.getParam(this, "city", "");
		 area=(String) SharedPreferencesUtils.getParam(this, "area", "");
		 currentProvince=(String) SharedPreferencesUtils.getParam(this, "currentProvince", "");
		 currentCity=(String) SharedPreferencesUtils.getParam(this, "currentCity", "");
		 currentArea=(String) SharedPreferencesUtils.getParam(this, "currentArea", "");
		 
		 String s = (String) SharedPreferencesUtils.getParam(this, "areas", "");
			JSONObject areas = JSONTool.StringToJSONObject(s);
			s = (String) SharedPreferencesUtils.getParam(this, "cities", "");
			JSONObject cities = JSONTool.StringToJSONObject(s);
			
			// An area match takes priority: if the located area is a key of the stored areas
			// object, only the area is compared. For example, area X present in areas with
			// currentArea Y prompts type 1. If X is absent but the city is in cities and differs
			// from currentCity, type 2 is prompted. When neither lookup succeeds, nothing is
			// shown.
			if(areas != null && areas.length()>0 && areas.has(area)){
				if(!area.equals(currentArea)){
					showChangeCityDialog(1);
				}
			} else if(cities != null && cities.length()>0 && cities.has(city)){
				if(!city.equals(currentCity)){
					showChangeCityDialog(2);
				}
			} 
		}
	
	/**
	 * Type 1 offers the located area, and any other type offers the located city.
	 */
	private void showChangeCityDialog(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(type==1){
		builder.setTitle("是否切换到当前定位县区");
		builder.setMessage("当前定位县区为:"+area); 
		}else{
			builder.setTitle("是否切换到当前定位城市");
			builder.setMessage("当前定位城市为:"+city);
		}
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				
				// Switching to a city clears currentArea, so no old area stays paired with the new
				// city. City and province are saved in both cases, and isChange records the
				// choice.
				if(type==1){
					SharedPreferencesUtils.setParam(HomeActivity.this, "currentArea", area);
				}else{
					SharedPreferencesUtils.setParam(HomeActivity.this, "currentArea", "");
				}
				SharedPreferencesUtils.setParam(HomeActivity.this, "currentCity", city);
				SharedPreferencesUtils.setParam(HomeActivity.this, "currentProvince", province);
				SharedPreferencesUtils.setParam(HomeActivity.this, "isChange", true);
				
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// Declining keeps the current place and only sets isChange to false.
				SharedPreferencesUtils.setParam(HomeActivity.this, "isChange", false);
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * Interprets message codes: 1 and 2 show question bank update notices, 3 and 4 report the
	 * login outcome, 11 carries the url of the contact or about page, 21 a String[] of latest
	 * version and update notes, and 31 a JSONObject with the isactivity flag.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "题库更新完毕！",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "题库正在更新中，请勿重复操作",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				updateUserinfo();
				Toast.makeText(getApplicationContext(), "登录成功！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "登录失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 11: {
				Intent intent = new Intent(getApplicationContext(),
						AdvActivity.class);
				// advType is set by the menu item that sent the request: 1 for contact, 2 for
				// about.
				if(advType==1){
					intent.putExtra("title", "联系我们");
				}else{
					intent.putExtra("title", "关于我们");
				}
				intent.putExtra("type", "text");
				intent.putExtra("url", (String) msg.obj);
				intent.putExtra("zoom", false);
				startActivity(intent);
				break;
			}
			case 21: {
				String[] sa = (String[]) msg.obj;
				// A matching or empty latest version skips the prompt and goes straight to
				// initData. Otherwise the dialog offers the update, and its decline button still
				// runs initData.
				if (version.equals(sa[0]) || sa[0] == null
						|| sa[0].length() <= 0) {
					initData();
					break;
				}

				OkCancelDialog dlg = new OkCancelDialog(HomeActivity.this,
						new Runnable() {
							@Override
							public void run() {
								new JCBUpdate(HomeActivity.this)
										.showUpdateDialog();
							}
						}, new Runnable() {
							@Override
							public void run() {
								initData();
							}
						});

				dlg.setMsg("您当前所使用的不是最新版本。\n最新版本：" + sa[0] + "\n更新内容：\n" + sa[1]);
				dlg.setButtonText("立即更新", "算了");
				dlg.showDialog();
				break;
			}
			case 31: {
				JSONObject jsonobj = (JSONObject) msg.obj;
				int isact = JSONTool.getInt(jsonobj, "isactivity");
				// Any value other than 1 leaves the button's visibility as it was.
				if (isact == 1) {
					ib_activity.setVisibility(View.VISIBLE);
				}
				
				break;
			}
				
				
			}
		}
	};

	/**
	 * Fills the home and menu heads and the two user text lines from BusinessData.
	 */
	private void updateUserinfo() {
		if (BusinessData.hasLogon()) {
			// An empty head URL skips Picasso and shows the placeholder. Otherwise both heads load
			// the same URL resized to 120 by 120 and center-cropped.
			if(!BusinessData.getHeadUrl().equals(""))
			{
			Picasso.with(this).load(BusinessData.getHeadUrl()).resize(120, 120)
					.error(R.drawable.head_menu_null)
					.placeholder(R.drawable.head_menu_null).centerCrop()
					.into(ivHead);
			Picasso.with(this).load(BusinessData.getHeadUrl()).resize(120, 120)
					.error(R.drawable.head_menu_null)
					.placeholder(R.drawable.head_menu_null).centerCrop()
					.into(ivMenu); 
			}
			else
			{
				ivHead.setImageResource(R.drawable.head_menu_null);
				ivMenu.setImageResource(R.drawable.head_menu_null); 
			}
			tvUser.setText(BusinessData.getUserName());
			tvStatus.setText("修改个人资料");
			// The flag is cleared before the dialog, so the booking notice shows once per status
			// change.
			if (BusinessData.isStatusChanged()) {
				BusinessData.setStatusChanged(false);
				OkCancelDialog dlg = new OkCancelDialog(
						this, null,
						null);
				dlg.setMsg("您目前所在驾校已经开通预约功能啦，赶快预约学车吧！");
				dlg.setButtonText("确定", "取消");
				dlg.showDialog();
			}
		} else{
			// When logged out, the home head uses a different empty drawable from the menu head.
			ivHead.setImageResource(R.drawable.head_home_null);
			ivMenu.setImageResource(R.drawable.head_menu_null);
			tvUser.setText("登录");
			tvStatus.setText("快捷登录方式");
		}
	}

	/**
	 * Picks the title for handler code 11: 1 for contact, 2 for about.
	 */
	private int advType=1;
	/**
	 * The order, cost and focus items ask logged-out users to log in first and otherwise open
	 * their page. Login, feedback, contact, about and settings act directly.
	 */
	private void initMenuButton(boolean isActive) {
		if (isActive) {
			findViewById(R.id.rlLogin).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!BusinessData.hasLogon()) {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getApplicationContext(),
								InfoActivity.class);
						startActivity(intent);
					}
				}
			});

			findViewById(R.id.rlOrder).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!BusinessData.hasLogon()) {
						OkCancelDialog dlg = new OkCancelDialog(
								HomeActivity.this, new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(
												HomeActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
								}, null);

						dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
						dlg.setButtonText("现在去登录", "算了");
						dlg.showDialog();
					} else {
						Intent intent = new Intent(getApplicationContext(),
								ShowActivity.class);
								intent.putExtra("title", "我的学费");
								intent.putExtra("content", ShowActivity.SHOW_CONTENT_MY_COST);
						startActivity(intent);
						
					}
				}
			});

			findViewById(R.id.llCost).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!BusinessData.hasLogon()) {
						OkCancelDialog dlg = new OkCancelDialog(
								HomeActivity.this, new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(
												HomeActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
								}, null);

						dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
						dlg.setButtonText("现在去登录", "算了");
						dlg.showDialog();
					} else {
						Intent intent = new Intent(getApplicationContext(),
								ShowActivity.class);
						intent.putExtra("title", "我的订单");
						intent.putExtra("content", ShowActivity.SHOW_CONTENT_MY_ORDER);
						startActivity(intent);
					}
				}
			});
			findViewById(R.id.ll_myfocus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!BusinessData.hasLogon()) {
						OkCancelDialog dlg = new OkCancelDialog(
								HomeActivity.this, new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(
												HomeActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
								}, null);

						dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
						dlg.setButtonText("现在去登录", "算了");
						dlg.showDialog();
					} else {
						Intent intent = new Intent(getApplicationContext(),
								MyFocusActivity.class);
						startActivity(intent);
					}
				}
			});

			findViewById(R.id.rlFeedback).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(),
									ShowActivity.class);
							intent.putExtra("title", "意见反馈");
							intent.putExtra("content", 12);
							startActivity(intent);
						}
					});

			findViewById(R.id.llContact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// advType must be set before the request so that the reply under code 11 gets
					// the right title.
					advType=1;
					Business.getContact(handler);
				}
			});

			findViewById(R.id.llAbout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					advType=2;
					Business.getAbout(handler);
				}
			});

			findViewById(R.id.llSetting).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							ShowActivity.class);
					intent.putExtra("title", "设置");
					intent.putExtra("content", ShowActivity.SHOW_CONTENT_SETTINGS);
					startActivity(intent);
				}
			});
		} else {
			// Only these five listeners are cleared on close; the order, cost and focus listeners
			// stay bound from the last open.
			findViewById(R.id.rlLogin).setOnClickListener(null);
			findViewById(R.id.rlFeedback).setOnClickListener(null);
			findViewById(R.id.llContact).setOnClickListener(null);
			findViewById(R.id.llAbout).setOnClickListener(null);
			findViewById(R.id.llSetting).setOnClickListener(null);
		}
	}

	/**
	 * Clears the business data, then starts the exercise download with handler as its callback. It
	 * runs after the version check whether or not the user updates.
	 */
	private void initData() {
		BusinessData.resetData();
		Business.downloadExerciseS(handler);
	}

	/**
	 * Registers one shared listener on the icon, label and container of every tab. It marks tab 0
	 * as selected and shows fragment key 1 in a transaction kept off the back stack.
	 */
	private void initTab() {
		TabClickedListener listener = new TabClickedListener();
		iv1 = (ImageButton) findViewById(R.id.ibTab1);
		iv1.setOnClickListener(listener);
		iv1.setSelected(true);
		iv2 = (ImageButton) findViewById(R.id.ibTab2);
		iv2.setOnClickListener(listener);
		iv3 = (ImageButton) findViewById(R.id.ibTab3);
		iv3.setOnClickListener(listener);
		iv4 = (ImageButton) findViewById(R.id.ibTab4);
		iv4.setOnClickListener(listener);
		ivRound = (ImageButton) findViewById(R.id.ibTabRound);
		ivRound.setOnClickListener(listener);

		tv1 = (TextView) findViewById(R.id.tvTab1);
		tv1.setOnClickListener(listener);
		tv1.setSelected(true);
		tv2 = (TextView) findViewById(R.id.tvTab2);
		tv2.setOnClickListener(listener);
		tv3 = (TextView) findViewById(R.id.tvTab3);
		tv3.setOnClickListener(listener);
		tv4 = (TextView) findViewById(R.id.tvTab4);
		tv4.setOnClickListener(listener);

		View v = findViewById(R.id.llTab1);
		v.setOnClickListener(listener);
		findViewById(R.id.llTab2).setOnClickListener(listener);
		findViewById(R.id.llTab3).setOnClickListener(listener);
		findViewById(R.id.llTab4).setOnClickListener(listener);
		findViewById(R.id.llTabRound).setOnClickListener(listener);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Fragments are created or restored only while fewer than four are held.
		if (isHasNull()) {
			initFragment(ft);
		}
		ft.show(fragments.get(1));
		ft.commit();
	}

	private void showGuide() {
		Intent intent = new Intent(this, FirstRunActivity.class);
		startActivity(intent);
	}

	/**
	 * Code 1 carries the push channel id, which is saved first so the automatic login below can
	 * send it with the stored phone and password. Login type is set to 0 before logging in, and
	 * the login result is delivered to handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler pushHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				BusinessData.channelId = (String) msg.obj;
				if (Business.loadUserInfo()) {
					if (BusinessData.getShouldLogin()) {
						BusinessData.setLoginType(0);
						Business.userLogin(handler,
								BusinessData.getPhoneNum(),
								BusinessData.getPassword(),
								BusinessData.channelId);
					}
				}

				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Tabs 0 to 3 show fragment n + 1. Tab 4 never changes the shown fragment or curTab and routes
	 * by login state instead. A logged-out user is asked to log in. A non-zero login type with no
	 * phone number asks to bind a phone. Bind status 3 or more opens MySchoolActivity, and
	 * anything lower opens BindActivity.
	 */
	public void onTabSelected(int n) {
		if (n == 4) {
			if (BusinessData.hasLogon()) {
				if (BusinessData.getLoginType() != 0 && BusinessData.getPhoneNum().equals("")) {
						OkCancelDialog dlg = new OkCancelDialog(HomeActivity.this, new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(HomeActivity.this, BindPhoneActivity.class);
								startActivity(intent);
							}
						}, null);
						dlg.setMsg("绑定手机号码\n才能使用我的驾校功能哦");
						dlg.setButtonText("去绑定", "算了");
						dlg.showDialog();
					} 
					else if (BusinessData.getBindStatus() >= 3) {
					Log.d("DBG", "绑定过了");
					Intent intent = new Intent(getApplicationContext(),
							MySchoolActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent(this, BindActivity.class);
					startActivity(intent);
				}
			} else {
				final OkCancelDialog dlg = new OkCancelDialog(HomeActivity.this,
						new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(HomeActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						}, null);

				dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
				dlg.setButtonText("现在去登录", "算了");
				dlg.showDialog();
			}
		} else {
			changeTabState(n);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			if (isHasNull()) {
				initFragment(ft);
			}
			showFragment(ft, n + 1);
			ft.addToBackStack(null);
			ft.commit();
			curTab = n;

			// Both casts rely on keys 2 and 3 holding the school and coach fragments, as
			// initFragment puts them.
			SchoolFragment school = (SchoolFragment) fragments.get(2);
			CoachFragment coach = (CoachFragment) fragments.get(3);

			// Tabs 1 to 3 hide the top bar and show the search icon; tab 0 shows the top bar with
			// the complaint button. Search mode is reset on both fragments either way, so
			// switching from tab 2 in search mode to tab 1 turns it off.
			if (n == 1 || n == 2 || n == 3) {
				if (topView.getVisibility() != View.GONE) {
					topView.setVisibility(View.GONE);
				}
				btnTousu.setVisibility(View.GONE);
				btnSearch.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
				school.setSearch(false);
				coach.setSearch(false);
			} else {
				if (topView.getVisibility() != View.VISIBLE) {
					topView.setVisibility(View.VISIBLE);
				}
				if (n != 4) {
					btnTousu.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.GONE);
					ivSearch.setVisibility(View.GONE);
					school.setSearch(false);
					coach.setSearch(false);
				}
			}
		}
	}

	/**
	 * Exactly one of keys 1 to 4 is shown and every other is hidden. A value outside 1 to 4 hides
	 * all four.
	 */
	private void showFragment(FragmentTransaction ft, int n) {
		for (int i = 1; i <= 4; i++) {
			if (n == i) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
	}

	/**
	 * True when fewer than four fragments are held, which makes the callers run initFragment.
	 */
	private boolean isHasNull() {
		if (fragments == null || fragments.size() < 4) {
			return true;
		}
		return false;
	}

	/**
	 * Each missing key is first taken from the fragment manager by its tag. Otherwise it gets a new
	 * fragment added to container fm, tagged with its key as a string. Existing entries are left
	 * untouched.
	 */
	private void initFragment(FragmentTransaction ft) {
		if (fragments == null) {
			fragments = new SparseArray<Fragment>();
		}
		for (int i = 1; i <= 4; i++) {
			// Reusing fragments already tagged in the manager keeps a recreated activity from
			// adding second copies to the container.
			Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			if (restored != null && fragments.get(i) == null) {
				fragments.put(i, restored);
			}
		}
		if (fragments.get(1) == null) {
			fragments.put(1, new ExamFragment(this));
			ft.add(R.id.fm, fragments.get(1), "1");
		}
		if (fragments.get(2) == null) {
			fragments.put(2, new SchoolFragment());
			ft.add(R.id.fm, fragments.get(2), "2");
		}
		if (fragments.get(3) == null) {
			fragments.put(3, new CoachFragment());
			ft.add(R.id.fm, fragments.get(3), "3");
		}
		if (fragments.get(4) == null) {
			fragments.put(4, new GuideFragment());
			ft.add(R.id.fm, fragments.get(4), "4");
		}
	}

	/**
	 * Only tabs 0 to 3 have a selected state; passing 4 clears all eight views.
	 */
	private void changeTabState(int n) {
		iv1.setSelected(n == 0);
		tv1.setSelected(n == 0);
		iv2.setSelected(n == 1);
		tv2.setSelected(n == 1);
		iv3.setSelected(n == 2);
		tv3.setSelected(n == 2);
		iv4.setSelected(n == 3);
		tv4.setSelected(n == 3);
	}

	/**
	 * Back needs two presses within 1000 ms to exit. A press at 5000 ms shows the hint and is
	 * stored. A press at 5600 ms, 600 ms later, finishes and ends the process, while one at 6200
	 * ms would show the hint again. Back never reaches super, so it does not pop the fragment back
	 * stack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long now = System.currentTimeMillis();
			if ((now - lastClick) > 1000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastClick = now;
			} else {
				finish();
				System.exit(0);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * The icon, label and container of a tab all map to the same index, and a tap on the current
	 * tab is ignored. curTab is never 4, so the round tab acts on every tap.
	 */
	class TabClickedListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llTab1:
			case R.id.ibTab1:
			case R.id.tvTab1: {
				if (curTab != 0) {
					onTabSelected(0);
				}
				break;
			}
			case R.id.llTab2:
			case R.id.ibTab2:
			case R.id.tvTab2: {
				if (curTab != 1) {
					onTabSelected(1);
				}
				break;
			}
			case R.id.llTab3:
			case R.id.ibTab3:
			case R.id.tvTab3: {
				if (curTab != 2) {
					onTabSelected(2);
				}
				break;
			}
			case R.id.llTab4:
			case R.id.ibTab4:
			case R.id.tvTab4: {
				if (curTab != 3) {
					onTabSelected(3);
				}
				break;
			}
			case R.id.llTabRound:
			case R.id.ibTabRound: {

				if (curTab != 4) {
					onTabSelected(4);
				}
				break;
			}
			}

		}
	}

}
