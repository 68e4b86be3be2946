package com.lanvetra.jcbclient.biz;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvetra.jcbclient.uiutils.JSONTool;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business {

	public static void get_yuyuelist(final Handler notify, final int schoolid) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_yuyuelist.ashx?key=YOUR_API_KEY&schoolid=%d",
						"http://www.drivingschool.example/csapi/", schoolid);
				Object o = WebHelper.sendRequest(strUrl);
				JSONArray ja = null;
				if (o instanceof JSONArray) {
					ja = (JSONArray) o;
				}
				try {
					if (ja != null) {

						ArrayList<BusinessData.Schedule> lst = new ArrayList<BusinessData.Schedule>();

						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							String date = jo.getString("date");

							BusinessData.Schedule sch = new BusinessData.Schedule();
							sch.perTimes = jo.getInt("perTimes");
							sch.date = date;
							sch.list = new ArrayList<HashMap<String, String>>();

							JSONArray tlist = jo.getJSONArray("list");

							for (int k = 0; k < tlist.length(); k++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject one = tlist.getJSONObject(k);
								map.put("time", one.getString("time"));
								sch.list.add(map);
							}
							lst.add(sch);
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
			}
		}.start();
	}

	public static void getPartnerYuyueList(final Handler notify, final int jl_id) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_yuyuepl.ashx?key=YOUR_API_KEY&jlid=%d",
						"http://www.drivingschool.example/csapi/", jl_id);
				Object o = WebHelper.sendRequest(strUrl);
				JSONArray ja = null;
				if (o instanceof JSONArray) {
					ja = (JSONArray) o;
				}
				if (ja != null) {
					ArrayList<BusinessData.Schedule> lst = new ArrayList<BusinessData.Schedule>();

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = JSONTool.getJsonObject(ja, i);
						String date = JSONTool.getString(jo, "date");

						BusinessData.Schedule sch = new BusinessData.Schedule();
						sch.perTimes = JSONTool.getInt(jo, "perTimes");
						sch.date = date;
						sch.xingqi = JSONTool.getString(jo, "week");
						sch.list = new ArrayList<HashMap<String, String>>();

						JSONArray tlist = JSONTool.JSONObjectGetJSONArray(jo, "list");

						for (int k = 0; k < tlist.length(); k++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject one = JSONTool.getJsonObject(tlist, k);
							map.put("time", JSONTool.getString(one, "time"));
							map.put("status", JSONTool.getString(one, "status"));
							map.put("price", JSONTool.getString(one, "price"));
							sch.list.add(map);
						}
						lst.add(sch);
					}

					if (notify != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = lst;
						notify.sendMessage(msg);
					}
				}

			}
		}.start();
	}

	public static void jl_skinfoplxy(final Handler notify, final String userid, final String pagesize,
			final String pageindex, final String status) {
		new Thread() {
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/jl_skinfoplxy.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("pageindex", pageindex);
				builder.appendQueryParameter("pagesize", pagesize);
				builder.appendQueryParameter("userid", userid);
				builder.appendQueryParameter("status", status);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				JSONArray ja = null;
				if (o instanceof JSONArray) {
					ja = (JSONArray) o;
				}

				if (ja != null) {
					if (notify != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = ja;
						notify.sendMessage(msg);
					}
				} else if (o instanceof JSONObject) {
					JSONObject jo = (JSONObject) o;

					if (jo != null) {

						try {
							if (notify != null) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = jo.getString("info");
								notify.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		}.start();
	}

	public static void jl_skinfoplxyqx(final Handler notify, final String orderbh) {
		new Thread() {
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/jl_skinfoplxyqx.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("orderbh", orderbh);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				JSONObject jo = null;
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}

				if (jo != null) {
					if (notify != null) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = jo;
						notify.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	public static void jl_skinfoplxyqrxx(final Handler notify, final String orderbh) {
		new Thread() {
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/jl_skinfoplxyqrxx.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("orderbh", orderbh);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				JSONObject jo = null;
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}

				if (jo != null) {
					if (notify != null) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = jo;
						notify.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	public static void orderinfoplorxy(final Handler notify, final String orderbh, final String plorxy) {
		new Thread() {
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/orderinfoplorxy.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("orderbh", orderbh);
				builder.appendQueryParameter("plorxy", plorxy);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				JSONObject jo = null;
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}

				if (jo != null) {
					if (notify != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jo;
						notify.sendMessage(msg);
					}
				}

			}
		}.start();
	}

	public static void add_jldppl(final Handler notify, final String jlid, final String userid, final String fuwu,
			final String jiaoxue, final String body, final String orderbh) {
		new Thread() {
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/add_jldppl.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("jlid", jlid);
				builder.appendQueryParameter("userid", userid);
				builder.appendQueryParameter("fuwu", fuwu);
				builder.appendQueryParameter("body", body);
				builder.appendQueryParameter("jiaoxue", jiaoxue);
				builder.appendQueryParameter("orderbh", orderbh);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				JSONObject jo = null;
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}

				if (jo != null) {
					if (notify != null) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = jo;
						notify.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	public static class MyOrder {
		public String orderNum;
		public String head;
		public String school;
		public String status;
		public String phone;
		public String addr;
		public float fee;
	}

	public static class SchoolPrice {
		public float defaultPrice;
		public int percent = 10;
		public ArrayList<HashMap<String, String>> lst = null;
		public int isactivity = 0;
	}

	/**
	 * Loads one page of coaches.
	 */
	public static void get_coachbytime(final Handler notify, final int page, final int userid, final String searchkey,
			final String data) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/get_coachbytime.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("pageindex", page + "");
				builder.appendQueryParameter("pagesize", "5");
				builder.appendQueryParameter("userid", userid + "");
				builder.appendQueryParameter("searchkey", searchkey);
				builder.appendQueryParameter("data", data);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				try {
					if (o instanceof JSONArray) {

						JSONArray ja = (JSONArray) o;

						if (ja != null) {

							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);

								HashMap<String, Object> map = new HashMap<String, Object>();

								map.put("id", jo.getInt("id"));
								map.put("logo", jo.getString("logo"));
								map.put("name", jo.getString("name"));
								map.put("score", jo.getString("score"));
								map.put("school", jo.getString("schoolname"));
								map.put("schoolage", jo.getString("schoolage"));
								map.put("ishezuo", jo.getString("ishezuo"));
								map.put("nowcount", jo.getInt("nowcount"));
								map.put("usercount", jo.getInt("usercount"));
								map.put("perpass", jo.getInt("perpass"));

								if (jo.has("totalprice")) {
									map.put("totalprice", jo.getInt("totalprice"));
								}

								if (jo.has("data")) {
									map.put("data", jo.getString("data"));
								}

								lst.add(map);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = page;
								msg.obj = lst;
								msg.arg1 = 2;
								notify.sendMessage(msg);
							}
						}

					} else if (o instanceof JSONObject) {
						JSONObject jo = (JSONObject) o;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");

							notify.sendMessage(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static class MyOrderDetail {
		public String school;
		public String name;
		public String date;
		public String orderNum;
		public String phone;
		public String type;
		public String status;
		public float price;
		public float pay;
	}

	public static void get_pricebyjl(final Handler notify, final int userid, final int jlid, final String data) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/get_coachbytime.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");

				builder.appendQueryParameter("userid", userid + "");
				builder.appendQueryParameter("jlid", jlid + "");
				builder.appendQueryParameter("data", data);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				try {
					if (o instanceof JSONArray) {

						JSONArray ja = (JSONArray) o;

						if (ja != null) {

							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);

								HashMap<String, Object> map = new HashMap<String, Object>();

								map.put("date", jo.getString("date"));
								map.put("time", jo.getString("time"));
								map.put("price", jo.getString("price"));

								lst.add(map);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = 6;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}

					} else if (o instanceof JSONObject) {
						JSONObject jo = (JSONObject) o;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");

							notify.sendMessage(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	public static void attention(final Handler notify, final String action, final String jlid, final String userid) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/user/attention.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");

				builder.appendQueryParameter("userid", userid + "");
				builder.appendQueryParameter("jlid", jlid + "");

				builder.appendQueryParameter("action", action);

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				try {
					if (o instanceof JSONObject) {
						JSONObject jo = (JSONObject) o;
						if (notify != null) {
							Message msg = new Message();

							if (jo.has("status") && jo.getString("status").equals("y")) {
								msg.what = 1;
							} else {
								msg.what = -1;
							}

							msg.obj = jo.getString("info");
							notify.sendMessage(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void isactivity(final Handler notify) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/user/isactivity.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				try {
					if (o instanceof JSONArray) {
						JSONArray array = (JSONArray) o;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = 0;
							notify.sendMessage(msg);
						}

					} else if (o instanceof JSONObject) {
						JSONObject jo = (JSONObject) o;
						if (notify != null) {
							Message msg = new Message();

							msg.what = 31;
							msg.obj = jo;
							notify.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}.start();
	}

	public static void getattentioncoach(final Handler notify, final String userid) {
		new Thread() {
			public void run() {
				Looper.prepare();

				Uri uri = Uri.parse("http://www.drivingschool.example/csapi/user/getattentioncoach.ashx");
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("key", "YOUR_API_KEY");
				builder.appendQueryParameter("userid", userid + "");

				String strUrl = builder.build().toString();

				Object o = WebHelper.sendRequest(strUrl);

				try {
					if (o instanceof JSONArray) {

						JSONArray ja = (JSONArray) o;

						if (ja != null) {

							ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();

								map.put("id", jo.getInt("id"));
								map.put("logo", jo.getString("logo"));
								map.put("name", jo.getString("name"));
								map.put("visit", jo.getInt("visitnum"));
								map.put("score", jo.getString("score"));
								map.put("jialing", jo.getString("schoolage").replaceAll("\\\\r", "")
										.replaceAll("\\\\n", ""));
								map.put("price", jo.getString("price"));
								map.put("school", jo.getString("schoolname"));
								map.put("ishezuo", jo.getString("ishezuo"));
								map.put("nowcount", jo.getInt("nowcount"));
								map.put("usercount", jo.getInt("usercount"));
								map.put("schoolage", jo.getInt("schoolage"));
								map.put("perpass", jo.getInt("perpass"));

								lst.add(map);
							}

							if (notify != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = lst;
								notify.sendMessage(msg);
							}
						}

					} else if (o instanceof JSONObject) {
						JSONObject jo = (JSONObject) o;
						if (notify != null) {
							Message msg = new Message();
							msg.what = -1;
							msg.obj = jo.getString("info");

							notify.sendMessage(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
