package com.lanvetra.jcbclient.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network helpers that call the web API on background threads and post results to a Handler,
 * plus order, price and exam-bank synchronisation routines.
 */
public class Business {

    private static Context mContext = null;   // 作为提取默认地点信息的手段

    // 报名
    public static void baoming(final Handler notify, final String name, final int schoolid, final String phone, final int type, final String body, final int userid, final String price, final int paytype) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // 拼接

                String strUrl = String.format("%sadd_apply.ashx?key=YOUR_API_KEY&schoolid=%d&name=%s&phone=%s&jxpriceid=%d&remark=%s&userid=%d&price=%s&paytype=%d", "http://api.drivingschool.example/csapi/", schoolid, name, phone, type, body, userid, price, paytype);
                Log.d("DBG", strUrl);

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
                                msg.what = 1;
                                msg.obj = jo.getString("orderbh");
                            } else {
                                msg.what = 2;
                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    // 绑定院校
    public static void bindSchool(final Handler notify, final int userid, final int schoolid, final String name, final String idcard, final int jlid) {

        new Thread() {
            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%sbind_school.ashx?key=YOUR_API_KEY&userid=%d&schoolid=%d&realname=%s&idcard=%s&jlid=%d", "http://api.drivingschool.example/csapi/", userid, schoolid, name, idcard, jlid);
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
                                msg.what = 1;
                                BusinessData.setBindStatus(jo.getInt("res"));
                                msg.obj = jo.getString("resremark");

                            } else {
                                msg.what = 2;
                                msg.obj = jo.getString("info");
                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    // 更新用户信息
    public static void updateUserInfo(final Handler notify, final int userid, final String photo, final String name, final String nickname, final String sex, final String phone, final String birthday) {

        new Thread() {
            @Override
            public void run() {

                Looper.prepare();

                HashMap<String, String> data = new HashMap<>();
                data.put("key", "YOUR_API_KEY");
                data.put("userid", String.valueOf(userid));
                data.put("photo", photo);
                data.put("realname", name);
                data.put("nickname", nickname);
                data.put("sex", sex);
                data.put("phone", phone);
                data.put("birthday", birthday);

                String strUrl = String.format("%supdate_info.ashx", "http://api.drivingschool.example/csapi/");
                JSONObject jo = (JSONObject) WebHelper.sendRequest(strUrl, data);

                try {

                    if (jo != null) {

                        String status = jo.getString("status");
                        if (notify != null) {

                            Message msg = new Message();
                            if (status.equals("y")) {
                                msg.what = 1;
                                msg.obj = jo.getString("photo");
                            } else {
                                msg.what = 2;
                                msg.obj = jo.getString("info");
                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    // 获取广告
    public static void getAdv(final Handler notify, final int sbj) {

        new Thread() {
            @Override
            public void run() {

                Looper.prepare();

                // 广告位ID由科目推算
                int id = sbj + 1199;

                String province = (String) SharedPreferencesUtils.getParam(mContext,"province","");
                String city = (String) SharedPreferencesUtils.getParam(mContext,"city","");

                String strUrl = String.format("%sget_ad.ashx?key=YOUR_API_KEY&labelsid=%d&province=%s&province=%s", "http://api.drivingschool.example/csapi/", id, province,city);
                Object object = WebHelper.sendRequest(strUrl);

                JSONArray ja = null;
                if(object instanceof JSONArray){
                    ja = (JSONArray) object;
                }

                if (ja != null) {
                    try {
                        ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < ja.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jo = ja.getJSONObject(i);
                            map.put("img", jo.getString("img"));
                            map.put("title", jo.getString("title"));
                            map.put("type", jo.getString("mubiao"));
                            map.put("id", jo.getString("mubiaoid"));
                            map.put("body", jo.getString("remark"));
                            lst.add(map);
                        }

                        // 通知UI显示
                        if (notify != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = lst;
                            notify.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    if (notify != null) {
                        Message msg = new Message();
                        notify.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    // 获取联系方式
    public static void getContact(final Handler notify) {

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                String strUrl = String.format("%sget_lxfs.ashx?key=YOUR_API_KEY", "http://api.drivingschool.example/csapi/");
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
                                msg.what = 11;
                                msg.obj = jo.getString("info");
                            } else {
                                msg.what = 12;
                                msg.obj = jo.getString("info");
                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 获取关于我们
    public static void getAbout(final Handler notify) {

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                String strUrl = String.format("%sget_gywm.ashx?key=YOUR_API_KEY", "http://api.drivingschool.example/csapi/");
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
                                msg.what = 11;
                                msg.obj = jo.getString("info");
                            } else {
                                msg.what = 12;
                                msg.obj = jo.getString("info");
                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 获取找回密码的验证码
    public static void getVerify4Reset(final Handler notify, final String phone) {

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%ssend_yzm_noinsert.ashx?key=YOUR_API_KEY&phone=%s", "http://api.drivingschool.example/csapi/", phone);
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
                                msg.what = 1;
                                msg.obj = jo.getString("yzm");
                            } else {
                                msg.what = 2;
                                msg.obj = jo.getString("info");

                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void resetPwd(final Handler notify, final String phone, final String vrf, final String pwd) {

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%sreset_pwd.ashx?key=YOUR_API_KEY&phone=%s&vrf=%s&password=%s", "http://api.drivingschool.example/csapi/", phone, vrf, pwd);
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
                                msg.what = 3;

                            } else {
                                msg.what = 4;
                            }
                            notify.sendMessage(msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 查询最近更新的题目，同时更新本地数据库
    public static void getExamLastest(final String timestamp) {

        String strUrl = String.format("%sget_tmwh.ashx?key=YOUR_API_KEY&date=%s", "http://api.drivingschool.example/csapi/", timestamp);
        strUrl = strUrl.replaceAll(" ", "%20");                                   // 空格在URL处理中可能有点问题

        // 执行网络请求，结果放在该数组里
        JSONArray ja = (JSONArray) WebHelper.sendRequest(strUrl);

        if (ja != null) {
            String latest = null;
            try {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    int id = jo.getInt("tmid");

                    // 更新本条题目
                    BusinessData.Exercise ec = Business.getExerciseByRawId(id);
                    if (null == ec) {
                        Log.d("DBG", "更新题库出错，ID = " + id);
                        return;
                    }

                    int sbj = jo.getInt("km");
                    if (Business.updateExercise(sbj, ec)) {
                        latest = jo.getString("updatedate");
                    } else {
                        Log.d("DBG", "保存更新题库出错，ID = " + id);
                        return;
                    }
                }

                // 保存题库更新时间戳
                if (ja.length() > 0) {
                    if (Business.updateExamUpdateTimestamp(latest)) {
                    } else {
                        Log.d("DBG", "更新题库时间戳出错");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 检查新版本
    public static void queryVersion(final Handler notify) {

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                String strUrl = String.format("%squery_version.ashx?key=YOUR_API_KEY", "http://api.drivingschool.example/csapi/");
                Object o;
                o = WebHelper.sendRequest(strUrl);
                JSONObject jo = null;

                if (o instanceof JSONObject) {
                    jo = (JSONObject) o;
                }

                try {

                    if (jo != null) {

                        if (notify != null) {
                            String sa[] = { jo.getString("bbh"), jo.getString("des") };
                            Message msg = new Message();
                            msg.what = 21;
                            msg.obj = sa;
                            notify.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    // 获取驾校费用定价表

    // 数据返回单元
    public static class SchoolPrice {
        public float defaultPrice;                          // 驾校默认价格
        public int percent;
        public int isactivity;                              // 是否参加活动
        public ArrayList<HashMap<String, String>> lst;
        public SchoolPrice() {
            percent = 10;
            lst = null;
        }
    }

    public static void getSchoolPrice(final Handler notify, final int id) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();

                String strUrl = String.format("%sget_jxprice.ashx?key=YOUR_API_KEY&schoolid=%d", "http://api.drivingschool.example/csapi/", id);
                JSONObject jo = null;
                Object o = WebHelper.sendRequest(strUrl);

                if(o instanceof  JSONObject){
                    jo = (JSONObject) o;
                }


                try {

                    if (jo != null && notify != null) {

                        float percent = (float) jo.getDouble("bmf");
                        float df = (float) jo.getDouble("bmf_default");
                        JSONArray ja = jo.getJSONArray("list");
                        ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();

                        for (int i = 0; i < ja.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject item = (JSONObject) ja.get(i);
                            map.put("id", item.getString("jxpriceid"));
                            map.put("title", item.getString("title"));
                            map.put("price", item.getString("price"));         // 全款
                            map.put("fqprice", item.getString("fqprice"));      // 分期
                            if(item.has("studyPrice"))
                                map.put("studyPrice", item.getString("studyPrice"));  //学习费用
                            if(item.has("activityprice"))
                                map.put("activityprice", item.getString("activityprice"));  //活动费用

                            lst.add(map);
                        }

                        SchoolPrice sp = new SchoolPrice();
                        if(jo.has("isactivity"))
                            sp.isactivity = jo.getInt("isactivity");
                        sp.percent =(int) percent;
                        sp.defaultPrice = df;
                        sp.lst = lst;
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = sp;
                        notify.sendMessage(msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 支付通知
    public static void payComplete(final String orderNum, final int ok, final String payNum) {

        new Thread() {

            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%spay_complete.ashx?key=YOUR_API_KEY&orderbh=%s&issuccess=%d&alipayno=%s", "http://api.drivingschool.example/csapi/", orderNum, ok, payNum);
                WebHelper.sendRequest(strUrl);
            }
        }.start();
    }

    // 获取我的订单列表
    public static class MyOrder {
        public String status;
        public String head;
        public String school;
        public String addr;
        public String phone;
        public float fee;
        public String orderNum;
    }
    public static void getMyOrder(final Handler notify, final int userid) {

        new Thread() {

            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%smyorder.ashx?key=YOUR_API_KEY&userid=%d", "http://api.drivingschool.example/csapi/", userid);
                Object object = WebHelper.sendRequest(strUrl);

                if(object instanceof JSONArray){
                    JSONArray ja = (JSONArray) object;
                    if (ja != null) {
                        try {
                            ArrayList<MyOrder> lst = new ArrayList<Business.MyOrder>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                MyOrder mo = new MyOrder();
                                mo.status = jo.getString("paystatus");
                                mo.head = jo.getString("jxphoto");
                                mo.school = jo.getString("jxname");
                                mo.addr = jo.getString("jxaddr");
                                mo.phone = jo.getString("jxphone");
                                mo.fee = Float.valueOf(jo.getString("bmf"));
                                mo.orderNum = jo.getString("orderbh");
                                lst.add(mo);
                            }

                            if (notify != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = lst;
                                notify.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else if(object instanceof JSONObject){
                    JSONObject object1 = (JSONObject) object;
                    if (notify != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        try {
                            msg.obj = object1.getString("info");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notify.sendMessage(msg);
                    }
                }
            }

        }.start();

    }


    /**
     * 获取分期订单
     */
    @SuppressLint("DefaultLocale")
    public static void getMyFQOrder(final Handler notify, final int userid,final int pagesize,final int pageindex,final String searchkey,final String paystatus){

        new Thread(){
            @Override
            public void run() {
                Looper.prepare();

                String strUrl = String.format("%smyorderfq.ashx?key=YOUR_API_KEY&userid=%d&pagesize=%d&pageindex=%d&searchkey=%s&paystatus=%s", "http://api.drivingschool.example/csapi/", userid,pagesize,pageindex,searchkey,paystatus);
                Object object = WebHelper.sendRequest(strUrl);

                if(object instanceof JSONArray){
                    JSONArray ja = (JSONArray) object;
                    if (ja != null) {
                        try {

                            ArrayList<JSONObject> data = new ArrayList<JSONObject>();

                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                data.add(jo);
                            }

                            if (notify != null) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = data;
                                notify.sendMessage(msg);
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else if (object instanceof JSONObject){
                    JSONObject object1 = (JSONObject) object;
                    try {
                        if (object1 != null) {

                            if (notify != null) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = object1.getString("info");
                                notify.sendMessage(msg);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }.start();

    }

    // 获取我的订单详情
    public static class MyOrderDetail {
        public String orderNum;
        public String phone;
        public String date;
        public float pay;
        public String school;
        public String name;
        public String type;
        public float price;
        public String status;
    }
    public static void getMyOrderDetail(final Handler notify, final String orderNum) {

        new Thread() {

            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%sorderinfo.ashx?key=YOUR_API_KEY&orderbh=%s", "http://api.drivingschool.example/csapi/", orderNum);

                JSONObject jo = null;

                Object o = WebHelper.sendRequest(strUrl);
                if (o instanceof JSONObject) {
                    jo = (JSONObject) o;
                }

                if (jo != null) {
                    try {
                        MyOrderDetail mod = new MyOrderDetail();
                        mod.orderNum = jo.getString("orderbh");
                        mod.phone = jo.getString("phone");
                        mod.date = jo.getString("paydate");
                        mod.pay = (float) jo.getDouble("bmf");
                        mod.school = jo.getString("jxname");
                        mod.name = jo.getString("username");
                        mod.type = jo.getString("baokao");
                        mod.price = (float) jo.getDouble("jxpirce");
                        mod.status = jo.getString("paystatus");

                        if (notify != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = mod;
                            notify.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }.start();

    }

    public static void getMyOrderDetail(final Handler notify, final String orderNum,final int type) {

        new Thread() {

            @Override
            public void run() {

                Looper.prepare();
                String strUrl = String.format("%sorderinfo.ashx?key=YOUR_API_KEY&orderbh=%s", "http://api.drivingschool.example/csapi/", orderNum);
                JSONObject jo = null;
                Object o = WebHelper.sendRequest(strUrl);
                if (o instanceof JSONObject) {
                    jo = (JSONObject) o;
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
                }catch (Exception e){
                    e.printStackTrace();
                    if (notify != null) {
                        Message msg = new Message();
                        msg.what = -1;
                        notify.sendMessage(msg);
                    }
                }
            }

        }.start();

    }


    // 取消订单
    public static void cancelOrder(final Handler notify, final String orderNum) {

        new Thread() {
            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%scancel_order.ashx?key=YOUR_API_KEY&orderbh=%s", "http://api.drivingschool.example/csapi/", orderNum);
                JSONObject jo = null;

                Object o = WebHelper.sendRequest(strUrl);
                if (o instanceof JSONObject) {
                    jo = (JSONObject) o;
                }

                try {

                    if (jo != null && notify != null) {

                        String status = jo.getString("status");
                        Message msg = new Message();
                        if (status.equals("y")) {
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                            msg.obj = jo.getString("info");
                        }
                        notify.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 申请退款
    public static void payBack(final Handler notify, final String orderNum) {

        new Thread() {
            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%ssqtk.ashx?key=YOUR_API_KEY&orderbh=%s", "http://api.drivingschool.example/csapi/", orderNum);
                JSONObject jo = null;

                Object o = WebHelper.sendRequest(strUrl);
                if (o instanceof JSONObject) {
                    jo = (JSONObject) o;
                }

                try {

                    if (jo != null && notify != null) {

                        String status = jo.getString("status");
                        Message msg = new Message();
                        if (status.equals("y")) {
                            msg.what = 1;
                        } else {
                            msg.what = 2;
                            msg.obj = jo.getString("info");
                        }
                        notify.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    // 申请退款
    public static void payBackPL(final Handler notify,final String orderNum){

        new Thread(){
            @Override
            public void run() {
                Looper.prepare();

                String strUrl = String.format("%ssqtkpl.ashx?key=YOUR_API_KEY&orderbh=%s", "http://api.drivingschool.example/csapi/", orderNum);
                JSONObject jo = null;

                Object o = WebHelper.sendRequest(strUrl);
                if (o instanceof JSONObject) {
                    jo = (JSONObject) o;
                }

                if (jo != null && notify != null) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = jo;
                    notify.sendMessage(msg);
                }

            }
        }.start();



    }

}
