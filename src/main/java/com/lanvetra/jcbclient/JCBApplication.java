/*
 * Application object holding process-wide state: the logged-in user and related static fields,
 * plus one Retrofit instance used to build service interfaces. onCreate stores the instance and
 * builds the HTTP client before any activity runs, so getInstance and createCoreApi are usable
 * from every screen. Screens read the static fields directly; for example AbsActivity.isLogin
 * checks user and several activities read user.userid.
 */
package com.lanvetra.jcbclient;

import android.app.Activity;
import android.app.Application;

import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.entity.UserInfo;
import com.lanvetra.jcbclient.net.LoggingInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用入口：保存登录用户等全局状态，并提供 Retrofit 接口实例。
 */
public class JCBApplication extends Application {
	private static final String BASE_URL = "http://www.api-server.example/";

	/**
	 * Set in onCreate; null before that runs.
	 */
	private static JCBApplication instance;

	/** 当前登录用户，null 表示未登录 */
	public static User user;
	public static UserInfo userInfo;
	/** 推送通道 id，登录时上传 */
	public static String channelId;
	public static boolean hasGesturesPassword;
	public static int[] mAnswer;

	private Retrofit retrofit;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Business.setContext(this);
		// Every API call goes through this client with LoggingInterceptor attached.
		OkHttpClient client = new OkHttpClient.Builder()
				.addInterceptor(new LoggingInterceptor(true)).build();
		// Gson turns response bodies into objects and the RxJava adapter lets service interfaces
		// return Observables, which the activities subscribe to.
		retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
	}

	public static JCBApplication getInstance() {
		return instance;
	}

	public <T> T createCoreApi(Class<T> service) {
		// Each call builds a new proxy for the interface on top of the shared Retrofit instance.
		return retrofit.create(service);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
