package com.lanvetra.jcbclient.biz;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business {
	
	/**
	 * 发送投诉建议
	 * @param notify 回调句柄
	 * @param name 联系人
	 * @param id 身份证
	 * @param phone 电话
	 * @param tname 标题
	 * @param content 内容
	 * @param type 方式
	 */
	public static void sendTousu(final Handler notify, final String name, final String id, final String phone,
			final String tname, final String content, final int type) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%stousu.ashx?key=jiufen&name=%s&idcard=%s&mobile=%s&type=%d&bts=%s&body=%s",
						"http://api.drivingschool.example/csapi/", name, id, phone, type, tname, content);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;		//成功
							} else {
								msg.what = 2;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 获取验证码
	 * @param notify 回调句柄
	 * @param phone 电话号码
	 */
	public static void getVerify(final Handler notify, final String phone) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%ssend_yzm.ashx?key=jiufen&phone=%s",  "http://api.drivingschool.example/csapi/", phone);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;		//成功
								msg.obj = jo.getString("yzm");
							} else {
								msg.what = 2;		//失败
								msg.obj = jo.getString("info");
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 用户注册
	 * @param notify 回调句柄
	 * @param phone 电话号码
	 * @param vrf 验证码
	 * @param pwd 密码
	 * @param latitude
	 * @param longitude
	 * @param address
	 */
	public static void userReg(final Handler notify, final String phone, final String vrf, final String pwd,
			final double latitude, final double longitude, final String address) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sreg.ashx?key=jiufen&phone=%s&yzm=%s&password=%s&latitude=%f&longitude=%f&address=%s",
						"http://api.drivingschool.example/csapi/", phone, vrf, pwd, latitude, longitude, address);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 第三方首次登陆注册
	 * @param notify 回调句柄
	 * @param phone 电话号码
	 * @param vrf 验证码
	 * @param pwd 密码
	 * @param shareid 第三方id
	 * @param type 第三方类型
	 */
	public static void userReg3P(final Handler notify, final String phone, final String vrf, final String pwd,
			final String shareid, final int type) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sreg.ashx?key=jiufen&phone=%s&yzm=%s&password=%s&oid=%s&otype=%d",
						"http://api.drivingschool.example/csapi/", phone, vrf, pwd, shareid, type);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 用户登陆
 	 * @param notify 回调句柄
	 * @param phone 电话号码
	 * @param pwd 密码
	 * @param channel
	 */
	public static void userLogin(final Handler notify, final String phone, final String pwd, final String channel) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%slogin.ashx?key=jiufen&phone=%s&password=%s&channelid=%s", "http://api.drivingschool.example/csapi/", phone, pwd, channel);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								BusinessData.setLogon(true);
								BusinessData.setUserName(jo.getString("username"));
								BusinessData.setRealName(jo.getString("realname"));
								BusinessData.setNickName(jo.getString("username"));
								String photo = jo.getString("photo");
								photo = (photo.contains(" ")) ? "" : photo;
								BusinessData.setHeadUrl(photo);
								BusinessData.setSex(jo.getString("sex"));
								BusinessData.setBirthday(jo.getString("birthday"));
								BusinessData.setPhoneNum(phone);
								BusinessData.setUserId(jo.getInt("userid"));
								BusinessData.setMyStatus(jo.getString("nowkm"));
								BusinessData.setNextSbj(jo.getString("yykm"));
								BusinessData.payType = jo.getInt("payType");
								int pass = jo.getInt("bishipass");
								BusinessData.setPass(pass == 1);
								BusinessData.setMyCoachId(jo.getInt("jlid"));
								String str = jo.getString("jlname");
								if (str.equals(""))
									str = "——";
								BusinessData.setMyCoach(str);
								BusinessData.setMyCoachPhone(jo.getString("jlphone"));
								BusinessData.setMySchoolId(jo.getInt("schoolid"));
								str = jo.getString("schoolname");
								if (str.equals(""))
									str = "——";
								BusinessData.setMySchool(str);
								BusinessData.setMySchoolPhone(jo.getString("schoolphone"));
								BusinessData.setMySchoolAddr(jo.getString("schooladdress"));
								BusinessData.setRemainTime(jo.getInt("shengyu"));

								// 已用学时，格式为“N小时”
								str = jo.getString("yiyong");
								if (str.equals("")) {
									BusinessData.setUsedTime(-1);
								} else {
									String[] sa = str.split("小时");
									if (sa.length > 0) {
										BusinessData.setUsedTime(Integer.valueOf(sa[0]));
									}
								}

								BusinessData.setBindStatus(jo.getInt("bindstatus"));
								BusinessData.setBoundSchool(jo.getString("bindschool"));
								BusinessData.setBoundPhone(jo.getString("bindphone"));
								BusinessData.setBoundAddr(jo.getString("bindaddr"));
								int ss = jo.optInt("schoolstatus");
								BusinessData.setSchoolEnabled((ss == 0) ? true:false);
								//save user info
								saveUserinfo(jo.getInt("userid"), phone, pwd, "", "", "", phone, "", photo, 0, 0, "");
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("DBG", e.getMessage());
				}
			};
		}.start();
	}
	
	/**
	 * 第三方登陆
	 * @param notify 回调句柄
	 * @param shareid 第三方id
	 * @param type 类型(1:QQ, 2:WEIXIN, 3:WEIBO)
	 */
	public static void userLogin3P(final Handler notify, final String shareid, final int type) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = null;
				switch (type) {		//类型判断
				case 1:
					strUrl = String.format("%slogin_qq.ashx?key=jiufen&qq_id=%s", "http://api.drivingschool.example/csapi/", shareid);
					break;
				case 2:
					strUrl = String.format("%slogin_weixin.ashx?key=jiufen&weixin_id=%s", "http://api.drivingschool.example/csapi/", shareid);
					break;
				case 3:
					strUrl = String.format("%slogin_weibo.ashx?key=jiufen&weibo_id=%s", "http://api.drivingschool.example/csapi/", shareid);
					break;
				default:
					break;
				}
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				if (jo != null) {
					try {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								BusinessData.setLogon(true);
								BusinessData.setRealName(jo.getString("realname"));
								BusinessData.setSex(jo.getString("sex"));
								BusinessData.setBirthday(jo.getString("birthday"));
								String phone = jo.getString("phone");
								BusinessData.setPhoneNum(phone);
								BusinessData.setUserId(jo.getInt("userid"));
								
								BusinessData.setMyStatus(jo.getString("nowkm"));
								BusinessData.setNextSbj(jo.getString("yykm"));
								int pass = jo.getInt("bishipass");
								BusinessData.setPass(pass == 1);
								
								BusinessData.setMyCoachId(jo.getInt("jlid"));
								String str = jo.getString("jlname");
								if (str.equals(""))
									str = "——";
								BusinessData.setMyCoach(str);
								BusinessData.setMyCoachPhone(jo.getString("jlphone"));
								BusinessData.setMySchoolId(jo.getInt("schoolid"));
								str = jo.getString("schoolname");
								if (str.equals(""))
									str = "——";
								BusinessData.setMySchool(str);
								BusinessData.setMySchoolPhone(jo.getString("schoolphone"));
								BusinessData.setMySchoolAddr(jo.getString("schooladdress"));
								BusinessData.setRemainTime(jo.getInt("shengyu"));

								// 已用学时，格式为“N小时”
								str = jo.getString("yiyong");
								if (str.equals("")) {
									BusinessData.setUsedTime(-1);
								} else {
									String[] sa = str.split("小时");
									if (sa.length > 0) {
										BusinessData.setUsedTime(Integer.valueOf(sa[0]));
									}
								}

								BusinessData.setBindStatus(jo.getInt("bindstatus"));
								BusinessData.setBoundSchool(jo.getString("bindschool"));
								BusinessData.setBoundPhone(jo.getString("bindphone"));
								BusinessData.setBoundAddr(jo.getString("bindaddr"));
								int ss = jo.optInt("schoolstatus");
								BusinessData.setSchoolEnabled((ss == 0) ? true:false);
								//save user info
								saveUserinfo(jo.getInt("userid"), phone, "123456", "", "", "", phone, "", "", 0, 0, "");
								
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
								msg.obj = jo.getString("info");
							}
							notify.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.d("DBG", e.getMessage());
					}
				}
			};
		}.start();
	}

	/**
	 * 获取教练可预约时间
	 * @param notify 回调句柄
	 * @param userid
	 * @param jlid
	 */
	public static void getCoachSchedule(final Handler notify, final int userid, final int jlid) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format( "%sget_yuyue.ashx?key=jiufen&userid=%d&jlid=%d", "http://api.drivingschool.example/csapi/", userid, jlid);
				JSONArray ja = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONArray) {
					ja = (JSONArray) o;
				}
				try {
					if (ja != null) {
						ArrayList<BusinessData.Schedule> lst = new ArrayList<BusinessData.Schedule>();
						for (int i=0; i<ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							String date = jo.getString("date");
							BusinessData.Schedule sch = new BusinessData.Schedule();
							sch.perTimes = jo.getInt("perTimes");
							sch.date = date;
							sch.list = new ArrayList<HashMap<String, String>>();
							JSONArray tlist = jo.getJSONArray("list");
							for (int k=0; k < tlist.length(); k++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject one = tlist.getJSONObject(k);
								map.put("id", one.getString("yyid"));
								map.put("time", one.getString("time"));
								map.put("status", one.getString("status"));
								map.put("remark", one.getString("remark"));
								map.put("price", one.getString("price"));
								
								sch.list.add(map);
							}
							lst.add(sch);
						}
						
						if (notify != null) {
							Message msg = new Message();
							msg.what = 1;	//成功
							msg.obj = lst;
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 获取我的预约记录
	 * @param notify 回调句柄
	 * @param userid
	 */
	public static void getMySchedule(final Handler notify, final int userid) {
		new Thread() {
			@SuppressLint("DefaultLocale")
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sget_myyuyue.ashx?key=jiufen&userid=%d", "http://api.drivingschool.example/csapi/", userid);
				JSONArray ja = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONArray) {
					ja = (JSONArray) o;
				}
				try {
					if (ja != null) {
						ArrayList<HashMap<String, Object> > lst = new ArrayList<HashMap<String, Object>>();
						for (int i=0; i<ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							JSONArray jaArray = jo.getJSONArray("list");
							map.put("date", jo.getString("date"));
							map.put("status", jo.getString("status"));
							map.put("orderbh", jo.getString("orderbh"));
							map.put("paystatus", jo.getString("paystatus"));
							map.put("shtime", jo.getString("shtime"));
							map.put("jlphoto", jo.getString("jlphoto"));
							map.put("jlid", jo.getString("jlid"));
							map.put("jlname", jo.getString("jlname"));
							map.put("list", jaArray);
							
							lst.add(map);
						}
						
						if (notify != null) {
							Message msg = new Message();
							msg.what = 1;	//成功
							msg.obj = lst;
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 取消预约
	 * @param notify 回调句柄
	 * @param schid
	 */
	public static void cancelSchedule(final Handler notify, final int schid) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%scancel_yy.ashx?key=jiufen&yyid=%d", "http://api.drivingschool.example/csapi/", schid);
				JSONObject jo = null;
				Object o = WebHelper.sendRequest(strUrl);
				if (o instanceof JSONObject) {
					jo = (JSONObject) o;
				}
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;		//成功
							} else {
								msg.what = 2;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 添加预约（根据日期和时间）
	 * @param notify 回调句柄
	 * @param userid
	 * @param date
	 * @param time
	 */
	public static void addSchedule(final Handler notify, final int userid, final String date, final String time) {
		new Thread() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("%sadd_yuyue.ashx?key=jiufen&userid=%d&date=%s&time=%s", "http://api.drivingschool.example/csapi/", userid, date, time);
				JSONObject jo = (JSONObject) WebHelper.sendRequest(strUrl.replaceAll(" ", "%20"));
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;		//成功
							} else {
								msg.what = 2;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

    /**
     * 预约
     * @param notify 回调句柄
     * @param data
     * @param jlid
     */
	public static void addSchedule(final Handler notify, final String data, final int jlid) {
		new Thread() {
			public void run() {
				Looper.prepare();
				Uri.Builder builder = Uri.parse("http://api.drivingschool.example/csapi/add_yuyue.ashx").buildUpon();
				builder.appendQueryParameter("key", "jiufen");
				builder.appendQueryParameter("data", data);
				builder.appendQueryParameter("jlid", ""+jlid);
				String strUrl = builder.build().toString();
				JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 1;		//成功
							} else {
								msg.what = 2;		//失败
                                msg.obj = jo.getString("info");
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * 批量增加预约
 	 * @param notify 回调句柄
	 * @param data
	 * @param jlid
	 */
	public static void addPartnerSchedule(final Handler notify, final String data, final int jlid) {
		new Thread() {
			public void run() {
				Looper.prepare();
				Uri.Builder builder = Uri.parse("http://api.drivingschool.example/csapi/add_pl.ashx").buildUpon();
				builder.appendQueryParameter("key", "jiufen");
				builder.appendQueryParameter("data", data);
				builder.appendQueryParameter("jlid", ""+jlid);
				String strUrl = builder.build().toString();
				JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
				if (jo != null) {
					if (notify != null) {
						Message msg = new Message();
						msg.what = 1;		//成功
						msg.obj = jo;
						notify.sendMessage(msg);
					}
				}
			};
		}.start();
	}
	
	/**
	 * 删除预约（根据预约标识取消）
	 * @param notify 回调句柄
	 * @param data
	 */
	public static void cancelSchedule(final Handler notify, final String data) {
		new Thread() {
			public void run() {
				Looper.prepare();
				Uri.Builder builder = Uri.parse("http://api.drivingschool.example/csapi/cancel_yy.ashx").buildUpon();
				builder.appendQueryParameter("key", "jiufen");
				builder.appendQueryParameter("data", data);
				String strUrl = builder.build().toString();
				JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
				try {
					if (jo != null) {
						String status = jo.getString("status");
						if (notify != null) {
							Message msg = new Message();
							if (status.equals("y")) {
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
								msg.obj = jo.getString("info");
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

    /**
     * 获取签到信息
     * @param notify 回调句柄
     * @param userid 用户id
     * @param orderbh
     */
    public static void getSignIn(final Handler notify, final int userid, final String orderbh) {
        new Thread() {
            public void run() {
                Looper.prepare();
                Uri.Builder builder = Uri.parse("http://api.drivingschool.example/csapi/get_signIn_study.ashx").buildUpon();
                builder.appendQueryParameter("key", "jiufen");
				builder.appendQueryParameter("userid", ""+userid);
				builder.appendQueryParameter("orderbh", ""+orderbh);
                String strUrl = builder.build().toString();
                Object object = WebHelper.sendRequestGet(strUrl);
                if (object instanceof JSONArray) {
					JSONArray ja = (JSONArray) object;
                	JSONObject jo = null;
	                try {
						jo = ja.getJSONObject(0);
	                } catch (JSONException e1) {
						e1.printStackTrace();
	                }
	                try {
	                    if (jo != null) {
	                        if (notify != null) {
	                            Message msg = new Message();
	                            msg.what = 1;
	                            msg.obj = jo;
	                            notify.sendMessage(msg);
	                        }
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
				}
				else if (object instanceof JSONObject) {
					JSONObject jo = (JSONObject) object;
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
            };
        }.start();
    }
    
    /**
     * 签到
     * @param notify 回调句柄
     * @param data
     */
    public static void SignIn(final Handler notify, final String data) {
        new Thread() {
            public void run() {
                Looper.prepare();
                Uri.Builder builder = Uri.parse("http://api.drivingschool.example/csapi/signIn.ashx").buildUpon();
				builder.appendQueryParameter("key", "jiufen");
				builder.appendQueryParameter("data", data);
                String strUrl = builder.build().toString();
                JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
                try {
                    if (jo != null) {
                        if (notify != null) {
                            Message msg = new Message();
                            if (jo.getString("status").equals("y")) msg.what = 3;
                            else if (jo.getString("status").equals("n"))
                                msg.what = 4;
                            msg.obj = jo;
                            notify.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }
}
