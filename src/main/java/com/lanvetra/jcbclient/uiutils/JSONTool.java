/*
 * Null-tolerant helpers over org.json: each getter checks for a null container and a present key,
 * then catches the parser's exceptions and falls back to null, 0 or false. Callers therefore test
 * the returned value instead of handling JSONException. The index helpers build on each other:
 * getStringFromJSONArray fetches an element object first, then reads one key from it.
 */
package com.lanvetra.jcbclient.uiutils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTool {
	//删除位置下的数据
	public static void JSONArray_remove(JSONArray ja, int position){
		// Negative positions are ignored, and positions at or past the end are ignored by the size
		// check below.
		if(position<0){
			return;
		}
		List<Object> values=null;
		try {
			// Deletes in place by reaching the array's private backing list "values" through
			// reflection, so the caller's JSONArray itself shrinks and later elements shift down
			// by one.
			Field field = JSONArray.class.getDeclaredField("values");
			field.setAccessible(true);
			values = (List<Object>) field.get(ja);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(position<values.size()){
			values.remove(position);
		}

	}

	//字符串格式化成JSONArray
	public static JSONArray StringToJSONArray(String string){
		if(string!=null){
			try {
				// Malformed text, or text that is not an array, prints a stack trace and yields
				// null, the same result as a null input.
				return new JSONArray(string);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	//字符串格式化成JSONObject
	public static JSONObject StringToJSONObject(String string){
		if(string!=null){
			try {
				return new JSONObject(string);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	//jsonobject下的jsonarrayLIST
	public static JSONArray JSONObjectGetJSONArray(JSONObject jo,String name){
		// A missing key and a value that is not an array both give null.
		if(jo!=null&&jo.has(name)){
			try {
				return jo.getJSONArray(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取JSONArray中指定下标的对象 
	 */
	public static JSONObject getJsonObject(JSONArray jsonArray,int index){
		JSONObject jsonObject = null;
		// Returns null when the array is null, when index exceeds the length, or when
		// getJSONObject throws because the slot is out of range or not an object.
		if(null!=jsonArray&&jsonArray.length()>=index){
			try {
				jsonObject = jsonArray.getJSONObject(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	public static String getStringFromJSONArray(JSONArray jsonArray,int index,String key){
		JSONObject jo;
		try {
			jo = getJsonObject(jsonArray,index);
			// A null object from the lookup reaches getString, which returns null for it, so a bad
			// index also ends in null.
			return  getString(jo,key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取jsonobject中指定名称的JSONObject对象
	 */
	public static JSONObject getJsonObject(JSONObject jsonObject,String key){
		JSONObject object=null;
		if(jsonObject!=null&&jsonObject.has(key)){
			try {
				object = jsonObject.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	/**
	 * 获取json对象的值
	 */
	public static Object getObject(JSONObject jsonObject,String key){
		try {
			if(null!=jsonObject&&jsonObject.has(key)){
				// Every exception is swallowed, so a missing key and a failed read look the same
				// to the caller.
				return jsonObject.get(key);
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 获取json对象的值
	 */
	public static String getString(JSONObject jsonObject,String key){
		try {
			if(null!=jsonObject&&jsonObject.has(key)){
				return jsonObject.getString(key);
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 获取json对象的值
	 */
	public static int getInt(JSONObject jsonObject,String key){
		try {
			if(null!=jsonObject&&jsonObject.has(key)){
				// A null object, a missing key and an unconvertible value all return 0, which
				// cannot be told apart from a stored zero.
				return jsonObject.getInt(key);
			}
		} catch (Exception e) {
		}
		return 0;
	}
    /**
     * 获取json对象的值
     */
    public static boolean getBoolean(JSONObject jsonObject,String key){
        try {
            if(null!=jsonObject&&jsonObject.has(key)){
                // A null object, a missing key and an unconvertible value all return false.
                return jsonObject.getBoolean(key);
            }
        } catch (Exception e) {
        }
        return false;
    }
	/**
	 * 存放json对象的值
	 */
	public static void putBoolean(JSONObject jsonObject,String key,Boolean b){
		try {
			// A null object or a rejected put is swallowed without any sign to the caller.
			jsonObject.put(key, b);
		} catch (Exception e) {
		}
	}
}
