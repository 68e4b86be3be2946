/*
 * Wraps the Baidu location client: each instance starts locating as soon as it is built, and every
 * fix lands in static fields (coordinates, province, city, district, last BDLocation) that all
 * instances share. The first non-null fix also saves latitude and longitude as strings through
 * SharedPreferencesUtils, stops the client and, for instances built with a Handler, forwards the
 * coordinates. getInstance keeps one shared instance, and getDistance measures from the last
 * stored fix. A handler for message 1 saves city and area lookup tables and starts locating again.
 */
package com.lanvetra.jcbclient.uiutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLocation implements BDLocationListener{
    /**
     * Stays 0 until the first fix, so getDistance measures from (0, 0) before then.
     */
    public static double latitude = 0;
    public static double longitude = 0;
    public static String province = "";
    public static String city = "";
    public static String area = "";
    private static MyLocation myLocation;
    private Context context;
    public static BDLocation location;
    private LocationClient mLocationClient = null;
    private Handler notify;
    private int what;

    public MyLocation(Context context) {
        super();
        this.context = context;
        initLocation();
    }

    /**
     * Locates on its own client and sends the fix to notify as message what, with the latitude
     * and longitude as strings in obj.
     */
    public MyLocation(Context context, Handler notify, int what) {
        this(context);
        this.notify = notify;
        this.what = what;
    }

    /**
     * Lazily creates the shared instance under the class lock; the context passed on later calls
     * is ignored.
     */
    public static synchronized MyLocation getInstance(Context context) {
        if (myLocation == null) {
            myLocation = new MyLocation(context);
        }
        return myLocation;
    }

    public static synchronized void init(Context context) {
        getInstance(context);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject jo;
                    try {
                        // Message 1 must carry a JSONObject; any other obj type throws a
                        // ClassCastException that is caught and only printed.
                        jo = (JSONObject)msg.obj;

                        setData(jo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        };
    };

    private void setData(JSONObject jo) throws Exception {
        if (jo == null) {
            return;
        }
        // Builds two lookup objects whose keys equal their values, so duplicates collapse: cities
        // [{"city":"A","areas":["x","y"]},{"city":"B"}] gives cities {"A":"A","B":"B"} and areas
        // {"x":"x","y":"y"}.
        if (jo.has("cities")) {
            JSONObject areas = new JSONObject();
            JSONObject cities = new JSONObject();
            JSONArray citiesArr = jo.getJSONArray("cities");
            for (int i = 0; i < citiesArr.length(); i++) {
                cities.put(citiesArr.getJSONObject(i).getString("city"), citiesArr.getJSONObject(i).getString("city"));
                if (citiesArr.getJSONObject(i).has("areas")) {
                    JSONArray areasOne = citiesArr.getJSONObject(i).getJSONArray("areas");
                    for (int j = 0; j < areasOne.length(); j++) {
                        areas.putOpt(areasOne.getString(j), areasOne.getString(j));
                    }
                }
            }
            SharedPreferencesUtils.setParam(context, "areas", areas.toString());
            SharedPreferencesUtils.setParam(context, "cities", cities.toString());
            // Locating restarts only when the payload had a cities entry.
            mLocationClient.start();

        }
    }
    private void initLocation() {
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span=1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        mLocationClient.setLocOption(option);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this);
        // Starts at construction, so merely creating an instance begins requesting fixes.
        mLocationClient.start();

    }

    public void startLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.start();
        } else {
            initLocation();
        }
    }
    public static double getDistance(double lat,double lon){
        LatLng ll1 = new LatLng(lat, lon);
        LatLng ll2 = new LatLng(latitude, longitude);
        return DistanceUtil.getDistance(ll1, ll2);
    }
    @Override
    public void onReceiveLocation(BDLocation location) {
        MyLocation.location = location;
        // A null callback only logs; the static location is still overwritten with null while the
        // coordinates keep their last values.
        if (location == null) {
            Log.v("DBG", "loc addr null.");
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            SharedPreferencesUtils.setParam(context, "latitude", latitude + "");
            SharedPreferencesUtils.setParam(context, "longitude", longitude + "");
            province = location.getProvince();
            city = location.getCity();
            area = location.getDistrict();
            // Stops after the first usable fix even though the scan span asks for one each second;
            // startLocationClient must be called to get a fresh position.
            mLocationClient.stop();
            if (notify != null) {
                notify.obtainMessage(what, new String[] { latitude + "", longitude + "" }).sendToTarget();
            }
        }
    }
}
