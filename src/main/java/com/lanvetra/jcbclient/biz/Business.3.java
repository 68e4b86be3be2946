package com.lanvetra.jcbclient.biz;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Business {
	
	private static Context mContext = null;
	
	/**
	 * COUNT always yields one row, so column 0 holds the total. count stays 0 only if the cursor
	 * is null or empty.
	 */
	public static int getDoneExerciseCount(int sbj) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and done = 1";
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		
		return count;
	}
	
	public static int getUndoneExerciseCount(int sbj) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and done = 0";
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		
		return count;
	}
	
	public static int getRightExerciseCount(int sbj) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and done = 1 and wrong = 0";
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		
		return count;
	}
	
	/**
	 * Returns true only when exactly one row changed. Clearing a whole subject that has several
	 * questions still clears them all but returns false. resetFav and resetHide behave the same
	 * way.
	 */
	public static boolean resetWrong(int sbj) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		cv.put("wrong", 0);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj, null);
		return res == 1 ? true : false;
	}
	
	public static boolean resetFav(int sbj) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		cv.put("fav", 0);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj, null);
		return res == 1 ? true : false;
	}
	
	public static boolean resetHide(int sbj) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		cv.put("hide", 0);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj, null);
		return res == 1 ? true : false;
	}
	
	/**
	 * Marks the question as done and sets wrong to 1 only when the answer was not right. The
	 * result is true only if exactly one row matched the subject and id.
	 */
	public static boolean updateExerciseResult(int sbj, int id, boolean right) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		int v = right ? 0 : 1;
		cv.put("done", 1);
		cv.put("wrong", v);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
		return res == 1 ? true : false;
	}
	
	/**
	 * Sets fav to 1 or 0 for one question; hideExercise does the same for hide.
	 */
	public static boolean collectExercise(int sbj, int id, boolean b) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		int v = b ? 1 : 0;
		cv.put("fav", v);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
		return res == 1 ? true : false;
	}
	
	public static boolean hideExercise(int sbj, int id, boolean b) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		int v = b ? 1 : 0;
		cv.put("hide", v);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
		return res == 1 ? true : false;
	}
	
	public static int getWrongExerciseCount(int sbj, int cpt) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and wrong = 1";
		// A chapter of 0 means "all chapters": the zjid filter is dropped. The other count and
		// load methods use the same rule.
		if (cpt == 0) {
			select = "sbj = " + sbj + " and wrong = 1";
		}
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		
		return count;
	}
	
	/**
	 * Replaces the shared exam list with the wrong questions. The list is cleared first, so an
	 * empty query or a null cursor leaves it empty rather than stale.
	 */
	public static void loadWrongExercise(int sbj, int cpt) {
		BusinessData.ExerciseListForExam.clear();
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and wrong = 1";
		if (cpt == 0) {
			select = "sbj = " + sbj + " and wrong = 1";
		}
		String[] qc = new String[] { "tid", "title", "tmtype", "answer", "explain", "img", "star", "done",
									 "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					BusinessData.Exercise ec = new BusinessData.Exercise();
					ec.setId(cur.getInt(cur.getColumnIndex("tid")));
					ec.setTitle(cur.getString(cur.getColumnIndex("title")));
					ec.setType(cur.getInt(cur.getColumnIndex("tmtype")));
					ec.setAnswer(cur.getString(cur.getColumnIndex("answer")));
					ec.setExplain(cur.getString(cur.getColumnIndex("explain")));
					ec.setImg(cur.getString(cur.getColumnIndex("img")));
					ec.setStar(cur.getInt(cur.getColumnIndex("star")));
					ec.setDone(cur.getInt(cur.getColumnIndex("done")));
					ec.setWrong(cur.getInt(cur.getColumnIndex("wrong")));
					ec.setFav(cur.getInt(cur.getColumnIndex("fav")));
					ec.setHide(cur.getInt(cur.getColumnIndex("hide")));
					ec.setZjid(cur.getInt(cur.getColumnIndex("zjid")));
					ec.setZxid(cur.getInt(cur.getColumnIndex("zxid")));
					int ops = cur.getInt(cur.getColumnIndex("ops"));
					// Even though op5 and op6 are selected, only the first 4 options are read,
					// matching the download cap.
					if (ops > 4) ops = 4;
					String[] sa = new String[ops];
					for (int i = 0; i < ops; i++) {
						String item = "op" + (i + 1);
						sa[i] = cur.getString(cur.getColumnIndex(item));
					}
					ec.setItems(sa);
					BusinessData.ExerciseListForExam.add(ec);
				} while (cur.moveToNext());
			}
			cur.close();
		}
	}
	
	public static int getFavExerciseCount(int sbj, int cpt) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and fav = 1";
		if (cpt == 0) {
			select = "sbj = " + sbj + " and fav = 1";
		}
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		
		return count;
	}
	
	public static void loadFavExercise(int sbj, int cpt) {
		BusinessData.ExerciseListForExam.clear();
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and fav = 1";
		if (cpt == 0) {
			select = "sbj = " + sbj + " and fav = 1";
		}
		String[] qc = new String[] { "tid", "title", "tmtype", "answer", "explain", "img", "star", "done",
									 "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					BusinessData.Exercise ec = new BusinessData.Exercise();
					ec.setId(cur.getInt(cur.getColumnIndex("tid")));
					ec.setTitle(cur.getString(cur.getColumnIndex("title")));
					ec.setType(cur.getInt(cur.getColumnIndex("tmtype")));
					ec.setAnswer(cur.getString(cur.getColumnIndex("answer")));
					ec.setExplain(cur.getString(cur.getColumnIndex("explain")));
					ec.setImg(cur.getString(cur.getColumnIndex("img")));
					ec.setStar(cur.getInt(cur.getColumnIndex("star")));
					ec.setDone(cur.getInt(cur.getColumnIndex("done")));
					ec.setWrong(cur.getInt(cur.getColumnIndex("wrong")));
					ec.setFav(cur.getInt(cur.getColumnIndex("fav")));
					ec.setHide(cur.getInt(cur.getColumnIndex("hide")));
					ec.setZjid(cur.getInt(cur.getColumnIndex("zjid")));
					ec.setZxid(cur.getInt(cur.getColumnIndex("zxid")));
					int ops = cur.getInt(cur.getColumnIndex("ops"));
					if (ops > 4) ops = 4;
					String[] sa = new String[ops];
					for (int i = 0; i < ops; i++) {
						String item = "op" + (i + 1);
						sa[i] = cur.getString(cur.getColumnIndex(item));
					}
					ec.setItems(sa);
					BusinessData.ExerciseListForExam.add(ec);
				} while (cur.moveToNext());
			}
			cur.close();
		}
	}
	
	public static int getHideExerciseCount(int sbj, int cpt) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and hide = 1";
		if (cpt == 0) {
			select = "sbj = " + sbj + " and hide = 1";
		}
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		
		return count;
	}
	
	public static void loadHideExercise(int sbj, int cpt) {
		BusinessData.ExerciseListForExam.clear();
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and hide = 1";
		if (cpt == 0) {
			select = "sbj = " + sbj + " and hide = 1";
		}
		String[] qc = new String[] { "tid", "title", "tmtype", "answer", "explain", "img", "star", "done",
									 "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					BusinessData.Exercise ec = new BusinessData.Exercise();
					ec.setId(cur.getInt(cur.getColumnIndex("tid")));
					ec.setTitle(cur.getString(cur.getColumnIndex("title")));
					ec.setType(cur.getInt(cur.getColumnIndex("tmtype")));
					ec.setAnswer(cur.getString(cur.getColumnIndex("answer")));
					ec.setExplain(cur.getString(cur.getColumnIndex("explain")));
					ec.setImg(cur.getString(cur.getColumnIndex("img")));
					ec.setStar(cur.getInt(cur.getColumnIndex("star")));
					ec.setDone(cur.getInt(cur.getColumnIndex("done")));
					ec.setWrong(cur.getInt(cur.getColumnIndex("wrong")));
					ec.setFav(cur.getInt(cur.getColumnIndex("fav")));
					ec.setHide(cur.getInt(cur.getColumnIndex("hide")));
					ec.setZjid(cur.getInt(cur.getColumnIndex("zjid")));
					ec.setZxid(cur.getInt(cur.getColumnIndex("zxid")));
					int ops = cur.getInt(cur.getColumnIndex("ops"));
					if (ops > 4) ops = 4;
					String[] sa = new String[ops];
					for (int i = 0; i < ops; i++) {
						String item = "op" + (i + 1);
						sa[i] = cur.getString(cur.getColumnIndex(item));
					}
					ec.setItems(sa);
					BusinessData.ExerciseListForExam.add(ec);
				} while (cur.moveToNext());
			}
			cur.close();
		}
	}
	
	private static boolean updating = false;
	/**
	 * Downloads both question banks on a background thread, subject 1 first and then subject 4.
	 * The handler gets 2 if a download is already running and 1 after both banks and the exam
	 * refresh finish. A failed count, download or save sends nothing; it only clears the flag so a
	 * later call can retry.
	 */
	public static void downloadExerciseS(final Handler notify) {
		// The flag lets only one download run at a time. Every exit path inside the thread has to
		// reset it, or all later calls will get message 2 for good.
		if (updating) {
			if (notify != null) {
				notify.sendEmptyMessage(2);
			}
			return;
		} else {
			updating = true;
		}
		
		new Thread() {
			@Override
			public void run() {
				int count = getExerciseCountS(1);
				Log.d("DBG", "科目一题数： " + count);
				if (count > 0) {
					BusinessData.setSbj1ExerciseCount(count);
					
				} else {
					updating = false;
					return;
				}
				
				// This resumes after the highest id already stored, so an interrupted download
				// continues instead of starting over. If 120 rows exist and the server reports
				// 500, ids 121..500 are fetched.
				int index = getLastExerciseId(1) + 1;
				// Server page indexes are used as local ids, so this loop assumes they run
				// 1..count with no gaps.
				for (int i = index; i <= count; i++) {
					BusinessData.Exercise ec = getExerciseS(1, i);
					if (ec == null) {
						Log.d("DBG", "下载科目一题库出错，ID = " + i);
						updating = false;
						return;
					}
					if (!saveExercise(1, ec)) {
						Log.d("DBG", "保存科目一题库出错，ID = " + i);
						updating = false;
						return;
					}
				}
				Log.d("DBG", "科目一题库下载完毕！");
				
				// Subject 4 starts only after all of subject 1 has been saved. Any failure in
				// subject 1 returns before this point.
				count = getExerciseCountS(4);
				Log.d("DBG", "科目四题数： " + count);
				if (count > 0) {
					BusinessData.setSbj4ExerciseCount(count);
				} else {
					updating = false;
					return;
				}
				
				index = getLastExerciseId(4) + 1;
				for (int i = index; i <= count; i++) {
					BusinessData.Exercise ec = getExerciseS(4, i);
					if (ec == null) {
						Log.d("DBG", "下载科目四题库出错，ID = " + i);
						updating = false;
						return;
					}
					if (!saveExercise(4, ec)) {
						Log.d("DBG", "保存科目四题库出错，ID = " + i);
						updating = false;
						return;
					}
				}
				Log.d("DBG", "科目四题库下载完毕！");
				
				// The exam refresh runs before the success message, so the handler sees both banks
				// and the exam data already updated.
				getExamLastest(BusinessData.getExamUpdateTimestamp());
				
				if (notify != null) {
					notify.sendEmptyMessage(1);
				}
				updating = false;
			}
		} .start();
	}
	
	/**
	 * Asks the server how many questions a subject has. It returns 0 on a missing, non-object or
	 * non-"y" response, and on bad JSON, and the caller reads 0 as "stop".
	 */
	public static int getExerciseCountS(int sbj) {
		int count = 0;
		String strUrl = "http://www.drivequiz.example/csapi/get_tm_count.ashx";
		// Server question bank level: 200 for subject 1, 203 for subject 4
		int level = 200;
		// Any subject other than 1 or 4 keeps level 200.
		switch (sbj) {
		case 1:
			level = 200;
			break;
		case 4:
			level = 203;
			break;
		}
		String param = "?key=YOUR_API_KEY&level=" + level;

		Object o = WebHelper.sendRequest(strUrl + param);
		JSONObject jo = null;
		if (o == null || !(o instanceof JSONObject)) {
			jo = null;
		} else {
			jo = (JSONObject)o;
		}
		
		try {
			if (jo != null && jo.getString("status").equals("y")) {
				count = jo.getInt("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	/**
	 * Fetches one question by its page index within a subject's bank. It returns null on a non-"y"
	 * status, a missing field or any other exception, so a null result always means "stop this
	 * download".
	 */
	public static BusinessData.Exercise getExerciseS(int sbj, int id) {
		int level = 200;
		switch (sbj) {
		case 1:
			level = 200;
			break;
		case 4:
			level = 203;
			break;
		}
		String strUrl = "http://www.drivequiz.example/csapi/get_tm.ashx";
		String param = "?key=YOUR_API_KEY&level=" + level + "&pageindex=" + id;
		
		try {
			Object o = WebHelper.sendRequest(strUrl + param);
			JSONObject jo = null;
			if (o == null) {
				return null;
			} else {
				// A response that is not a JSONObject throws ClassCastException here, which the
				// outer catch turns into null.
				jo = (JSONObject)o;
			}
			
			try {
				if (jo.getString("status").equals("y")) {
					BusinessData.Exercise ec = new BusinessData.Exercise();
					// Carriage returns and line feeds are removed so the title is stored and shown
					// as one line.
					String title = jo.getString("title").replaceAll("\\r", "");
					title = title.replaceAll("\\n", "");
					// The stored id comes from the server's "tmid", not from the page index passed
					// in.
					ec.setId(jo.getInt("tmid"));
					ec.setTitle(title);
					ec.setType(jo.getInt("tmtype"));
					
					JSONArray ja = jo.getJSONArray("item");
					String[] sa;
					// At most 4 options are kept, and the local load methods cap the same way. A
					// server item list of 6 entries gives a 4-element array.
					if (ja.length() > 4) {
						sa = new String[4];
					} else {
						sa = new String[ja.length()];
					}
					for (int i = 0; i < sa.length; i++) {
						sa[i] = ja.getString(i);
					}
					ec.setItems(sa);
					
					ec.setAnswer(jo.getString("right"));
					ec.setExplain(jo.getString("explain"));
					ec.setImg(jo.getString("img"));
					ec.setStar(jo.getInt("star"));
					// A freshly downloaded question starts neither wrong nor favourite. "done" is
					// not set here.
					ec.setWrong(0);
					ec.setFav(0);
					ec.setZjid(jo.getInt("zjid"));
					ec.setZxid(jo.getInt("zxid"));
					
					return ec;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.d("DBG", "download exception: sbj = " + sbj + ", index = " + id);
		}
		
		return null;
	}
	
	/**
	 * Like getExerciseS, but the id is the argument itself rather than the server's "tmid".
	 */
	public static BusinessData.Exercise getExerciseByRawId(int id) {
		String strUrl = "http://www.drivequiz.example/csapi/get_tmbyid.ashx";
		String param = "?key=YOUR_API_KEY&id=" + id;
		
		try {
			Object o = WebHelper.sendRequest(strUrl + param);
			JSONObject jo = null;
			if (o == null) {
				return null;
			} else {
				jo = (JSONObject)o;
			}
			
			try {
				if (jo.getString("status").equals("y")) {
					BusinessData.Exercise ec = new BusinessData.Exercise();
					String title = jo.getString("title").replaceAll("\\r", "");
					title = title.replaceAll("\\n", "");
					ec.setId(id);
					ec.setTitle(title);
					ec.setType(jo.getInt("tmtype"));
					
					JSONArray ja = jo.getJSONArray("item");
					String[] sa;
					if (ja.length() > 4) {
						sa = new String[4];
					} else {
						sa = new String[ja.length()];
					}
					for (int i = 0; i < sa.length; i++) {
						sa[i] = ja.getString(i);
					}
					ec.setItems(sa);
					
					ec.setAnswer(jo.getString("right"));
					ec.setExplain(jo.getString("explain"));
					ec.setImg(jo.getString("img"));
					ec.setStar(jo.getInt("star"));
					ec.setWrong(0);
					ec.setFav(0);
					ec.setZjid(jo.getInt("zjid"));
					ec.setZxid(jo.getInt("zxid"));
					
					return ec;
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.d("DBG", "download exception: index = " + id);
		}
		
		return null;
	}
	
	/**
	 * Fetches a text page by title on a new thread. On success it posts what = 1 with obj =
	 * {title, body}. On any failure it posts nothing, so the caller must not wait for a reply. The
	 * notify argument must be non-null.
	 */
	public static void getText(final Handler notify, final String title) {
		new Thread() {
			@Override
			public void run() {
				// Prepares a Looper for this worker thread; loop() is never called.
				Looper.prepare();
				String strUrl = "http://www.drivequiz.example/csapi/onepage.ashx";
				String sTitle = "";
				try {
					sTitle = URLEncoder.encode(title, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String param = "?key=YOUR_API_KEY&title=" + sTitle;
				Log.d("DBG", strUrl + param);
				
				Object o = WebHelper.sendRequest(strUrl + param);
				JSONObject jo = null;
				if (o == null || !(o instanceof JSONObject)) {
					jo = null;
				} else {
					jo = (JSONObject)o;
				}
				
				try {
					if (jo != null && jo.getString("status").equals("y")) {
						String body = jo.getString("body");
						// The pattern matches the literal characters backslash-r backslash-n in
						// the body text, not real CR/LF characters.
						String[] s = {title, body.replaceAll("\\\\r\\\\n", "")};
						Message msg = new Message();
						msg.what = 1;
						msg.obj = s;
						notify.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} .start();
	}
}
