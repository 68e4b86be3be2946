package com.lanvetra.jcbclient.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvetra.jcbclient.uiutils.JSONTool;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static methods that run network requests on background threads, parse the JSON replies,
// and send the results to a Handler.
public class Business {
	public static String ResAddrBase = "http://www.driving-school.example/";
	//题目章节
    public static void getChapter(final Handler notify, final int sbj) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = "";
                switch(sbj){
                case 1:
                    strUrl = String.format("%sget_km1_chapter.ashx?key=YOUR_API_KEY", 
                			"http://www.driving-school.example/csapi/");
                	break;
                case 4:
                    strUrl = String.format("%sget_km4_chapter.ashx?key=YOUR_API_KEY", 
                			"http://www.driving-school.example/csapi/");
                	break;
                }
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                if(ret instanceof JSONArray){
                	ja = (JSONArray)ret;
                }
                if (ja != null) {
                    try {
                        for(int i=0;i<ja.length();i++){
                        	JSONObject jo = ja.getJSONObject(i);
                        	BusinessData.Chapter cpt = new BusinessData.Chapter();
                        	cpt.setID(jo.getInt("id"));
                        	cpt.setTitle(jo.getString("title"));
                        	cpt.setCount(jo.getInt("tmcount"));
                        	if(sbj==1)
                        		BusinessData.addSbj1Chapter(cpt);
                        	else BusinessData.addSbj4Chapter(cpt);
                        }
                        if (notify != null) {
                        	Message msg = new Message();
                        	if(sbj==1)
                        		msg.what = 11;
                        	else msg.what = 13;
                            notify.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }    
    
    //题目专项
    public static void getSpecial(final Handler notify, final int sbj) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = "";
                switch(sbj){
                case 1:
                    strUrl = String.format("%sget_km1_labels.ashx?key=YOUR_API_KEY", 
                			"http://www.driving-school.example/csapi/");
                	break;
                case 4:
                    strUrl = String.format("%sget_km4_labels.ashx?key=YOUR_API_KEY", 
                			"http://www.driving-school.example/csapi/");
                	break;
                }
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                if(ret instanceof JSONArray){
                	ja = (JSONArray)ret;
                }
                if (ja != null) {
                    try {
                        for(int i=0;i<ja.length();i++){
                        	JSONObject jo = ja.getJSONObject(i);
                        	BusinessData.Chapter cpt = new BusinessData.Chapter();
                        	cpt.setID(jo.getInt("id"));
                        	cpt.setTitle(jo.getString("title"));
                        	cpt.setCount(jo.getInt("tmcount"));
                        	if(sbj==1)
                        		BusinessData.addSbj1Special(cpt);
                        	else BusinessData.addSbj4Special(cpt);
                        }
                        if (notify != null) {
                        	Message msg = new Message();
                        	if(sbj==1)
                        		msg.what = 12;
                        	else msg.what = 14;
                            notify.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    //根据章节获取题目
    public static void getExerciseByChapter(final Handler notify, final int sbj, final int cpt, final int index) {
        new Thread() {
            public void run() {
                Looper.prepare();
                int lvl = 200;
            	try{
            		switch(sbj){
                    case 1:
                        lvl = 200;
                    	break;
                    case 4:
                    	lvl = 203;
                    	break;
                    }
                    String strUrl = String.format("%sget_tm.ashx?key=YOUR_API_KEY&level=%d&pageindex=%d&chapter=%d", 
                			"http://www.driving-school.example/csapi/", lvl, index, cpt);
                    
                    Object ret = WebHelper.sendRequest(strUrl);
                    JSONObject jo = null;
                    if(ret instanceof JSONObject){
                    	jo = (JSONObject)ret;
                    }
                    if (jo == null)
                    	return;
                    
                    if(jo.getString("status").equals("y")){
                    	BusinessData.Exercise ec = new BusinessData.Exercise();
                        String title = jo.getString("title");
                        title = title.replaceAll("\\\\r", "");
                        title = title.replaceAll("\\\\n", "");
                    	ec.setTitle(title);
                    	JSONArray ja = jo.getJSONArray("item");
                    	String[] sa = new String[ja.length()];
                    	for(int i=0;i<sa.length;i++){
                    		sa[i] = ja.getString(i);
                    	}
                    	ec.setItems(sa);
                    	ec.setAnswer(jo.getString("right"));
                    	ec.setExplain(jo.getString("explain"));
                    	ec.setStar(jo.getInt("star"));
                    	
                    	if (notify != null) {
                    		Message msg = new Message();
                    		msg.what = sbj;
                    		msg.obj = ec;
                    		notify.sendMessage(msg);
                        }
                    }else{
                    	if (notify != null) {
	                    	Message msg = new Message();
	                    	msg.what = sbj;
	                    	msg.obj = null;
	                        notify.sendMessage(msg);
	                    }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (notify != null) {
                    	Message msg = new Message();
                    	msg.what = sbj;
                    	msg.obj = null;
                        notify.sendMessage(msg);
                    }
                }
            }
        }.start();
    }
    
    //考试要点
    public static void getPointList(final Handler notify, final int sbj) {
        new Thread() {
            public void run() {
                Looper.prepare();
                if(sbj==1)
                	BusinessData.sbj1PointList.clear();
                else BusinessData.sbj4PointList.clear();
                
                String strUrl = "";
                strUrl = String.format("%sget_km%d_ksyd.ashx?key=YOUR_API_KEY", 
                			"http://www.driving-school.example/csapi/", sbj);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                if(ret instanceof JSONArray)
                	ja = (JSONArray)ret;
                if (ja != null) {                	
                    try {
                        for(int i=0;i<ja.length();i++){
                        	JSONObject jo = ja.getJSONObject(i);
                        	BusinessData.Point pt = new BusinessData.Point();
                        	pt.Id = jo.getInt("id");
                        	pt.Title = jo.getString("title");
                        	pt.Desc = jo.getString("desc");
                        	if(sbj==1)
                        		BusinessData.sbj1PointList.add(pt);
                        	else BusinessData.sbj4PointList.add(pt);
                        }
                        if (notify != null) {
                        	Message msg = new Message();
                        	msg.what = sbj;
                            notify.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    //资讯
    public static void getJCBNews(final Handler notify, final int id) {
    	new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%sget_news.ashx?key=YOUR_API_KEY&id=%d", 
            			"http://www.driving-school.example/csapi/", id);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONObject jo = null;
                if(ret instanceof JSONObject)
                	jo = (JSONObject)ret;
                try{
                	if(jo!=null && jo.getString("status").equals("y")){
                    	
                    	String content = jo.getString("body");
                        if (notify != null) {
                        	String[] arr = new String[2];
                        	arr[0] = jo.getString("title");                        	
                        	content = content.replaceAll("\\\\r", "");
                        	content = content.replaceAll("\\\\n", "");
                        	arr[1] = content;
                        	
                        	Message msg = new Message();
                        	msg.what = 5;
                        	msg.obj = arr;
                            notify.sendMessage(msg);
                        }
                	}
                }catch (JSONException e) {
                    e.printStackTrace();
                }
    		}
    	}.start();
    }
    
    //学车指南
    public static void getGuideList(final Handler notify) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%sget_zhinan.ashx?key=YOUR_API_KEY", 
                			"http://www.driving-school.example/csapi/");
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                if(ret instanceof JSONArray)
                	ja = (JSONArray)ret;
                if (ja != null) {
                    try {
                        for(int i=0;i<ja.length();i++){
                        	JSONObject jo = ja.getJSONObject(i);
                        	BusinessData.Point pt = new BusinessData.Point();
                        	pt.Id = jo.getInt("id");
                        	pt.Title = jo.getString("title");
                        	pt.Desc = jo.getString("desc");                
                        	BusinessData.GuideList.add(pt);
                        }
                        if (notify != null) {
                        	Message msg = new Message();
                        	msg.what = 1;
                            notify.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    //驾校信息
    //type:0-默认，1-好评，2-人气,3-价格
    //order:0-默认，1-降序，2-升序
    public static void getSchoolList(final Handler notify, final int page,
    		final int type, final int order, 
    		final String province, final String city, final String area) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String st = "renqi";
                switch(type){
                case 1:
                	st = "koupei";
                	break;
                case 2:
                	st = "renqi";
                	break;
                case 3:
                	st = "price";
                	break;
                }
                String so = "desc";
                if(order==2)
                	so = "asc";
                
                String strUrl = String.format("%sget_jiaxiao.ashx?key=YOUR_API_KEY&pageindex=%d&order=%s&ordertype=%s" 
                		+ "&province=%s&city=%s&area=%s", 
            			"http://www.driving-school.example/csapi/", page, st, so, province, city, area);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                if(ret instanceof JSONArray){
                	ja = (JSONArray)ret;
                	if (ja != null) {
	                    try {
	                        ArrayList<HashMap<String, Object>> lst = 
	                        	new ArrayList<HashMap<String, Object>>();
	                        
	                        for(int i=0;i<ja.length();i++){
	                        	JSONObject jo = ja.getJSONObject(i);
	                        	
	                        	HashMap<String, Object> map = new HashMap<String, Object>();
	                        	map.put("id", jo.getInt("id"));
	                        	map.put("logo", jo.getString("logo"));
	                        	map.put("name", jo.getString("name"));
	                        	map.put("visit", jo.getInt("visitnum"));
	                        	map.put("score", jo.getString("score"));
	                        	map.put("price", jo.getString("price"));
	                        	map.put("addr", jo.getString("addr"));
	                        	map.put("lat", jo.getDouble("lat"));
	                        	map.put("lng", jo.getDouble("lng"));
	                        	map.put("v", jo.getInt("isv"));
	                        	map.put("tag", jo.getInt("isyue"));
	                        	map.put("ishezuo", jo.getString("ishezuo"));
	                        	
	                        	lst.add(map);
	                        }
	                        
	                        if (notify != null) {
	                        	Message msg = new Message();
	                        	msg.what = page;
	                        	msg.obj = lst;
	                            notify.sendMessage(msg);
	                        }
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
                	}
                }else if(ret instanceof JSONObject){
                	JSONObject jo = (JSONObject)ret;
                	try{
                		if(notify != null){
                    		Message msg = new Message();
                    		msg.what = -1;
                    		if(jo.has("info")){
                    			msg.obj = jo.getString("info");
                    		}
                    		notify.sendMessage(msg);
                    	}
                	}catch(Exception ex){}
                }
            }
        }.start();
    }
    
    //驾校详情
    public static void getSchoolDetail(final Handler notify, final int id) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%sget_school.ashx?key=YOUR_API_KEY&id=%d", 
            			"http://www.driving-school.example/csapi/", id);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONObject jo = null;
                if(ret instanceof JSONObject)
                	jo = (JSONObject)ret;
                try{
                	if(jo!=null){
                    	HashMap<String, Object> map = new HashMap<String, Object>();
                    	map.put("id", jo.getInt("id"));
                    	map.put("logo", jo.getString("logo"));
                    	map.put("name", jo.getString("name"));
                    	map.put("visit", jo.getInt("visitnum"));
                    	map.put("score", jo.getDouble("score"));
                    	map.put("price", jo.getDouble("price"));
                    	map.put("addr", jo.getString("addr"));
                    	map.put("phone", jo.getString("phone"));
                    	
                    	String intro = jo.getString("intro");
                    	intro = intro.replaceAll("\\\\r", "");
                    	intro = intro.replaceAll("\\\\n", "");
                    	map.put("intro", intro);
                    	
                    	map.put("lat", jo.getDouble("lat"));
                    	map.put("lng", jo.getDouble("lng"));
                    	map.put("v", jo.getInt("isv"));
                    	map.put("tag", jo.getInt("isyue"));
                        
                        JSONArray tlist = jo.getJSONArray("tuji");
                    	String[] pics = null;
                    	if(tlist.length()>0){
                    		pics = new String[tlist.length()];
                    		for(int k=0;k<tlist.length();k++){
                    			pics[k] = ResAddrBase + (String)tlist.get(k);
                    		}
                    	}
                    	map.put("images", pics);
                    	
                    	JSONArray joList = jo.getJSONArray("list");
                    	if(joList.length()>0){
                    		ArrayList<HashMap<String, String>> lst = 
                    			new ArrayList<HashMap<String, String>>();
                            for(int i=0;i<joList.length();i++){
                            	JSONObject job = joList.getJSONObject(i);
                            	
                            	HashMap<String, String> hm = new HashMap<String, String>();
                            	hm.put("photo", JSONTool.getString(job, "photo"));
                            	hm.put("username", JSONTool.getString(job,"username"));
                            	hm.put("score", JSONTool.getString(job,"score"));
                            	hm.put("sevicescore", JSONTool.getString(job,"sevicescore"));
                            	hm.put("content", JSONTool.getString(job,"content"));
                            	hm.put("date", JSONTool.getString(job,"date"));
                            	
                                lst.add(hm);
                            }
                            map.put("list", lst);
                    	}
                    	
                        if (notify != null) {
                        	Message msg = new Message();
                        	msg.what = 1;
                        	msg.obj = map;
                            notify.sendMessage(msg);
                        }
		            }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    //教练列表
    //type:0-默认，1-好评，2-人气,3-价格
    //order:0-默认，1-降序，2-升序
    public static void getCoachList(final Handler notify, final int page, 
    		final int type, final int order, 
    		final String province, final String city, final String area) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String st = "renqi";
                switch(type){
                case 1:
                	st = "koupei";
                	break;
                case 2:
                	st = "renqi";
                	break;
                case 3:
                	st = "price";
                	break;
                }
                String so = "desc";
                if(order==2)
                	so = "asc";
                
                String strUrl = String.format("%sget_jiaolian.ashx?key=YOUR_API_KEY&pageindex=%d&order=%s&ordertype=%s" 
                		+ "&province=%s&city=%s&area=%s", 
            			"http://www.driving-school.example/csapi/", page, st, so, province, city, area);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
              
                try{
                	if(ret instanceof JSONArray){
                		ja = (JSONArray)ret;
                		if (ja != null) {
    	                    ArrayList<HashMap<String, Object>> lst = 
    	                    	new ArrayList<HashMap<String, Object>>();
    	                        
    	                    for(int i=0;i<ja.length();i++){
    	                        JSONObject jo = ja.getJSONObject(i);
    	                        	
    	                        HashMap<String, Object> map = new HashMap<String, Object>();
    	                        map.put("id", jo.getInt("id"));
    	                        map.put("logo", jo.getString("logo"));
    	                        map.put("name", jo.getString("name"));
    	                        map.put("visit", jo.getInt("visitnum"));
    	                        map.put("score", jo.getString("score"));
    	                        	
    	                        String jialing = jo.getString("jialing");
    	                        jialing = jialing.replaceAll("\\\\r", "");
    	                        jialing = jialing.replaceAll("\\\\n", "");
    	                        map.put("jialing", jialing);
    	                        	
    	                        map.put("price", jo.getString("price"));
    	                        map.put("school", jo.getString("schoolname"));
    	                        map.put("ishezuo", jo.getString("ishezuo"));
    	                            	
    	                        lst.add(map);
    	                    }
    	                    	
    	                    if (notify != null) {
    	                    	Message msg = new Message();
    	                    	msg.what = page;
    	                    	msg.obj = lst;
    	                        notify.sendMessage(msg);
    	                    }
                  	  }
                	}else if(ret instanceof JSONObject){
                		JSONObject jo = (JSONObject)ret;
	                   	if(notify != null){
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
    
    //教练列表
    //type:0-默认，1-好评，2-人气,3-价格
    //order:0-默认，1-降序，2-升序
    public static void getCoachListBySchool(final Handler notify, final int schoolid, 
    		final int page, final int type, final int order, final String searchkey) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String st = "renqi";
                switch(type){
                case 1:
                	st = "koupei";
                	break;
                case 2:
                	st = "renqi";
                	break;
                case 3:
                	st = "price";
                	break;
                }
                String so = "desc";
                if(order==2)
                	so = "asc";
                
                String strUrl = String.format("%sget_jiaolian.ashx?key=YOUR_API_KEY&pageindex=%d&order=%s&ordertype=%s" 
                		+ "&schoolid=%d&jlid=%d&searchkey=%s", 
            			"http://www.driving-school.example/csapi/", page, st, so, schoolid,
            			BusinessData.getMyCoachId(), searchkey);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                if(ret instanceof JSONArray)
                	ja = (JSONArray)ret;
                if (ja != null) {
                    try {
                        ArrayList<HashMap<String, Object>> lst = 
                        	new ArrayList<HashMap<String, Object>>();
                        
                        for(int i=0;i<ja.length();i++){
                        	JSONObject jo = ja.getJSONObject(i);
                        	
                        	HashMap<String, Object> map = new HashMap<String, Object>();
                        	map.put("id", jo.getInt("id"));
                        	map.put("logo", jo.getString("logo"));
                        	map.put("name", jo.getString("name"));
                        	map.put("visit", jo.getInt("visitnum"));
                        	map.put("score", jo.getDouble("score"));
                        	
                        	String jialing = jo.getString("jialing");
                        	jialing = jialing.replaceAll("\\\\r", "");
                        	jialing = jialing.replaceAll("\\\\n", "");
                        	map.put("jialing", jialing);
                        	
                        	map.put("price", jo.getDouble("price"));
                        	map.put("school", jo.getString("schoolname"));
                        	
                        	lst.add(map);
                        }
                        
                        if (notify != null) {
                        	Message msg = new Message();
                        	msg.what = page;
                        	msg.obj = lst;
                            notify.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
    
    //教练详情
    public static void getCoachDetail(final Handler notify, final int id) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%sget_onejl.ashx?key=YOUR_API_KEY&id=%d&userid=%d", 
            			"http://www.driving-school.example/csapi/", id, BusinessData.getUserId());
                Object ret = WebHelper.sendRequest(strUrl);
                JSONObject jo = null;
                if(ret instanceof JSONObject)
                	jo = (JSONObject)ret;
                try{
                	if(jo!=null){
                    	HashMap<String, Object> map = new HashMap<String, Object>();
                    	map.put("id", jo.getInt("id"));
                    	map.put("isattention", jo.getInt("isattention"));
                    	map.put("logo", jo.getString("logo"));
                    	map.put("name", jo.getString("name"));
                    	map.put("visit", jo.getInt("visitnum"));
                    	map.put("score", jo.getDouble("score"));
                    	map.put("jialing", jo.getString("jialing"));
                    	map.put("phone", jo.getString("phone"));
                    	map.put("price", jo.getDouble("price"));
                    	map.put("schoolid", jo.getInt("schoolid"));
                    	map.put("school", jo.getString("schoolname"));
                    	
                    	String intro = jo.getString("intro");
                    	intro = intro.replaceAll("\\\\r", "");
                    	intro = intro.replaceAll("\\\\n", "");
                    	map.put("intro", intro);
                    	
                    	JSONArray joList = jo.getJSONArray("list");
                    	if(joList.length()>0){
                    		ArrayList<HashMap<String, String>> lst = 
                    			new ArrayList<HashMap<String, String>>();
                            for(int i=0;i<joList.length();i++){
                            	JSONObject job = joList.getJSONObject(i);
                            	
                            	HashMap<String, String> hm = new HashMap<String, String>();
                            	hm.put("photo", JSONTool.getString(job, "photo"));
                            	hm.put("username", JSONTool.getString(job,"username"));
                            	hm.put("score", JSONTool.getString(job,"score"));
                            	hm.put("sevicescore", JSONTool.getString(job,"sevicescore"));
                            	hm.put("content", JSONTool.getString(job,"content"));
                            	hm.put("date", JSONTool.getString(job,"date"));
                            	
                                lst.add(hm);
                            }
                            map.put("list", lst);
                    	}
                    	
		    			if (notify != null) {
		                	Message msg = new Message();
		                	msg.what = 1;
		                	msg.obj = map;
		                    notify.sendMessage(msg);
		                }
                	}
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    //发送反馈
    public static void sendFeedback(final Handler notify, final String mail, final String content) {
    	new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = String.format("%saddyijian.ashx?key=YOUR_API_KEY&email=%s&body=%s", 
            			"http://www.driving-school.example/csapi/", mail, content);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONObject jo = null;
                if(ret instanceof JSONObject)
                	jo = (JSONObject)ret;
                try{
                	if(jo != null){
	                	String status = jo.getString("status");
		                if (notify != null) {
		                	Message msg = new Message();
		                	if(status.equals("y")){
		                		msg.what = 1;
		                	}else{
		                		msg.what = 2;
		                	}
		                    notify.sendMessage(msg);
		                }
                	}
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
