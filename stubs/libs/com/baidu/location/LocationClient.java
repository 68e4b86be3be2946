// Stand-in for Baidu's location client (a device): each start() reports, on the main looper, the place read from the file named by system property "stubs.location" (default stubs/location.properties), else built-in defaults.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<>();
	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(place());
			for (BDLocationListener listener : new ArrayList<>(mListeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		mHandler.post(mReport);
	}

	public void stop() {
		mHandler.removeCallbacks(mReport);
	}

	private static Properties place() {
		Properties defaults = new Properties();
		defaults.setProperty("latitude", "22.5405");
		defaults.setProperty("longitude", "113.9344");
		defaults.setProperty("province", "广东省");
		defaults.setProperty("city", "深圳市");
		defaults.setProperty("district", "南山区");
		defaults.setProperty("street", "深南大道");
		defaults.setProperty("streetNumber", "");
		defaults.setProperty("address", "中国广东省深圳市南山区深南大道");
		Properties place = new Properties(defaults);
		String file = System.getProperty("stubs.location", "stubs/location.properties");
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			place.load(in);
		} catch (IOException e) {
			// 没有设置文件时用默认位置
		}
		return place;
	}
}
