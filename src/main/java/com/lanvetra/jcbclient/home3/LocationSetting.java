/*
 * Decides which province, city and area the home screen uses and saves them in shared preferences
 * under province, city and area. It fetches the list of open cities, then matches the manually
 * chosen address first and the located address second. A located match replaces the saved address
 * directly, or only after confirmation when a manual city exists. With no match and no saved city,
 * the built-in default is stored; the singleton keeps the latest Activity for dialogs and
 * preferences.
 */
package com.lanvetra.jcbclient.home3;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.entity.City;
import com.lanvetra.jcbclient.entity.Province;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.uiutils.LogTool;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

import java.util.Iterator;

import rx.Observer;

/**首页地址设置
 */
public class LocationSetting {
	
	/**
	 * Fallback address, written only when nothing matched and no city has been saved yet.
	 */
	private String defaultProvince="广西壮族自治区";
	private String defaultCity="南宁市";
	private String defaultArea="南宁";
	private Activity context;
	private String manualProvince;
	private String manualCity;
	private String manualArea;
	/**
	 * Working values filled during matching and written by setAddress; province comes from the
	 * server reply, city and area from the matched candidate.
	 */
	private String province="";
	private String city="";
	private String area="";
	private String locationProvince;
	private String locationCity;
	private String locationArea;
	private static LocationSetting locationSetting;
	private LocationSetting(Activity context) {
		this.context=context;
	}
	
	/**
	 * Every call replaces the held Activity, so later dialogs and preference access use the most
	 * recent caller.
	 */
	public synchronized static LocationSetting getInstance(Activity context) {
        if (locationSetting == null) {
        	locationSetting = new LocationSetting(context);
        }
        locationSetting.context = context;
        return locationSetting;
	}
	public String getProvince(){
		return (String) SharedPreferencesUtils.getParam(context, "province", "");
	}
	public String getCity(){
		return (String) SharedPreferencesUtils.getParam(context, "city", "");
	}
	public String getArea(){
		return (String) SharedPreferencesUtils.getParam(context, "area", "");
	}
	
	
	public void init(){		
		
		getOpenCity();
	}
	private void setDefaultAddress(){
		SharedPreferencesUtils.setParam(context, "province", defaultProvince);
		SharedPreferencesUtils.setParam(context, "city", defaultCity);
		SharedPreferencesUtils.setParam(context, "area", defaultArea);
	}
	private void setAddress(){
		LogTool.e("province", province);
		LogTool.e("city", city);
		LogTool.e("area", area);
		SharedPreferencesUtils.setParam(context, "province", province);
		SharedPreferencesUtils.setParam(context, "city", city);
		SharedPreferencesUtils.setParam(context, "area", area);
	}
	private boolean getManualAddress(){
		manualProvince=(String) SharedPreferencesUtils.getParam(context, "manualProvince", "");
		manualCity=(String) SharedPreferencesUtils.getParam(context, "manualCity", "");
		manualArea=(String) SharedPreferencesUtils.getParam(context, "manualArea", "");
		// A manual address counts as present when either its city or its area is not empty.
		return !TextUtils.isEmpty(manualCity)||!TextUtils.isEmpty(manualArea);
	}
	private boolean getLocationAddress(){
		locationProvince=MyLocation.province;
		locationCity=MyLocation.city;
		locationArea=MyLocation.area;
		return !TextUtils.isEmpty(locationCity)||!TextUtils.isEmpty(locationArea);
	}
	private void getOpenCity(){
		OtherService service = JCBApplication.getInstance().createCoreApi(OtherService.class);
		MyNetWork.setSubscribe(service.get_city(), new Observer<Province>() {
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(Throwable t) {
				
			}
			
			@Override
			public void onNext(Province  province) {
				contrast(province);
			}
		});
	}
	private void contrast(final Province province) {//1.手动设置>优先级 2.定位设置
		this.province = province.province;
		// When the manual address matches, only the working fields change and nothing is saved;
		// otherwise a located match is saved, through the dialog when a manual city exists.
		if (!contrastManual(province)) {
			if (contrastLocation(province)) {
				if (!TextUtils.isEmpty(manualCity)) {// 手动设置时弹框
					showLocationDialog();
				} else {
					setAddress();
				}
			} else if (TextUtils.isEmpty(getCity())) {
				setDefaultAddress();
			}
		}
	}

	private boolean contrastManual(final Province province) {
		boolean isConform = false;
		if (getManualAddress()) {
			isConform = contrast(province, manualCity, manualArea);
		}
		return isConform;

	}

	private boolean contrastLocation(final Province province) {
		boolean isConform = false;
		if (getLocationAddress()) {
			isConform = contrast(province, locationCity, locationArea);
		}
		return isConform;
	}

	/**
	 * Searches the server's city list for an exact city name. On a hit it records the city, then
	 * records the area only if that city's area list holds the same name, and it returns true even
	 * when the area did not match.
	 */
	private boolean contrast(final Province province,String cityStr,String areaStr) {
		if (getLocationAddress()) {
			Iterator<City> cityIterator = province.cities.iterator();
			while (cityIterator.hasNext()) {
				City city = cityIterator.next();
				if (city.city != null && city.city.equals(cityStr)) {
					this.city = cityStr;
					// 地区是否符合
					Iterator<String> areaIterator = city.areas.iterator();
					while (areaIterator.hasNext()) {
						String area = areaIterator.next();
						if (area != null && area.equals(areaStr)) {
							this.area = areaStr;	
							break;
						}
					}		
					return true;
				}
			}			
		}
		return false;
	}
	
	/**
	 * Asks before replacing the address; confirming saves the working province, city and area, and
	 * cancelling keeps the saved ones.
	 */
	private void showLocationDialog(){
		OkCancelDialog dialog=new OkCancelDialog(context, new Runnable() {
			
			@Override
			public void run() {
				setAddress();
				
			}
		}, null);
		dialog.setMsg("定位是否切换到："+city+" "+area);
		dialog.setButtonText("确定", "取消");
		dialog.showDialog();
	}
	
	
	
}
