package com.lanvetra.jcbclient.biz;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanvetra.jcbclient.uiutils.JSONTool;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business {
	public static String ResAddrBase = "http://www.driving.example/";
	
	// 改变城市
	public static void changeCity(final Handler notify) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();// Android Looper 机制 begin
				Uri.Builder builder = Uri.parse("http://www.driving.example/csapi/changecity.ashx")
						.buildUpon();
				builder.appendQueryParameter("key", "API_KEY_PLACEHOLDER");
	
				String strUrl = builder.build().toString();
				Object res = WebHelper.sendRequestGet(strUrl);
				if (res instanceof JSONObject) {
					JSONObject jo = (JSONObject) res;
					try {
						if (jo != null) {
							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = jo;
								notify.sendMessage(msg);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	// 获取推荐驾校列表
	public static void getTJSchoolList(final Handler notify, final String province,
			final String city, final String area) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();// Android Looper 机制 begin
				String strUrl = String.format("http://www.driving.example/csapi/"
						+ "get_jiaoxiaotj.ashx?key=API_KEY_PLACEHOLDER&province=%s&city=%s&area=%s",
						Uri.encode(province), Uri.encode(city), Uri.encode(area));
	
				Object res = WebHelper.sendRequest(strUrl);
				if (res instanceof JSONArray) {
					JSONArray ja = (JSONArray) res;
					try {
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", JSONTool.getInt(jo, "id"));
								item.put("logo",JSONTool.getString(jo, "logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put("price", jo.getString("price"));
								item.put("addr", jo.getString("addr"));
								item.put("lat", jo.getDouble("lat"));
								item.put("lng", jo.getDouble("lng"));
								item.put("v", jo.getInt("isv"));
								item.put("tag", jo.getInt("isyue"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("isactivity", JSONTool.getInt(jo, "isactivity"));
								item.put("activityprice", JSONTool.getString(jo, "activityprice"));
								lst.add(item);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						try {
							if (notify != null) {
								Message msg = new Message();
								msg.what = -1;
								if (jo.has("info"))
									msg.obj = jo.getString("info");
								notify.sendMessage(msg);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}.start();
	}
	
	// 获取合作教练列表
	public static void getCoachList(final Handler notify, final int page,
			final int order, final String province,final String city,final String area,final String searchkey) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "get_coach.ashx?key=API_KEY_PLACEHOLDER" + "&pageindex=%d"+ "&order=%s"+ "&searchkey=%s"+ "&province=%s"+ "&city=%s"+ "&area=%s";
				String strUrl = String.format(format, page, order, Uri.encode(searchkey), Uri.encode(province),
						Uri.encode(city), Uri.encode(area));

				Object res = WebHelper.sendRequest(strUrl);
				try {
					if (res instanceof JSONArray) {
						JSONArray ja = (JSONArray) res;
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put(
										"jialing",
										jo.getString("schoolage")
												.replaceAll("\\\\r", "")
												.replaceAll("\\\\n", ""));
								item.put("price", jo.getString("price"));
								item.put("school", jo.getString("schoolname"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("nowcount", jo.getInt("nowcount"));
								item.put("usercount", jo.getInt("usercount"));
								item.put("schoolage", jo.getInt("schoolage"));
								item.put("perpass", jo.getInt("perpass"));
								lst.add(item);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = page;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} else if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}
	
	
	// 获取合作驾校教练列表
	public static void getCoachPartnerList(final Handler notify, final int page,
			final int order, final String province,final String city,final String area,final String searchkey) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "get_coachpl.ashx?key=API_KEY_PLACEHOLDER" + "&pageindex=%d"+ "&order=%s"+ "&searchkey=%s"+ "&province=%s"+ "&city=%s"+ "&area=%s";
				String strUrl = String.format(format, page, order, Uri.encode(searchkey), Uri.encode(province),
						Uri.encode(city), Uri.encode(area));

				Object res = WebHelper.sendRequest(strUrl);
				try {
					if (res instanceof JSONArray) {
						JSONArray ja = (JSONArray) res;
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put(
										"jialing",
										jo.getString("schoolage")
												.replaceAll("\\\\r", "")
												.replaceAll("\\\\n", ""));
								item.put("price", jo.getString("price"));
								item.put("school", jo.getString("schoolname"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("nowcount", jo.getInt("nowcount"));
								item.put("usercount", jo.getInt("usercount"));
								item.put("schoolage", jo.getInt("schoolage"));
								item.put("perpass", jo.getInt("perpass"));
								lst.add(item);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = page;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} else if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}
	
		
	// 按时间段获取合作驾校教练列表
	public static void get_coachtimepl(final Handler notify, final String bdate, final String edate,final int pageindex) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "get_coachtimepl.ashx?key=API_KEY_PLACEHOLDER" + "&pageindex=%d"+ "&bdate=%s"+ "&edate=%s";
				String strUrl = String.format(format,pageindex, Uri.encode(bdate), Uri.encode(edate));

				Object res = WebHelper.sendRequest(strUrl);
				try {
					if (res instanceof JSONArray) {
						JSONArray ja = (JSONArray) res;
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put(
										"jialing",
										jo.getString("schoolage")
												.replaceAll("\\\\r", "")
												.replaceAll("\\\\n", ""));
								item.put("price", jo.getString("price"));
								item.put("school", jo.getString("schoolname"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("nowcount", jo.getInt("nowcount"));
								item.put("usercount", jo.getInt("usercount"));
								item.put("schoolage", jo.getInt("schoolage"));
								item.put("perpass", jo.getInt("perpass"));
								lst.add(item);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} else if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}

	
	// 获取推荐教练列表
	public static void getTJCoachList(final Handler notify, final String province,
			final String city, final String area) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "get_jiaoliantj.ashx?key=API_KEY_PLACEHOLDER" + "&province=%s"+ "&city=%s"+ "&area=%s";
				String strUrl = String.format(format, Uri.encode(province), Uri.encode(city), Uri.encode(area));

				Object res = WebHelper.sendRequest(strUrl);
				try {
					if (res instanceof JSONArray) {
						JSONArray ja = (JSONArray) res;
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put(
										"jialing",
										jo.getString("jialing")
												.replaceAll("\\\\r", "")
												.replaceAll("\\\\n", ""));
								item.put("price", jo.getString("price"));
								item.put("school", jo.getString("schoolname"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("nowcount", jo.getInt("nowcount"));
								item.put("usercount", jo.getInt("usercount"));
								item.put("schoolage", jo.getInt("schoolage"));
								item.put("perpass", jo.getInt("perpass"));
								lst.add(item);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} else if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}
	
	// 获取附近教练列表
	public static void getNearCoachList(final Handler notify, final String pageindex,
			final String pagesize, final String province,final String city,final String area,final String longitude,final String latitude) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "user/getnearbycochlist.ashx?key=API_KEY_PLACEHOLDER" + "&pageindex=%s"+ "&pagesize=%s"+ "&province=%s"+ "&city=%s"+ "&area=%s"+ "&longitude=%s"+ "&latitude=%s";
				String strUrl = String.format(format, Uri.encode(pageindex), Uri.encode(pagesize), Uri.encode(province),
						Uri.encode(city), Uri.encode(area), Uri.encode(longitude), Uri.encode(latitude));

				Object res = WebHelper.sendRequest(strUrl);
				try {
					if (res instanceof JSONArray) {
						JSONArray ja = (JSONArray) res;
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put(
										"jialing",
										jo.getString("jialing")
												.replaceAll("\\\\r", "")
												.replaceAll("\\\\n", ""));
								item.put("price", jo.getString("price"));
								item.put("school", jo.getString("schoolname"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("nowcount", jo.getInt("nowcount"));
								item.put("usercount", jo.getInt("usercount"));
								item.put("schoolage", jo.getInt("schoolage"));
								item.put("perpass", jo.getInt("perpass"));
								item.put("lng", jo.getString("lng"));
								item.put("lat", jo.getString("lat"));
								item.put("logintime", jo.getString("logintime"));
								lst.add(item);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} else if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}
	
	
	
	// 获取驾校的教练列表
	public static void getCoachListBySchoolId(final Handler notify, final int page,
			final int schoolId, final int order,final String searchkey) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "get_coach.ashx?key=API_KEY_PLACEHOLDER" + "&pageindex=%d"+ "&schoolId=%s"+ "&order=%s"+ "&searchkey=%s";
				String strUrl = String.format(format, page, schoolId, order, Uri.encode(searchkey));

				Object res = WebHelper.sendRequest(strUrl);
				try {
					if (res instanceof JSONArray) {
						JSONArray ja = (JSONArray) res;
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put(
										"jialing",
										jo.getString("jialing")
												.replaceAll("\\\\r", "")
												.replaceAll("\\\\n", ""));
								item.put("price", jo.getString("price"));
								item.put("school", jo.getString("schoolname"));
								item.put("schoolage", jo.getString("schoolage"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("nowcount", jo.getInt("nowcount"));
								item.put("usercount", jo.getInt("usercount"));
								if (jo.has("perpass") && !jo.getString("perpass").equals("null")) {
									item.put("perpass", jo.getInt("perpass"));
								}
								if (jo.has("totalprice")) {
									item.put("totalprice", jo.getInt("totalprice"));
								}
								if (jo.has("data")) {
									item.put("data", jo.getString("data"));
								}
								lst.add(item);
							}
							if (notify != null) {
								Message msg = new Message();
								msg.what = page;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} else if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}.start();
	}
	
	// 获取驾校列表
	public static void getNewSchoolList(final Handler notify, final int page, final int order,
			final String province,final String city,final String area,final String latitude,final String longitude,final String searchkey,final String isactivity) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String format = "http://www.driving.example/csapi/"
						+ "get_jiaxiaox.ashx?key=API_KEY_PLACEHOLDER" + "&pageindex=%d"+ "&order=%s"+ "&province=%s"+ "&city=%s"+ "&area=%s"+ "&latitude=%s"+ "&longitude=%s"+ "&searchkey=%s"+ "&isactivity=%s";
				String strUrl = String.format(format, page, order, Uri.encode(province), Uri.encode(city),
						Uri.encode(area), Uri.encode(latitude), Uri.encode(longitude), Uri.encode(searchkey),
						Uri.encode(isactivity));
				Log.e("strUrl", strUrl);
				Object res = WebHelper.sendRequest(strUrl);
				if (res instanceof JSONArray) {
					JSONArray ja = (JSONArray) res;
					try {

						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("logo", jo.getString("logo"));
								item.put("name", jo.getString("name"));
								item.put("visit", jo.getInt("visitnum"));
								item.put("score", jo.getString("score"));
								item.put("price", jo.getString("price"));
								item.put("Backamount", jo.getString("Backamount"));
								item.put("addr", jo.getString("addr"));
								item.put("lat", jo.getDouble("lat"));
								item.put("lng", jo.getDouble("lng"));
								item.put("v", jo.getInt("isv"));
								item.put("tag", jo.getInt("isyue"));
								item.put("isnobind", jo.getInt("isnobind"));
								item.put("ishezuo", jo.getString("ishezuo"));
								item.put("isactivity", jo.getInt("isactivity"));
								item.put("activityprice", jo.getString("activityprice"));
								lst.add(item);
							}
							if (notify != null) {
								Message msg = new Message();
								msg.what = page;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						try {
							if (notify != null) {
								Message msg = new Message();
								msg.what = -1;
								if (jo.has("info"))
									msg.obj = jo.getString("info");
								notify.sendMessage(msg);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}.start();
	}
	
	
	
	
	// 验证学员手机号
	public static void verifyPhone(final Handler notify, final String phone) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				String strUrl = String.format("http://www.driving.example/csapi/"
						+ "user/signupvalid.ashx?key=API_KEY_PLACEHOLDER"
						+ "&phone=%s", Uri.encode(phone));
				Object res = WebHelper.sendRequest(strUrl);
				if (res instanceof JSONObject) {
					JSONObject jo = (JSONObject) res;
					try {
						if (notify != null) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = jo;
							notify.sendMessage(msg);
						}
					} catch (Exception ex) {
					}
				}
			}
		}.start();
	}
	
	// 文章列表
	public static void get_articlelist(final Handler notify, final int page,
			final int pagesize, final int labelid) {
		new Thread() {

			@Override
			public void run() {
				Looper.prepare();
	
				String format = "http://www.driving.example/csapi/" + "get_articlelist.ashx?key=API_KEY_PLACEHOLDER"
						+ "&pageindex=%d" + "&pagesize=%d" + "&labelid=%d";
				String strUrl = String.format(format, page, pagesize, labelid);
				Object res = WebHelper.sendRequest(strUrl);
				if (res instanceof JSONArray) {
					JSONArray ja = (JSONArray) res;
					try {
						if (ja != null) {
							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("id", jo.getInt("id"));
								item.put("title", jo.getString("title"));
								item.put("photo",
										ResAddrBase + jo.getString("photo"));
								item.put("excerpt", jo.getString("excerpt"));
								lst.add(item);
							}
	
							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (res instanceof JSONObject) {
						JSONObject jo = (JSONObject) res;
						try {
							if (notify != null) {
								Message msg = new Message();
								msg.what = -1;
								if (jo.has("info"))
									msg.obj = jo.getString("info");
								notify.sendMessage(msg);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}.start();
	}
}
