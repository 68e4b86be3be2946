package com.lanvetra.jcbclient.biz;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvetra.jcbclient.uiutils.JSONTool;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static server requests run on background threads; results are reported back through a Handler.
public class Business {

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void SignOut(final Handler mhandler,final String data,final String iscomplaint,final String ispay,final String content){
		new Thread(){
			public void run() {
				Looper.prepare();
				
				String url = "http://www.service.example/csapi/signOut.ashx";
				Uri newUri = Uri.parse(url);
				Uri.Builder newbuilder = newUri.buildUpon();
				newbuilder.appendQueryParameter("key", "YOUR_API_KEY");
				newbuilder.appendQueryParameter("data", data);
				newbuilder.appendQueryParameter("iscomplaint", iscomplaint);
				newbuilder.appendQueryParameter("ispay", ispay);
				newbuilder.appendQueryParameter("content", content);
				Uri newuri2 = newbuilder.build();
				String strUrl = newuri2.toString();
	
				JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
				try {
					if (jo != null && mhandler != null) {
						Message msg = new Message();
						if (jo.getString("status").equals("y")) {
							msg.what = 5;
							msg.obj = jo;
						}else if (jo.getString("status").equals("n")) {
							msg.what = 6;
							msg.obj = jo.getString("info");
						}
						else{
							msg.what = 6;
						}
						mhandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void pay_complete(final String orderbh,final String issuccess,final String userid){
		new Thread(){
			public void run() {
				Looper.prepare();
				
				String url = "http://www.service.example/csapi/pay_complete.ashx";
				Uri newUri = Uri.parse(url);
				Uri.Builder newbuilder = newUri.buildUpon();
				newbuilder.appendQueryParameter("key", "YOUR_API_KEY");
				newbuilder.appendQueryParameter("orderbh", orderbh);
				newbuilder.appendQueryParameter("issuccess", issuccess);
				newbuilder.appendQueryParameter("userid", userid);
				Uri newuri2 = newbuilder.build();
				String strUrl = newuri2.toString();
	
				JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
			};
		}.start();
	}
	
	public static void getMyScore(final Handler mhandler, final int userid, int sbj, final int page){
		final String _sbj;
		if (sbj == 1) {
			_sbj = "科目一模拟考试";
		}
		else {
			_sbj = "科目四模拟考试";
		}
		new Thread(){
			public void run() {
				Looper.prepare();
				String enc = "";
				try {
					enc = URLEncoder.encode(_sbj, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String strUrl = String.format("%sget_mykaoshi.ashx?key=YOUR_API_KEY&userid=%d&remark=%s&pageindex=%d&pagesize=10", 
						"http://www.service.example/csapi/", 
						userid,
						enc,
						page);
				JSONArray ja = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONArray) {
					ja = (JSONArray)o;
				}
				if (ja != null) {
					try {
						ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < ja.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject jo = ja.getJSONObject(i);
							map.put("date", jo.getString("createdate"));
							map.put("score", jo.getString("fenshu"));
							map.put("time", jo.getString("yongshi"));
							lst.add(map);
						}
						if (mhandler != null) {
							Message msg = new Message();
							msg.what = page;
							msg.obj = lst;
							mhandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	public static void getSchoolScore(final Handler mhandler, final int id){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_jxdp.ashx?key=YOUR_API_KEY&jxid=%d", 
						"http://www.service.example/csapi/", 
						id);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("score", jo.getDouble("total"));
								map.put("count", jo.getInt("count"));
								map.put("fuwu", jo.getDouble("fuwu"));
								map.put("jiaoxue", jo.getDouble("jiaoxue"));
								map.put("changdi", jo.getDouble("changdi"));
								map.put("shoufei", jo.getDouble("shoufei"));
								msg.obj = map;
							}
							else {
								msg.what = 2;
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void getSchoolComment(final Handler mhandler, final int id, final int page) {
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_jxdp_body.ashx?key=YOUR_API_KEY&jxid=%d&pageindex=%d&pagesize=50", 
						"http://www.service.example/csapi/", 
						id,
						page);
				JSONArray ja = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONArray) {
					ja = (JSONArray)o;
				}
				try {
					if (ja != null) {
						ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < ja.length(); i++) {
							HashMap<String, String> map;
							JSONObject jo = ja.getJSONObject(i);
							map = new HashMap<String, String>();
							map.put("photo", JSONTool.getString(jo, "photo"));
							map.put("username", JSONTool.getString(jo, "username"));
							map.put("score", ((JSONTool.getInt(jo, "fuwu") + JSONTool.getInt(jo, "jiaoxue") + JSONTool.getInt(jo, "changdi") + JSONTool.getInt(jo, "shoufei")) / 4) + "");
							map.put("content", JSONTool.getString(jo, "body"));
							map.put("date", JSONTool.getString(jo, "date"));
							lst.add(map);
						}
						if (mhandler != null) {
							Message msg = new Message();
							msg.what = page;
							msg.obj = lst;
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void getCoachScore(final Handler mhandler, final int id){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_jldp.ashx?key=YOUR_API_KEY&jlid=%d", 
						"http://www.service.example/csapi/", 
						id);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("score", jo.getDouble("total"));
								map.put("count", jo.getInt("count"));
								map.put("fuwu", jo.getDouble("fuwu"));
								map.put("jiaoxue", jo.getDouble("jiaoxue"));
								msg.obj = map;
							}
							else {
								msg.what = 2;
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void getCoachComment(final Handler mhandler, final int id, final int page) {
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_jldp_body.ashx?key=YOUR_API_KEY&jlid=%d&pageindex=%d&pagesize=50", 
						"http://www.service.example/csapi/", 
						id,
						page);
				JSONArray ja = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONArray) {
					ja = (JSONArray)o;
				}
				try {
					if (ja != null) {
						ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < ja.length(); i++) {
							HashMap<String, String> map;
							JSONObject jo = ja.getJSONObject(i);
							map = new HashMap<String, String>();
							map.put("photo", JSONTool.getString(jo, "photo"));
							map.put("username", JSONTool.getString(jo, "username"));
							map.put("score", JSONTool.getString(jo, "jiaoxue"));
							map.put("sevicescore", JSONTool.getString(jo, "fuwu"));
							map.put("content", JSONTool.getString(jo, "body"));
							map.put("date", JSONTool.getString(jo, "date"));
							lst.add(map);
						}
						if (mhandler != null) {
							Message msg = new Message();
							msg.what = page;
							msg.obj = lst;
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void getBoard(final Handler mhandler, int sbj, final int page){
		final String _sbj;
		if (sbj == 1) {
			_sbj = "科目一模拟考试";
		}
		else {
			_sbj = "科目四模拟考试";
		}
		new Thread(){
			public void run() {
				Looper.prepare();
				String enc = "";
				try {
					enc = URLEncoder.encode(_sbj, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String strUrl = String.format("%sget_paihang.ashx?key=YOUR_API_KEY&remark=%s&pagesize=100&pageindex=%d", 
						"http://www.service.example/csapi/",
						enc,
						page);
				JSONArray ja = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONArray) {
					ja = (JSONArray)o;
				}
				if (ja != null) {
					try {
						ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < ja.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject jo = ja.getJSONObject(i);
							map.put("user", jo.getString("username"));
							map.put("score", jo.getString("fenshu"));
							map.put("time", jo.getString("yongshi"));
							map.put("head", jo.getString("userphoto"));
							lst.add(map);
						}
						if (mhandler != null) {
							Message msg = new Message();
							msg.what = page;
							msg.obj = lst;
							mhandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	public static void commitExamScore(final Handler mhandler, final int userid, final String username, 
			int sbj, final int score, final String time){
		final String _sbj;
		if (sbj == 1) {
			_sbj = "科目一模拟考试";
		}
		else {
			_sbj = "科目四模拟考试";
		}
		new Thread(){
			public void run() {
				Looper.prepare();
				String enc = "";
				try {
					enc = URLEncoder.encode(_sbj, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String strUrl = String.format("%sadd_kaoshi.ashx?key=YOUR_API_KEY&userid=%d&username=%s&remark=%s&yongshi=%s&score=%d", 
						"http://www.service.example/csapi/",
						userid,
						encodeParam(username),
						enc,
						encodeParam(time),
						score);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				if (jo != null) {
					try {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
							}
							else {
								msg.what = 2;
							}
							mhandler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	public static void getMyTime(final Handler mhandler, final int id){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_xueshi.ashx?key=YOUR_API_KEY&userid=%d", 
						"http://www.service.example/csapi/", 
						id);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 3;
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("used", jo.getInt("yyxs"));
								map.put("remain", jo.getInt("syxs"));
								msg.obj = map;
							}
							else {
								msg.what = 4;
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void changeCoach(final Handler mhandler, final int id, final int coachid, final String reason){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%schange_jl.ashx?key=YOUR_API_KEY&userid=%d&jlid=%d&body=%s", 
						"http://www.service.example/csapi/", 
						id,
						coachid,
						encodeParam(reason));
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
							}
							else {
								msg.what = 2;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void changeCoachStatus(final Handler mhandler, final int id){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_change_jl.ashx?key=YOUR_API_KEY&userid=%d", 
						"http://www.service.example/csapi/", 
						id);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								String[] ss = new String[2];
								ss[0] = jo.getString("date");
								ss[1] = jo.getString("remark");
								msg.what = 3;
								msg.obj = ss;
							}
							else {
								msg.what = 4;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void orderExam(final Handler mhandler, final int id, final String date, final String body){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%syy_kaoshi.ashx?key=YOUR_API_KEY&userid=%d&date=%s&body=%s", 
						"http://www.service.example/csapi/", 
						id,
						encodeParam(date),
						encodeParam(body));
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
							}
							else {
								msg.what = 2;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void orderExamStatus(final Handler mhandler, final int id){
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_yy_kaoshi.ashx?key=YOUR_API_KEY&userid=%d", 
						"http://www.service.example/csapi/", 
						id);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								String[] ss = new String[2];
								ss[0] = jo.getString("date");
								ss[1] = jo.getString("remark");
								msg.what = 3;
								msg.obj = ss;
							}
							else {
								msg.what = 4;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void addSchoolComment(final Handler mhandler, final int userid, final int schoolid, final int svc, 
			final int teach, final int place, final int fee, final String body) {
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sadd_jxdp.ashx?key=YOUR_API_KEY&jxid=%d&userid=%d&fuwu=%d&jiaoxue=%d&changdi=%d&shoufei=%d&body=%s", 
						"http://www.service.example/csapi/", 
						schoolid,
						userid,
						svc,
						teach,
						place,
						fee,
						encodeParam(body));
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
							}
							else {
								msg.what = 2;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void addCoachComment(final Handler mhandler, final int userid, final int schoolid, final int svc, 
			final int teach, final String body) {
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sadd_jldp.ashx?key=YOUR_API_KEY&jlid=%d&userid=%d&fuwu=%d&jiaoxue=%d&body=%s", 
						"http://www.service.example/csapi/", 
						schoolid,
						userid,
						svc,
						teach,
						encodeParam(body));
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
							}
							else {
								msg.what = 2;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	public static void addCoachComment(final Handler mhandler, final int userid, final int schoolid, final int svc, 
			final int teach, final String body, final String orderbh) {
		new Thread(){
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sadd_jldp.ashx?key=YOUR_API_KEY&jlid=%d&userid=%d&fuwu=%d&jiaoxue=%d&body=%s&orderbh=%s", 
						"http://www.service.example/csapi/", 
						schoolid,
						userid,
						svc,
						teach,
						encodeParam(body),
						encodeParam(orderbh));
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject)o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (mhandler != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;
								if (jo.has("resremark")) {
									msg.obj = jo.getString("resremark");
								} else if (jo.has("info")) {
									msg.obj = jo.getString("info");
								}
							}
							else {
								msg.what = 2;
								msg.obj = jo.getString("info");
							}
							mhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

}
