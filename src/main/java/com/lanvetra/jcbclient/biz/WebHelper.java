/*
 * Sends blocking HTTP requests with the Apache HttpClient and parses a 200 response body through
 * JSONTokener.nextValue. The result may be a JSONObject, JSONArray, string, number, boolean or
 * JSONObject.NULL. Any other status and any exception, including text that will not parse, give
 * null, so a caller cannot tell a network failure from a server error. Each call builds its own
 * DefaultHttpClient. The two POST methods wait up to 20 s for connect and for reads, and the GET
 * only 5 s.
 */
package com.lanvetra.jcbclient.biz;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONTokener;

public class WebHelper {
	public static Object sendRequest(String strUrl) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpParams param = client.getParams();
			HttpConnectionParams.setConnectionTimeout(param, 20000); //way to set connection timeout
			HttpConnectionParams.setSoTimeout(param, 20000); //way to set socket timeout
			HttpPost httppost = new HttpPost(strUrl);

			HttpResponse response = client.execute(httppost);
			// Only exactly 200 counts as success; a 201 or a redirect status is logged and returns
			// null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				
				JSONTokener jsonParser = new JSONTokener(strResult);
				return jsonParser.nextValue();
			} else {
				Log.d("DBG", "HttpPost not OK: " + response.getStatusLine().getStatusCode());
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DBG", "sendRequest exception: " + e.getMessage());
		}

		return null;
	}
	
	public static Object sendRequestGet(String strUrl) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpParams param = client.getParams();
			HttpConnectionParams.setConnectionTimeout(param, 5000); //way to set connection timeout
			HttpConnectionParams.setSoTimeout(param, 5000); //way to set socket timeout
			HttpGet httpGet = new HttpGet(strUrl);
			
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());

				JSONTokener jsonParser = new JSONTokener(strResult);
				return jsonParser.nextValue();
			} else {
				Log.d("DBG", "HttpPost not OK: " + response.getStatusLine().getStatusCode());
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DBG", "sendRequest exception: " + e.getMessage());
		}
		
		return null;
	}

	public static Object sendRequest(String strUrl, HashMap<String, String> data) {
		try {
			// Uses the same 20000 ms (20 s) limits as the POST variant without form data.
			HttpClient client = new DefaultHttpClient();
			HttpParams param = client.getParams();
			HttpConnectionParams.setConnectionTimeout(param, 20000); //way to set connection timeout
			HttpConnectionParams.setSoTimeout(param, 20000); //way to set socket timeout
			HttpPost httppost = new HttpPost(strUrl);
			httppost.addHeader("charset", "UTF-8");
			httppost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

			ArrayList<NameValuePair> nameValuepairs = new ArrayList<NameValuePair>();
			// Pairs follow HashMap iteration order, not insertion order. A null data map throws
			// here, and the catch makes the method return null.
			for(String key : data.keySet()){
				nameValuepairs.add(new BasicNameValuePair(key, data.get(key)));
			}
			// Form values are percent-encoded as UTF-8, matching the charset given in the
			// Content-Type header above.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuepairs, "UTF-8"));

			HttpResponse response = client.execute(httppost);

			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());

				// keep only the outermost JSON object of the response
				int begin = strResult.indexOf("{");
				int end = strResult.lastIndexOf("}");
				// For example, a body of "cb({\"a\":1});" gives begin 3 and end 9, leaving
				// {"a":1}. A body with no "{" gives begin -1, so substring throws and the method
				// returns null.
				strResult = strResult.substring(begin, end+1);

				JSONTokener jsonParser = new JSONTokener(strResult);
				return jsonParser.nextValue();
			}
			else {
				Log.d("DBG", "HttpPost not OK: " + response.getStatusLine().getStatusCode());
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DBG", String.valueOf(e.getMessage()));
		}
		
		return null;
	}
}
