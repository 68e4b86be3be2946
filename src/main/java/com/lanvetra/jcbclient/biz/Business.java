/*
 * Links the app's screens to a local SQLite question bank and settings store, and to a set of
 * remote HTTP endpoints. Each database method builds a fresh DBHelper from the shared mContext, so
 * setContext has to run before any of them. They copy what they read into static BusinessData
 * state such as ExerciseListForExam, which the screens then read. Most network methods start a new
 * Thread, call WebHelper, parse the JSONObject or JSONArray reply and post a Message whose what
 * code and obj the caller's Handler must interpret; when the reply is missing or a required key is
 * absent, many of them send no message at all. downloadExerciseS joins the two halves: it pages
 * questions from the server into the Exercise table, then calls getExamLastest to fetch changed
 * questions again and advance the stored examUpdate timestamp.
 */
package com.lanvetra.jcbclient.biz;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static methods that run network requests on background threads, parse the JSON replies,
// and send the results to a Handler.
// Static server requests run on background threads; results are reported back through a Handler.
/**
 * Static helpers over the local SQLite database opened through DBHelper; values read are pushed
 * into BusinessData. setContext must be called first, since every method builds its DBHelper from
 * mContext.
 * Network helpers that call the web API on background threads and post results to a Handler,
 * plus order, price and exam-bank synchronisation routines.
 */
public class Business {

	/**
	 * Message.what codes posted by getChapter and getSpecial, one per subject and list kind. Those
	 * messages carry no obj, because the data already sits in BusinessData, so the receiving
	 * Handler tells the four results apart only by these values.
	 */
	private static final int BUSINESS_UPDATE_SBJ1_CHAPTER = 0x0B;
	private static final int BUSINESS_UPDATE_SBJ1_SPECIAL = 0x0C;
	private static final int BUSINESS_UPDATE_SBJ4_CHAPTER = 0x0D;
	private static final int BUSINESS_UPDATE_SBJ4_SPECIAL = 0x0E;

	public static final String ServerAddr = "http://www.api-server.example/csapi/";
	/**
	 * Prefix joined by plain concatenation to server-relative paths: getSchoolDetail builds each
	 * gallery image address from it and get_articlelist each article photo address. It is a
	 * mutable static, so changing it affects every later call of both methods.
	 */
	public static String ResAddrBase = "http://www.api-server.example/";

	/**
	 * Shared by every database helper in this class, each of which builds a fresh DBHelper from it
	 * on every call, and by getAdv, which reads the saved province and city through
	 * SharedPreferencesUtils. It stays null until setContext runs.
	 */
	private static Context mContext = null;   // 作为提取默认地点信息的手段
	/**
	 * Guard for downloadExerciseS: set before its worker thread starts, and cleared before each
	 * return inside that thread and at its end. While it is true, a new call posts message 2 and
	 * starts nothing.
	 */
	private static boolean updating = false;

	/**
	 * Must run before any database method or getAdv. The context given here is kept in a static
	 * field and reused by every later call until setContext is called again.
	 */
	public static void setContext(Context ctx) {
		mContext = ctx;
	}

	// 读取本地设置信息
	public static void loadSettings() {
		// Each call builds a new DBHelper and opens the database again; no handle is kept between
		// calls, so every method in this class stands on its own and can be called in any order
		// once mContext is set.
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// Settings is read as a single-row table: the while loop runs its body on the first row
		// and then breaks, so any further rows are ignored, and an empty table leaves the
		// BusinessData values as they were.
		Cursor cur = db.query("Settings", new String[] { "firstRun",
				"autoRemoveWrong", "examUpdate" }, null, null, null, null, null);
		if (cur != null) {
			while (cur.moveToFirst()) {
				// Flags are stored as integers and only exactly 1 means true; 0 or any other
				// number clears the flag in BusinessData.
				int value = cur.getInt(cur.getColumnIndex("firstRun"));
				BusinessData.setFirstRun(value == 1);
				value = cur.getInt(cur.getColumnIndex("autoRemoveWrong"));
				BusinessData.setAutoRemoveWrong(value == 1);
				String strValue = cur.getString(cur
						.getColumnIndex("examUpdate"));
				// The text is passed on unchanged; getExamLastest later sends it to the server as
				// the date from which updated questions are listed.
				BusinessData.setExamUpdateTimestamp(strValue);
				break;
			}
			cur.close();
		}
	}

	// 更新是否首次运行的设置
	public static boolean updateFirstRunSettings(boolean firstRun) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		ContentValues cv = new ContentValues();
		int value = (firstRun ? 1 : 0);
		cv.put("firstRun", value);
		// An update with no where clause touches every Settings row. Success needs exactly one
		// changed row, so an empty table gives false, and two rows would also give false even
		// though both were changed.
		int res = db.update("Settings", cv, null, null);
		return (res == 1);
	}

	// 更新“自动移除错题”的设置
	public static boolean updateAutoRemoveWrongSettings(boolean autoRemove) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		ContentValues cv = new ContentValues();
		int value = (autoRemove ? 1 : 0);
		cv.put("autoRemoveWrong", value);
		// Same single-row rule as updateFirstRunSettings; loadSettings reads the stored 1 or 0
		// back into BusinessData on the next start.
		int res = db.update("Settings", cv, null, null);
		return (res == 1);
	}

	// 更新题库更新时间戳
	public static boolean updateExamUpdateTimestamp(String updateTs) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		ContentValues cv = new ContentValues();
		// getExamLastest stores here the server's updatedate of the last entry it applied, and
		// that value becomes the starting point of the next sync.
		cv.put("examUpdate", updateTs);
		int res = db.update("Settings", cv, null, null);
		return (res == 1);
	}

	// 从数据库读取用户信息
	public static boolean loadUserInfo() {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// Putting COUNT(*) next to plain columns makes SQLite return one aggregate row: count
		// tells whether userinfo holds any row at all, and the other columns are taken from one of
		// the rows.
		Cursor cur = db.query("userinfo", new String[] { "COUNT(*) as count",
				"userid", "username", "password", "phone", "logon", "shareid" },
				null, null, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				int count = cur.getInt(cur.getColumnIndex("count"));
				// An empty table is the only case that returns false; a null cursor and every
				// filled table lead to true.
				if (count == 0) {
					return false;
				}
				int id = cur.getInt(cur.getColumnIndex("userid"));
				BusinessData.setUserId(id);
				String name = cur.getString(cur.getColumnIndex("username"));
				BusinessData.setUserName(name);
				String pwd = cur.getString(cur.getColumnIndex("password"));
				BusinessData.setPassword(pwd);
				String phone = cur.getString(cur.getColumnIndex("phone"));
				// An empty phone skips the remaining setters. Because the aggregate query yields a
				// single row, the loop then ends, leaving the phone, logon flag and share id in
				// BusinessData as they were, while id, name and password have already been
				// replaced.
				if (phone.equals(""))
					continue;

				BusinessData.setPhoneNum(phone);

				int logon = cur.getInt(cur.getColumnIndex("logon"));
				// Only a stored 1 asks for automatic login; saveUserinfo writes 1 and
				// updateUserLogon can write 0.
				BusinessData.setShouldLogin(logon == 1);

				String shareId = cur.getString(cur.getColumnIndex("shareid"));
				BusinessData.setShareId(shareId);
				break;
			}
			cur.close();
		}
		return true;
	}

	// 保存用户信息，已存在则更新，同一shareid的旧记录先删除
	public static boolean saveUserinfo(int userid, String username,
			String pwd, String realname, String nickname, String sex,
			String phone, String birthday, String head, int schoolid,
			int coachid, String shareId) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();

		boolean bExists = false;

		// userid 0 skips the existence check, so such a record is inserted as a new row and never
		// updated in place.
		if (userid != 0) {
			Cursor cur = db.query("userinfo",
					new String[] { "COUNT(id) as count" }, "userid = " + userid,
					null, null, null, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					int count = cur.getInt(cur.getColumnIndex("count"));
					if (count > 0)
						bExists = true;
				}
				cur.close();
			}
		}

		// Rows carrying the same shareId are removed before writing, which leaves a third-party
		// account with a single row. An empty shareId, as passed by userLogin and userLogin3P,
		// deletes nothing; shareId must not be null because equals is called on it.
		if (!shareId.equals("")) {
			db.delete("userinfo", "shareid = ?", new String[] { shareId });
		}

		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("username", username);
		cv.put("password", pwd);
		cv.put("realname", realname);
		cv.put("nickname", nickname);
		cv.put("sex", sex);
		cv.put("phone", phone);
		cv.put("birthday", birthday);
		cv.put("head", head);
		cv.put("schoolid", schoolid);
		cv.put("coachid", coachid);
		// Saving marks the user as logged on; updateUserLogon is the method that writes 0 back
		// into this column.
		cv.put("logon", 1);
		cv.put("shareid", shareId);

		// insert reports failure as -1, and update must change exactly one row, so two rows
		// sharing a userid also count as a failure. Both failure paths close the database before
		// returning false.
		if (!bExists) {
			long res = db.insert("userinfo", null, cv);
			if (res == -1) {
				db.close();
				return false;
			}
		} else {
			int res = db.update("userinfo", cv, "userid = " + userid, null);
			if (res != 1) {
				db.close();
				return false;
			}
		}
		db.close();
		return true;
	}

	// 更新数据库中的用户信息
	public static boolean updateUserinfo(int userid, String username,
			String pwd, String realname, String nickname, String sex,
			String phone, String birthday, String head, int schoolid, int coachid) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();

		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("username", username);
		cv.put("password", pwd);
		cv.put("realname", realname);
		cv.put("nickname", nickname);
		cv.put("sex", sex);
		cv.put("phone", phone);
		cv.put("birthday", birthday);
		cv.put("head", head);
		cv.put("schoolid", schoolid);
		cv.put("coachid", coachid);

		// Unlike saveUserinfo, this neither inserts a row nor touches logon and shareid, and it
		// succeeds when one or more rows match. A user with no row yet gives false and nothing is
		// created.
		int count = db.update("userinfo", cv, "userid = " + userid, null);
		return (count >= 1);
	}

	public static boolean updateUserLogon(int userid, boolean logon) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		int value = (logon ? 1 : 0);

		ContentValues cv = new ContentValues();
		cv.put("logon", value);

		// Changes only the logon column of the matching rows; true when at least one row matched.
		int count = db.update("userinfo", cv, "userid = " + userid, null);
		return (count >= 1);
	}

	// 从数据库读取绑定信息
	public static void loadBoundInfo(int userid) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// Only the first matching row is used. With no row or a null cursor the bound flag becomes
		// false, while school, phone and address in BusinessData keep whatever values they held
		// before.
		Cursor cur = db.query("bound", new String[] { "school", "phone",
				"addr" }, "userid = " + userid, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				BusinessData.setBound(true);
				String school = cur.getString(cur.getColumnIndex("school"));
				BusinessData.setBoundSchool(school);
				String phone = cur.getString(cur.getColumnIndex("phone"));
				BusinessData.setBoundPhone(phone);
				String addr = cur.getString(cur.getColumnIndex("addr"));
				BusinessData.setBoundAddr(addr);
			} else {
				BusinessData.setBound(false);
			}
			cur.close();
		} else {
			BusinessData.setBound(false);
		}
	}

	// 没有绑定配置记录时创建一条
	public static boolean initBindConfig(int userid) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// Returns false both when a row for userid already exists and when the insert fails, so
		// the result alone does not tell these two cases apart; true means a new row was just
		// created.
		Cursor cur = db.query("bound", new String[] { "COUNT(id) as count" },
				"userid = " + userid, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				int count = cur.getInt(cur.getColumnIndex("count"));
				if (count > 0) {
					cur.close();
					db.close();
					return false;
				}
			}
			cur.close();
		}
		// New rows start with an empty school and showTips 0; readBindConfig returns that 0 until
		// updateBindConfig writes a different value.
		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("school", "");
		cv.put("showTips", 0);
		long res = db.insert("bound", null, cv);
		if (res == -1) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}

	// 读取配置信息，主要是否显示提示信息
	public static int readBindConfig(int userid) {
		// -1 marks a user with no bound row, which keeps a missing row apart from a stored
		// showTips of 0.
		int show = -1;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		Cursor cur = db.query("bound", new String[] { "showTips" }, "userid = "
				+ userid, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				show = cur.getInt(cur.getColumnIndex("showTips"));
			}
			cur.close();
		}
		db.close();
		return show;
	}

	public static boolean updateBindConfig(int userid, int showState) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		ContentValues cv = new ContentValues();
		cv.put("userid", userid);
		cv.put("showTips", showState);
		// Success means at least one bound row for userid changed. With no row yet, the state
		// before initBindConfig runs, false is returned and nothing is inserted. Writing userid
		// again changes nothing, because the where clause already fixes it.
		if (db.update("bound", cv, "userid=" + userid, null) < 1) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}

	// 是否显示考试提示信息
	public static boolean shouldShowExamTips() {
		boolean show = false;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		Cursor cur = db.query("Settings", new String[] { "examTips" }, null,
				null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				// Only a stored 1 means the tips are shown; an empty Settings table or a null
				// cursor give false.
				int tips = cur.getInt(cur.getColumnIndex("examTips"));
				show = (tips == 1);
			}
			cur.close();
		}
		db.close();
		return show;
	}

	public static boolean updateShowExamTips() {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		ContentValues cv = new ContentValues();
		// examTips is only ever written as 0 in this class, so once cleared the tips stay off.
		// Like the other Settings updates it changes every row, but here any count of at least one
		// counts as success.
		cv.put("examTips", 0);
		if (db.update("Settings", cv, null, null) < 1) {
			db.close();
			return false;
		}
		db.close();
		return true;
	}

	// 保存一道练习信息到数据库
	public static boolean saveExercise(int sbj, BusinessData.Exercise ec) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();

		ContentValues cv = new ContentValues();
		// tid holds the exercise id from the server; together with sbj it locates the row for
		// updateExercise, doneExercise and the flag setters.
		cv.put("tid", ec.getId());
		cv.put("title", ec.getTitle());
		cv.put("tmtype", ec.getType());
		cv.put("answer", ec.getAnswer());
		cv.put("explain", ec.getExplain());
		cv.put("img", ec.getImg());
		cv.put("star", ec.getStar());
		cv.put("sbj", sbj);
		// A fresh row starts undone, not wrong, not a favourite and visible, whatever flag values
		// ec carries.
		cv.put("done", 0);
		cv.put("wrong", 0);
		cv.put("fav", 0);
		cv.put("hide", 0);
		// ops records how many option columns were filled: with three items, op1 to op3 are set
		// and ops is 3. Loaders read ops to know how many opN columns to copy back.
		cv.put("ops", ec.getItems().length);
		cv.put("zjid", ec.getZjid());
		cv.put("zxid", ec.getZxid());

		for (int i = 1; i <= ec.getItems().length; i++) {
			String item = "op" + i;
			cv.put(item, ec.getItems()[i - 1]);
		}

		// insert reports failure with -1; a false result here makes downloadExerciseS stop the
		// whole download.
		long res = db.insert("Exercise", null, cv);
		if (res == -1)
			return false;
		else
			return true;
	}

	public static boolean updateExercise(int sbj, BusinessData.Exercise ec) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();

		// tid is not written; the where clause below locates the row by sbj and tid, so a
		// question's id cannot change through this method.
		ContentValues cv = new ContentValues();

		cv.put("title", ec.getTitle());
		cv.put("tmtype", ec.getType());
		cv.put("answer", ec.getAnswer());
		cv.put("explain", ec.getExplain());
		cv.put("img", ec.getImg());
		cv.put("star", ec.getStar());
		cv.put("sbj", sbj);
		// Refreshing a question resets its done, wrong, fav and hide flags, so the user's progress
		// and marks on that question are cleared whenever getExamLastest replaces it.
		cv.put("done", 0);
		cv.put("wrong", 0);
		cv.put("fav", 0);
		cv.put("hide", 0);
		cv.put("ops", ec.getItems().length);
		cv.put("zjid", ec.getZjid());
		cv.put("zxid", ec.getZxid());

		for (int i = 1; i <= ec.getItems().length; i++) {
			String item = "op" + i;
			cv.put(item, ec.getItems()[i - 1]);
		}

		// Exactly one matching row counts as success. A tid that was never downloaded matches
		// nothing and returns false, which makes getExamLastest stop its loop.
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = "
				+ ec.getId(), null);
		if (res == 1)
			return true;
		else
			return false;
	}
	
	//写出iamgeId = url 到sd中
	public static void getIamgeID_Url() throws Exception{
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// Every Exercise row of every subject is listed, in the order the query returns them; the
		// img column is written as stored, empty values included.
		Cursor cur = db.query("Exercise", new String[]{"tid","img"}, null, null, null, null, null);
		StringBuilder sb = new StringBuilder();
		if(cur != null) {
			if(cur.moveToFirst()){
				do{
					String ImageID = ""+cur.getInt(cur.getColumnIndex("tid"));
					String ImageUrl = cur.getString(cur.getColumnIndex("img"));
					// Each row adds tid=img followed by a comma, so rows 12 and 13 with images
					// a.png and b.png give 12=a.png,13=b.png, with a trailing comma and no line
					// breaks.
					sb.append(ImageID).append("=").append(ImageUrl).append(",");
				}while(cur.moveToNext());
			}
			cur.close();
		}
		
		// The file sits at the root of external storage and is replaced on each call. Write errors
		// reach the caller through the declared throws Exception.
		FileWriter fileWriter = new FileWriter(Environment.getExternalStorageDirectory()+"/images.txt");
		fileWriter.write(sb.toString());
		fileWriter.flush();
		fileWriter.close();
	}

	// 从数据库读取练习信息, hide为true时不读取已被隐藏的题目
	public static boolean loadExercise(int sbj, boolean hide) {

		// hide true adds a filter that leaves hidden questions out; false returns every question
		// of the subject, hidden ones included.
		String arg = "";
		if (hide)
			arg = " and hide = 0";

		// The shared list is cleared before the query, so an empty result or a null cursor leaves
		// it empty while the method still returns true. Callers must check the list size rather
		// than the return value.
		BusinessData.ExerciseListForExam.clear();

		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// sbj is concatenated into the selection as a number. The column list covers op1 to op6,
		// though at most four of them are read below.
		Cursor cur = db.query("Exercise", new String[] { "tid", "title",
				"tmtype", "answer", "explain", "img", "star", "done", "wrong",
				"fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6",
				"zjid", "zxid" }, "sbj = " + sbj + arg, null, null, null, null);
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

					// At most four options are copied back: a row whose ops is 6 yields a
					// four-entry items array, while rows with fewer options keep their own count.
					int ops = cur.getInt(cur.getColumnIndex("ops"));
					if (ops > 4)
						ops = 4;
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
		return true;
	}

    public static boolean loadExerciseForSbj4Exam() {
        // Builds a 50-question paper for subject 4 from three random draws over the Exercise
        // table: 22 rows with tmtype 2, then 23 with tmtype 1, then 5 with tmtype 3, appended to
        // ExerciseListForExam in that order. Unlike loadExercise, hidden questions are not
        // excluded.
        BusinessData.ExerciseListForExam.clear();
        ArrayList<BusinessData.Exercise> ale = new ArrayList<BusinessData.Exercise>();

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        ale.clear();
        Cursor cur = db.query("Exercise",
                new String[]{"tid", "title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = 4 and tmtype = 2", null, null, null, null);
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
                    if (ops > 4) {
                        ops = 4;
                    }
                    String[] sa = new String[ops];
                    for (int i = 0; i < ops; i++) {
                        String item = "op" + (i + 1);
                        sa[i] = cur.getString(cur.getColumnIndex(item));
                    }
                    ec.setItems(sa);
                    ale.add(ec);
                } while (cur.moveToNext());

                // A pool with fewer than 22 rows returns false before anything is added, so the
                // exam list stays empty.
                if (cur.getCount() < 22) {
                    return false;
                }

                // Shuffling a list of indexes and taking its first 22 gives 22 distinct rows in
                // random order: with a pool of 30, indexes 0 to 29 are shuffled and the first 22
                // are picked.
                ArrayList<Integer> arr = new ArrayList();
                for (int i = 0; i < ale.size(); i++) {
                    arr.add(Integer.valueOf(i));
                }
                Collections.shuffle(arr);
                for (int i = 0; i < 22; i++) {
                    BusinessData.ExerciseListForExam.add(ale.get(arr.get(i)));
                }
            }
            cur.close();
        }

        // The same ale list serves each draw and is cleared first, so the indexes from each
        // shuffle refer only to the current pool.
        ale.clear();
        cur = db.query("Exercise",
                new String[]{"tid", "title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = 4 and tmtype = 1", null, null, null, null);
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
                    // This draw copies all ops options, without the four-option cap used by the
                    // first draw.
                    String[] sa = new String[ops];
                    for (int i = 0; i < ops; i++) {
                        String item = "op" + (i + 1);
                        sa[i] = cur.getString(cur.getColumnIndex(item));
                    }
                    ec.setItems(sa);
                    ale.add(ec);
                } while (cur.moveToNext());

                // With fewer than 23 rows of tmtype 1, false comes back while the 22 questions of
                // the first draw are already in ExerciseListForExam.
                if (cur.getCount() < 23) {
                    return false;
                }

                ArrayList<Integer> arr = new ArrayList();
                for (int i = 0; i < ale.size(); i++) {
                    arr.add(Integer.valueOf(i));
                }
                Collections.shuffle(arr);
                for (int i = 0; i < 23; i++) {
                    BusinessData.ExerciseListForExam.add(ale.get(arr.get(i)));
                }
            }
            cur.close();
        }

        ale.clear();
        cur = db.query("Exercise",
                new String[]{"tid", "title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = 4 and tmtype = 3", null, null, null, null);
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
                    String[] sa = new String[ops];
                    for (int i = 0; i < ops; i++) {
                        String item = "op" + (i + 1);
                        sa[i] = cur.getString(cur.getColumnIndex(item));
                    }
                    ec.setItems(sa);
                    ale.add(ec);
                } while (cur.moveToNext());

                // The last draw needs 5 rows of tmtype 3; a shortfall returns false with the first
                // 45 questions already appended.
                if (cur.getCount() < 5) {
                    return false;
                }

                ArrayList<Integer> arr = new ArrayList();
                for (int i = 0; i < ale.size(); i++) {
                    arr.add(Integer.valueOf(i));
                }
                Collections.shuffle(arr);
                for (int i = 0; i < 5; i++) {
                    BusinessData.ExerciseListForExam.add(ale.get(arr.get(i)));
                }
            }
            cur.close();
        }

        // true also results when a query returns no rows at all, because the size checks sit
        // inside the moveToFirst branches; in that case the list holds fewer than 50 questions.
        return true;
    }

    /**
     * Returns the last exercise loaded, or null when none matched, while the full set goes to
     * ExerciseListForExam; a null return therefore doubles as an empty check.
     */
    public static BusinessData.Exercise loadExerciseByChapter(int sbj, int cpt) {
        BusinessData.Exercise ec = null;
        BusinessData.ExerciseListForExam.clear();

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        Cursor cur = db.query("Exercise",
                new String[]{"tid", "title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = " + sbj + " and zjid = " + cpt + " and hide = 0", null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    ec = new BusinessData.Exercise();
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
                    if (ops > 4) {
                        ops = 4;
                    }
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
        return ec;
    }

    public static BusinessData.Exercise loadExerciseByCat(int sbj, int cat) {
        BusinessData.Exercise ec = null;
        BusinessData.ExerciseListForExam.clear();

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        Cursor cur = db.query("Exercise",
                new String[]{"tid", "title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = " + sbj + " and zxid = " + cat + " and hide = 0", null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    ec = new BusinessData.Exercise();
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
                    if (ops > 4) {
                        ops = 4;
                    }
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
        return ec;
    }

    public static BusinessData.Exercise findExercise(int sbj, int id) {
        BusinessData.Exercise ec = null;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        // tid is not selected; the id argument is copied into the result instead, since the where
        // clause already fixes it to that value.
        Cursor cur = db.query("Exercise",
                new String[]{"title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = " + sbj + " and tid = " + id, null, null, null, null);
        // null when no row has this sbj and tid; if several rows matched, only the first would be
        // used.
        if (cur != null) {
            if (cur.moveToFirst()) {
                ec = new BusinessData.Exercise();
                ec.setId(id);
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
                if (ops > 4) {
                    ops = 4;
                }
                String[] sa = new String[ops];
                for (int i = 0; i < ops; i++) {
                    String item = "op" + (i + 1);
                    sa[i] = cur.getString(cur.getColumnIndex(item));
                }
                ec.setItems(sa);
            }
            cur.close();
        }
        return ec;
    }

    public static BusinessData.Exercise findExerciseByChapter(int sbj, int cpt, int id) {
        BusinessData.Exercise ec = null;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();
        // Unlike findExercise, id here is a position among the rows of one zjid, not a tid, and no
        // hide filter applies.
        String flt = "sbj = " + sbj + " and zjid = " + cpt;
        Log.d("DBG", flt);

        Cursor cur = db.query("Exercise",
                new String[]{"title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                flt, null, null, null, null);
        if (cur != null) {
            // move is relative to the cursor's start position before the first row, so id 1
            // selects the first matching row and id 3 the third. id 0 or a value past the row
            // count makes move return false, and null is returned. No order by is given, so
            // positions follow the order the database returns.
            if (cur.move(id)) {
                ec = new BusinessData.Exercise();
                // The result carries the position passed in as its id, not the row's stored tid.
                ec.setId(id);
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
                if (ops > 4) {
                    ops = 4;
                }
                String[] sa = new String[ops];
                for (int i = 0; i < ops; i++) {
                    String item = "op" + (i + 1);
                    sa[i] = cur.getString(cur.getColumnIndex(item));
                }
                ec.setItems(sa);

            }
            cur.close();
        }
        return ec;
    }

    public static int getLastExerciseId(int sbj) {
        int last = 0;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        // The number of stored rows for sbj stands for the last id: with 120 rows saved,
        // downloadExerciseS resumes at index 121. This holds only while rows are saved in index
        // order starting at 1.
        Cursor cur = db.query("Exercise",
                new String[]{"COUNT(tid) as lastId"},
                "sbj = " + sbj, null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                last = cur.getInt(cur.getColumnIndex("lastId"));
                Log.d("DBG", "lastId = " + last);
            }
            cur.close();
        }
        return last;
    }

    public static boolean saveChapter(int sbj, BusinessData.Chapter c) {
        boolean res = true;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        ContentValues cv = new ContentValues();
        cv.put("zjid", c.getID());
        cv.put("zjname", c.getTitle());
        cv.put("sbj", sbj);
        // insert reports a rejected row with -1 and res becomes false; success is only logged. No
        // existing row is replaced.
        long cid = db.insert("Chapter", null, cv);
        if (cid == -1) { // insert Fail
            res = false;
        } else {
            Log.d("DBG", "saveChapter " + c.getID() + " OK!");
        }
        return res;
    }

    public static boolean saveSpecial(int sbj, BusinessData.Chapter c) {
        boolean res = true;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        ContentValues cv = new ContentValues();
        // Special rows are written with zxid and zxname but reuse the Chapter type for id and
        // title, so loadSpecial can fill the same list type as loadChapter.
        cv.put("zxid", c.getID());
        cv.put("zxname", c.getTitle());
        cv.put("sbj", sbj);
        long cid = db.insert("Special", null, cv);
        if (cid == -1) { // insert Fail
            res = false;
        } else {
            Log.d("DBG", "saveSpecial " + c.getID() + " OK!");
        }
        return res;
    }

    public static int getExerciseCountByChapter(int sbj, int cpt) {
        int count = 0;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        // COUNT(zjid) counts the rows of the subject whose zjid equals cpt, hidden ones included;
        // 0 when none match or the cursor is null.
        Cursor cur = db.query("Exercise",
                new String[]{"COUNT(zjid) as count"},
                "sbj = " + sbj + " and zjid = " + cpt, null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                count = cur.getInt(cur.getColumnIndex("count"));
                Log.d("DBG", "count = " + count);
            }
            cur.close();
        }
        return count;
    }

    public static ArrayList<BusinessData.Chapter> loadChapter(int sbj) {
        ArrayList<BusinessData.Chapter> lst = null;
        // Any sbj other than 1 fills the subject-4 list, so only 1 and 4 give separate results.
        if (sbj == 1) {
            lst = BusinessData.getSbj1ChapterList();
        } else {
            lst = BusinessData.getSbj4ChapterList();
        }
        // The shared BusinessData list is cleared and refilled in place, and the returned
        // reference is that same object other screens read.
        lst.clear();

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        Cursor cur = db.query("Chapter",
                new String[]{"zjid", "zjname"},
                "sbj = " + sbj, null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    BusinessData.Chapter c = new BusinessData.Chapter();
                    int id = cur.getInt(cur.getColumnIndex("zjid"));
                    c.setID(id);
                    c.setTitle(cur.getString(cur.getColumnIndex("zjname")));
                    // Each chapter runs its own count query through getExerciseCountByChapter, so
                    // n chapters cost n plus one queries.
                    c.setCount(getExerciseCountByChapter(sbj, id));
                    lst.add(c);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        return lst;
    }

    public static int getExerciseCountBySpecial(int sbj, int cpt) {
        int count = 0;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        Cursor cur = db.query("Exercise",
                new String[]{"COUNT(zxid) as count"},
                "sbj = " + sbj + " and zxid = " + cpt, null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                count = cur.getInt(cur.getColumnIndex("count"));
            }
            cur.close();
        }
        return count;
    }

    public static ArrayList<BusinessData.Chapter> loadSpecial(int sbj) {
        ArrayList<BusinessData.Chapter> lst = null;
        // As in loadChapter, sbj 1 selects the subject-1 list and every other value the subject-4
        // list.
        if (sbj == 1) {
            lst = BusinessData.getSbj1SpecialList();
        } else {
            lst = BusinessData.getSbj4SpecialList();
        }
        lst.clear();

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        Cursor cur = db.query("Special",
                new String[]{"zxid", "zxname"},
                "sbj = " + sbj, null, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                do {
                    BusinessData.Chapter c = new BusinessData.Chapter();
                    int id = cur.getInt(cur.getColumnIndex("zxid"));
                    c.setID(id);
                    c.setTitle(cur.getString(cur.getColumnIndex("zxname")));
                    // Counts come from getExerciseCountBySpecial, which matches zxid against the
                    // same id.
                    c.setCount(getExerciseCountBySpecial(sbj, id));
                    lst.add(c);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return lst;
    }

    /**
     * A wrong answer sets wrong = 1; a right one leaves wrong as it was (removeWrong clears it).
     * Returns true only when exactly one row matched
     * sbj and tid. No row, or more than one, gives false.
     */
    public static boolean doneExercise(int sbj, int id, boolean right) {
        boolean r = true;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

        // updateExerciseResult writes wrong in both directions; here a row once marked wrong keeps
        // that mark through later right answers, so getWrongExerciseCount and loadWrongExercise
        // still include it.
        int wrong = 0;
        if (!right) {
            wrong = 1;
        }

        ContentValues cv = new ContentValues();
        cv.put("done", 1);
        if (!right) cv.put("wrong", wrong);
        int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
        if (res != 1) {
            r = false;
        }

        return r;
    }

	public static int getDoneExerciseCount(int sbj) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		// Counts answered rows; getUndoneExerciseCount counts done = 0, so the two add up to the
		// subject's total as long as done holds only 0 or 1.
		String select = "sbj = " + sbj + " and done = 1";
		String[] qc = new String[] { "COUNT(tid) as count" };
		Cursor cur = db.query("Exercise", qc, select, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				// getInt(0) reads the single COUNT column by position rather than through its
				// alias.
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
		// Right means answered and not flagged wrong. Because doneExercise leaves wrong set after
		// a later right answer, a question once missed stays out of this count until
		// updateExerciseResult or resetWrong writes 0.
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
	
	public static boolean resetWrong(int sbj) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		cv.put("wrong", 0);
		
		// Clears wrong on every row of sbj in one statement; the boolean compares the changed row
		// count with 1, so it is true only when a single row changed.
		int res = db.update("Exercise", cv, "sbj = " + sbj, null);
		return res == 1 ? true : false;
	}
	
	public static boolean resetFav(int sbj) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		cv.put("fav", 0);
		
		// Same pattern as resetWrong, for the fav flag: all rows of sbj in one statement, true
		// only for one changed row.
		int res = db.update("Exercise", cv, "sbj = " + sbj, null);
		return res == 1 ? true : false;
	}
	
	public static boolean resetHide(int sbj) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		cv.put("hide", 0);
		
		// Unhides every question of the subject, so loadExercise with hide true and the chapter
		// and cat loaders return them again.
		int res = db.update("Exercise", cv, "sbj = " + sbj, null);
		return res == 1 ? true : false;
	}
	
	public static boolean updateExerciseResult(int sbj, int id, boolean right) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		// Unlike doneExercise, wrong is written in both cases: a right answer stores 0 and a wrong
		// one stores 1.
		int v = right ? 0 : 1;
		cv.put("done", 1);
		cv.put("wrong", v);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
		return res == 1 ? true : false;
	}
	
	public static boolean collectExercise(int sbj, int id, boolean b) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		int v = b ? 1 : 0;
		// b true stores 1 and false stores 0; getFavExerciseCount and loadFavExercise read the
		// flag back.
		cv.put("fav", v);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
		return res == 1 ? true : false;
	}
	
	public static boolean hideExercise(int sbj, int id, boolean b) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		ContentValues cv = new ContentValues();
		int v = b ? 1 : 0;
		// Hidden rows drop out of loadExercise with hide true and of loadExerciseByChapter and
		// loadExerciseByCat, and show up in loadHideExercise and getHideExerciseCount.
		cv.put("hide", v);
		
		int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
		return res == 1 ? true : false;
	}
	
	public static int getWrongExerciseCount(int sbj, int cpt) {
		int count = 0;
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and wrong = 1";
		// cpt 0 widens the count to the whole subject instead of looking for zjid 0, so a chapter
		// numbered 0 cannot be counted on its own.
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
	
	public static void loadWrongExercise(int sbj, int cpt) {
		// Same row-to-Exercise mapping as loadExercise, options capped at four, but filled with
		// wrong rows only; hidden rows are not filtered out.
		BusinessData.ExerciseListForExam.clear();
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		
		String select = "sbj = " + sbj + " and zjid = " + cpt + " and wrong = 1";
		// cpt 0 loads every wrong question of the subject, matching the rule of
		// getWrongExerciseCount.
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
		// Favourite counts follow the same rule as getWrongExerciseCount, with cpt 0 meaning all
		// chapters.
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
		// Fills ExerciseListForExam with the favourite rows of sbj, either of one zjid or, for cpt
		// 0, of all of them.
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
		// Counts hidden rows by the same cpt rule; loadHideExercise lists the rows this number
		// counts.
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
		// The list is cleared first, so having no hidden rows leaves it empty.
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
	
	public static void downloadExerciseS(final Handler notify) {
		// Message 2 tells the caller a download is already running; the new request is dropped
		// rather than queued.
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
				// Runs on the worker thread because getExerciseCountS blocks on the network.
				int count = getExerciseCountS(1);
				Log.d("DBG", "科目一题数： " + count);
				// A count of 0, which getExerciseCountS also returns on a network or parse
				// failure, ends the sync with no message to notify; subject 4 is then not
				// attempted.
				if (count > 0) {
					BusinessData.setSbj1ExerciseCount(count);
					
				} else {
					updating = false;
					return;
				}
				
				// Resuming from the stored row count plus one skips rows already saved, so an
				// interrupted download continues: with 120 saved and a server count of 150,
				// indexes 121 to 150 are fetched, and with 150 saved the loop body does not run.
				int index = getLastExerciseId(1) + 1;
				for (int i = index; i <= count; i++) {
					BusinessData.Exercise ec = getExerciseS(1, i);
					// The first failed fetch or save ends the thread with no message to notify;
					// rows saved so far stay in the database and are skipped next time.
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
				
				// Subject 4 is reached only after every subject 1 question is stored; the same
				// count, resume and stop rules apply to it.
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
				
				// Runs on this same thread after both subjects are saved, so updated questions
				// replace downloaded ones only once the full download is done; its own failures
				// are logged and it returns normally.
				getExamLastest(BusinessData.getExamUpdateTimestamp());
				
				// Message 1 goes out only when no earlier step returned; a null notify is allowed,
				// and the caller then learns nothing.
				if (notify != null) {
					notify.sendEmptyMessage(1);
				}
				updating = false;
			}
		} .start();
	}
	
	public static int getExerciseCountS(int sbj) {
		int count = 0;
		// Runs synchronously on the calling thread; downloadExerciseS calls it from its worker
		// thread.
		String strUrl = "http://www.drivequiz.example/csapi/get_tm_count.ashx";
		// Server question bank level: 200 for subject 1, 203 for subject 4
		int level = 200;
		// Any sbj other than 1 or 4 keeps the default level, the one used for subject 1.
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
		// A missing reply, or one that is not a JSONObject, leaves jo null and the method returns
		// 0.
		if (o == null || !(o instanceof JSONObject)) {
			jo = null;
		} else {
			jo = (JSONObject)o;
		}
		
		try {
			// Only status y counts; another status, or a missing status or count key caught as
			// JSONException, returns 0.
			if (jo != null && jo.getString("status").equals("y")) {
				count = jo.getInt("count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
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
		// pageindex is the question's position in the server's bank for that level;
		// downloadExerciseS counts it up from 1 to the reported count.
		String param = "?key=YOUR_API_KEY&level=" + level + "&pageindex=" + id;
		
		try {
			Object o = WebHelper.sendRequest(strUrl + param);
			JSONObject jo = null;
			if (o == null) {
				return null;
			} else {
				// The cast expects a JSONObject; any other reply type throws ClassCastException,
				// which the outer catch logs before null is returned.
				jo = (JSONObject)o;
			}
			
			try {
				if (jo.getString("status").equals("y")) {
					BusinessData.Exercise ec = new BusinessData.Exercise();
					// replaceAll takes a regex: the Java literal with one escaped r is the regex
					// escape for a real carriage return, so real CR and LF characters are removed,
					// joining the title's lines.
					String title = jo.getString("title").replaceAll("\\r", "");
					title = title.replaceAll("\\n", "");
					ec.setId(jo.getInt("tmid"));
					ec.setTitle(title);
					ec.setType(jo.getInt("tmtype"));
					
					JSONArray ja = jo.getJSONArray("item");
					String[] sa;
					// At most the first four items are kept, so a six-item list becomes four
					// options and saveExercise later stores ops as 4.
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
					// done and hide are not set here; saveExercise writes 0 for every flag anyway.
					ec.setWrong(0);
					ec.setFav(0);
					ec.setZjid(jo.getInt("zjid"));
					ec.setZxid(jo.getInt("zxid"));
					
					return ec;
				} else {
					return null;
				}
			} catch (JSONException e) {
				// A JSONException, such as a missing key, is printed and falls through to the
				// final null.
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.d("DBG", "download exception: sbj = " + sbj + ", index = " + id);
		}
		
		return null;
	}
	
	public static BusinessData.Exercise getExerciseByRawId(int id) {
		// Looks a question up by its raw server id instead of level and page; getExamLastest uses
		// it for questions that changed.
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
					// The result carries the requested id rather than a tmid from the reply, so
					// updateExercise matches it against the stored tid.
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
	
	public static void getText(final Handler notify, final String title) {
		new Thread() {
			@Override
			public void run() {
				// Looper.prepare gives the worker thread a Looper; Looper.loop is not called, and
				// results are posted to notify, whose own thread handles them.
				Looper.prepare();
				String strUrl = "http://www.drivequiz.example/csapi/onepage.ashx";
				String sTitle = "";
				try {
					// UTF-8 is a charset every Java platform must support, so encoding succeeds in
					// practice; on failure sTitle would stay empty and the request would still be
					// sent.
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
						// This pattern is the regex for a literal backslash-r backslash-n pair,
						// the escaped form left in the text, not real line breaks; obj is the
						// title and the cleaned body.
						String[] s = {title, body.replaceAll("\\\\r\\\\n", "")};
						Message msg = new Message();
						msg.what = 1;
						msg.obj = s;
						// Only a status y reply sends a message; any failure sends nothing, so the
						// caller must not wait for a reply.
						notify.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} .start();
	}

	//题目章节
    public static void getChapter(final Handler notify, final int sbj) {
        new Thread() {
            public void run() {
                Looper.prepare();
                String strUrl = "";
                // Only sbj 1 and 4 pick an endpoint; any other value leaves strUrl empty and
                // passes it to WebHelper as it is.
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
                        	// Items are appended to the BusinessData list without clearing it
                        	// first, so repeated calls add to what is already there.
                        	if(sbj==1)
                        		BusinessData.addSbj1Chapter(cpt);
                        	else BusinessData.addSbj4Chapter(cpt);
                        }
                        if (notify != null) {
                        	Message msg = new Message();
                        	// The message carries no obj; the receiver reads the updated
                        	// BusinessData list and picks the subject from what.
                        	if(sbj==1)
                        		msg.what = BUSINESS_UPDATE_SBJ1_CHAPTER;
                        	else msg.what = BUSINESS_UPDATE_SBJ4_CHAPTER;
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
                // Same endpoint choice as getChapter, for the labels lists; any other sbj gives an
                // empty URL.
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
                        	// Chapter objects double as entries here, filled with id, title and
                        	// tmcount; any sbj other than 1 goes to the subject-4 list.
                        	if(sbj==1)
                        		BusinessData.addSbj1Special(cpt);
                        	else BusinessData.addSbj4Special(cpt);
                        }
                        if (notify != null) {
                        	Message msg = new Message();
                        	if(sbj==1)
                        		msg.what = BUSINESS_UPDATE_SBJ1_SPECIAL;
                        	else msg.what = BUSINESS_UPDATE_SBJ4_SPECIAL;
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
                // lvl keeps 200 for any sbj other than 1 or 4.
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
                    // index is the page within chapter cpt, and the reply is read as a single
                    // question.
                    String strUrl = String.format("%sget_tm.ashx?key=YOUR_API_KEY&level=%d&pageindex=%d&chapter=%d", 
                			"http://www.driving-school.example/csapi/", lvl, index, cpt);
                    
                    Object ret = WebHelper.sendRequest(strUrl);
                    JSONObject jo = null;
                    if(ret instanceof JSONObject){
                    	jo = (JSONObject)ret;
                    }
                    // No reply, or one that is not a JSONObject, ends the thread without a
                    // message.
                    if (jo == null)
                    	return;
                    
                    if(jo.getString("status").equals("y")){
                    	BusinessData.Exercise ec = new BusinessData.Exercise();
                        String title = jo.getString("title");
                        // Here the pattern removes the two-character escaped text backslash-r,
                        // unlike getExerciseS, which removes real carriage returns.
                        title = title.replaceAll("\\\\r", "");
                        title = title.replaceAll("\\\\n", "");
                    	ec.setTitle(title);
                    	JSONArray ja = jo.getJSONArray("item");
                    	// No four-option cap here; every item in the reply is kept.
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
                    		// what is the requested sbj and obj the question, or null on a non-y
                    		// status or a parse error, so the receiver must check obj before using
                    		// it.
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
                // The subject's list is cleared before the request, so while it runs, and after
                // any failure, the list stays empty.
                if(sbj==1)
                	BusinessData.sbj1PointList.clear();
                else BusinessData.sbj4PointList.clear();
                
                String strUrl = "";
                // sbj is formatted into the endpoint name: sbj 4 gives get_km4_ksyd.ashx.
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
                        	// what carries sbj and there is no obj; the points are read from the
                        	// BusinessData lists.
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
                	// Nothing is sent unless status is y and notify is set.
                	if(jo!=null && jo.getString("status").equals("y")){
                    	
                    	String content = jo.getString("body");
                        if (notify != null) {
                        	String[] arr = new String[2];
                        	arr[0] = jo.getString("title");                        	
                        	content = content.replaceAll("\\\\r", "");
                        	content = content.replaceAll("\\\\n", "");
                        	arr[1] = content;
                        	
                        	Message msg = new Message();
                        	// what 5 with obj holding the title and the body, with escaped
                        	// backslash-r and backslash-n text removed from the body.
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
                        	// GuideList is appended to and not cleared in this method, so repeated
                        	// calls add the entries again.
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
                // type 0 and any value outside 1 to 3 sort by renqi, the same as type 2.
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
                // Only order 2 gives asc; 0, 1 and any other value give desc.
                String so = "desc";
                if(order==2)
                	so = "asc";
                
                // province, city and area are placed into the URL as given, without encoding, so
                // they must already be URL-safe.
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
	                        	// lat and lng are read as doubles; a missing or non-numeric value
	                        	// throws, and the whole page then sends nothing.
	                        	map.put("lat", jo.getDouble("lat"));
	                        	map.put("lng", jo.getDouble("lng"));
	                        	map.put("v", jo.getInt("isv"));
	                        	map.put("tag", jo.getInt("isyue"));
	                        	map.put("ishezuo", jo.getString("ishezuo"));
	                        	
	                        	lst.add(map);
	                        }
	                        
	                        if (notify != null) {
	                        	Message msg = new Message();
	                        	// what holds the page index, so the receiver can match replies to
	                        	// pages; an error reply uses -1.
	                        	msg.what = page;
	                        	msg.obj = lst;
	                            notify.sendMessage(msg);
	                        }
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
                	}
                }else if(ret instanceof JSONObject){
                	// An object reply is treated as an error: what -1, with info as obj when
                	// present and null otherwise. Any exception in this branch is swallowed.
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
                	// Any JSONObject reply is parsed without checking status; an error object
                	// missing these fields fails at the first getter and sends nothing.
                	if(jo!=null){
                    	HashMap<String, Object> map = new HashMap<String, Object>();
                    	map.put("id", jo.getInt("id"));
                    	map.put("logo", jo.getString("logo"));
                    	map.put("name", jo.getString("name"));
                    	map.put("visit", jo.getInt("visitnum"));
                    	// score and price are doubles here while getSchoolList stores them as
                    	// strings, so receivers of the two messages must cast differently.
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
                    	// An empty gallery leaves images null rather than an empty array.
                    	if(tlist.length()>0){
                    		pics = new String[tlist.length()];
                    		for(int k=0;k<tlist.length();k++){
                    			pics[k] = ResAddrBase + (String)tlist.get(k);
                    		}
                    	}
                    	map.put("images", pics);
                    	
                    	JSONArray joList = jo.getJSONArray("list");
                    	// list is added only when comments exist; receivers must allow the key to
                    	// be absent.
                    	if(joList.length()>0){
                    		ArrayList<HashMap<String, String>> lst = 
                    			new ArrayList<HashMap<String, String>>();
                            for(int i=0;i<joList.length();i++){
                            	JSONObject job = joList.getJSONObject(i);
                            	
                            	HashMap<String, String> hm = new HashMap<String, String>();
                            	// Comment fields go through JSONTool.getString while the school
                            	// fields above use the JSONObject getters directly.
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
                
                // Same sort and order mapping as getSchoolList; location values are inserted
                // unencoded.
                String strUrl = String.format("%sget_jiaolian.ashx?key=YOUR_API_KEY&pageindex=%d&order=%s&ordertype=%s" 
                		+ "&province=%s&city=%s&area=%s", 
            			"http://www.driving-school.example/csapi/", page, st, so, province, city, area);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
              
                try{
                	// The whole parse sits in one try, so a JSONException in either branch,
                	// including a missing info key, sends nothing.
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
    	                        // score and price stay strings in this list, while
    	                        // getCoachListBySchool stores them as doubles.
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
                
                // The coach id held in BusinessData is sent as jlid along with schoolid; searchkey
                // is inserted unencoded.
                String strUrl = String.format("%sget_jiaolian.ashx?key=YOUR_API_KEY&pageindex=%d&order=%s&ordertype=%s" 
                		+ "&schoolid=%d&jlid=%d&searchkey=%s", 
            			"http://www.driving-school.example/csapi/", page, st, so, schoolid,
            			BusinessData.getMyCoachId(), searchkey);
                Object ret = WebHelper.sendRequest(strUrl);
                JSONArray ja = null;
                // Only an array reply is handled; an error object sends nothing.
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
                // The current user id from BusinessData goes along, so the reply can report
                // isattention for that user.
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
                    	// As in getSchoolDetail, list is present in the map only when comments
                    	// exist.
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
            			"http://www.driving-school.example/csapi/", encodeParam(mail), encodeParam(content));
                Object ret = WebHelper.sendRequest(strUrl);
                JSONObject jo = null;
                if(ret instanceof JSONObject)
                	jo = (JSONObject)ret;
                try{
                	if(jo != null){
	                	String status = jo.getString("status");
		                if (notify != null) {
		                	Message msg = new Message();
		                	// 1 for status y, 2 for any other status; a missing reply sends
		                	// nothing.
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
				// type goes in as a number and every text field is URL-encoded.
				String strUrl = String.format("%stousu.ashx?key=jiufen&name=%s&idcard=%s&mobile=%s&type=%d&bts=%s&body=%s",
						"http://api.drivingschool.example/csapi/", encodeParam(name), encodeParam(id), encodeParam(phone), type, encodeParam(tname), encodeParam(content));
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
				String strUrl = String.format("%ssend_yzm.ashx?key=jiufen&phone=%s",  "http://api.drivingschool.example/csapi/", encodeParam(phone));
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
								// On success obj is the code from the yzm field, on failure the
								// info text.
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
				// With a locale that uses a dot, %f writes the coordinates with six decimals, so
				// 31.2 becomes 31.200000; the text fields are encoded.
				String strUrl = String.format("%sreg.ashx?key=jiufen&phone=%s&yzm=%s&password=%s&latitude=%f&longitude=%f&address=%s",
						"http://api.drivingschool.example/csapi/", encodeParam(phone), encodeParam(vrf), encodeParam(pwd), latitude, longitude, encodeParam(address));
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
								// 3 and 4 here, so on a Handler shared with getVerify these
								// replies do not collide with its 1 and 2.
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
				// shareid is inserted without encoding, unlike phone, code and password.
				String strUrl = String.format("%sreg.ashx?key=jiufen&phone=%s&yzm=%s&password=%s&oid=%s&otype=%d",
						"http://api.drivingschool.example/csapi/", encodeParam(phone), encodeParam(vrf), encodeParam(pwd), shareid, type);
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
				// channel is inserted unencoded while phone and password pass through encodeParam.
				String strUrl = String.format("%slogin.ashx?key=jiufen&phone=%s&password=%s&channelid=%s", "http://api.drivingschool.example/csapi/", encodeParam(phone), encodeParam(pwd), channel);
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
							// Each field is read with a strict getter, so one missing key throws;
							// fields already read stay written to BusinessData and no message is
							// sent.
							if (status.equals("y")) {
								BusinessData.setLogon(true);
								BusinessData.setUserName(jo.getString("username"));
								BusinessData.setRealName(jo.getString("realname"));
								BusinessData.setNickName(jo.getString("username"));
								String photo = jo.getString("photo");
								// A photo value containing a space is replaced by an empty string
								// before it is stored.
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
								// An empty coach name is shown as a pair of dashes; the school
								// name below follows the same rule.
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
									// The used-time text is split on its unit suffix and the
									// leading number kept, so 12 followed by the unit gives 12; an
									// empty value becomes -1.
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
								// optInt yields 0 when schoolstatus is absent, so a missing key
								// counts as school enabled.
								BusinessData.setSchoolEnabled((ss == 0) ? true:false);
								//save user info
								saveUserinfo(jo.getInt("userid"), phone, pwd, "", "", "", phone, "", photo, 0, 0, "");
								// Reached after the local save above, which stores phone as both
								// username and phone, the cleaned photo as head and an empty
								// shareId, and marks the user logged on.
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
							}
							notify.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("DBG", String.valueOf(e.getMessage()));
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
				// type 1, 2 and 3 pick a login endpoint; any other value leaves strUrl null and
				// passes it to WebHelper.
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
								// The phone comes from the reply here, since a third-party login
								// supplies none.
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
								
								// Reached after the local save above, which stores the reply's
								// phone with a constant password literal and an empty shareId
								// rather than the caller's shareid, so no rows are deleted by
								// share id.
								msg.what = 3;		//成功
							} else {
								msg.what = 4;		//失败
								// Failure carries info in obj; a missing info key throws and
								// nothing is sent.
								msg.obj = jo.getString("info");
							}
							notify.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.d("DBG", String.valueOf(e.getMessage()));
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
						// Each day becomes a Schedule holding date, perTimes and one map per slot
						// keyed id, time, status, remark and price, with yyid stored under id.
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
							// list is kept as the raw JSONArray instead of being converted to
							// maps.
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
				// This overload cancels one booking by yyid and answers 1 or 2; the String
				// overload below answers 3 or 4.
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
				// Only spaces are escaped, across the whole URL; other characters in date and time
				// pass through as given. The reply is cast to JSONObject.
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
				// Uri.Builder encodes each query value, so data may hold any text; the request
				// goes through sendRequestGet.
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
                                // On failure obj carries the info text.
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
				// Any object reply goes out as what 1 without reading status, so the receiver must
				// check it.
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
								// 3 and 4 here, unlike the int overload's 1 and 2; failure adds
								// info as obj.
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
                // An array reply carries the record in its first element and goes out as what 1;
                // an object reply is an error sent as what 2 with info.
                if (object instanceof JSONArray) {
					JSONArray ja = (JSONArray) object;
                	JSONObject jo = null;
	                try {
						// An empty array makes getJSONObject(0) throw; jo stays null and nothing
						// is sent.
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
                            // status y gives 3 and n gives 4; any other status leaves what at 0
                            // while obj still holds the reply.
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

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns null into the text null before encoding; a space becomes a plus
			// sign, so a b&c becomes a+b%26c.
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
					// 5 with the whole reply on status y, 6 with info on n, and 6 with no obj for
					// any other status.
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
	
				// No Handler is given, so the caller receives no result from this request.
				JSONObject jo = (JSONObject) WebHelper.sendRequestGet(strUrl);
			};
		}.start();
	}
	
	public static void getMyScore(final Handler mhandler, final int userid, int sbj, final int page){
		final String _sbj;
		// sbj 1 picks the first remark label and every other value the second; the label is sent
		// URL-encoded.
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
				// pagesize is 10 and what carries page, so replies can be matched to pages.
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
							// Server keys createdate, fenshu and yongshi are renamed date, score
							// and time.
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
							// On status y obj is a map of the total, count and four part scores,
							// all doubles except count; otherwise what 2 with no obj.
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
							// score is the integer mean of the four parts: 5, 4, 4 and 3 sum to 16
							// and give 4, and 5, 5, 4 and 4 sum to 18 and also give 4, because
							// integer division drops the remainder.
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
								// Coaches report only fuwu and jiaoxue besides total and count.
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
							// jiaoxue is stored as score and fuwu as sevicescore, the same keys
							// getSchoolDetail and getCoachDetail use for their comment lists.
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
				// pagesize 100; each row keeps user, score, time and head photo.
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
				// username and time go through encodeParam, the label through URLEncoder directly,
				// and score as an integer.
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
								// 3 with a map of used and remain integers on status y, otherwise
								// 4.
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
				// reason is encoded; on failure obj is info, and a missing info key sends nothing.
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
								// On success obj is the pair of date and remark under what 3;
								// failure is 4 with info.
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
				// date and body are encoded; replies use 1 and 2, with info on failure.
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
								// Same reply shape as changeCoachStatus: 3 with date and remark, 4
								// with info.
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
				// The four ratings go in as integers in the order fuwu, jiaoxue, changdi, shoufei;
				// getSchoolComment averages the same four.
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
				// The schoolid argument is sent as jlid.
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
								// On success obj is resremark when present, else info, else null.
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

    // 报名
    public static void baoming(final Handler notify, final String name, final int schoolid, final String phone, final int type, final String body, final int userid, final String price, final int paytype) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // 拼接

                String strUrl = String.format("%sadd_apply.ashx?key=YOUR_API_KEY&schoolid=%d&name=%s&phone=%s&jxpriceid=%d&remark=%s&userid=%d&price=%s&paytype=%d", "http://api.drivingschool.example/csapi/", schoolid, encodeParam(name), encodeParam(phone), type, encodeParam(body), userid, price, paytype);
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
                                // On success obj is the new order number from orderbh.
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

                String strUrl = String.format("%sbind_school.ashx?key=YOUR_API_KEY&userid=%d&schoolid=%d&realname=%s&idcard=%s&jlid=%d", "http://api.drivingschool.example/csapi/", userid, schoolid, encodeParam(name), encodeParam(idcard), jlid);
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
                                // The bind status from res is written to BusinessData before the
                                // message is sent, so the receiver can read it there.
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

                // Fields travel in a map passed to WebHelper.sendRequest together with the
                // address, instead of the query string used elsewhere; the reply is cast to
                // JSONObject.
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
                                // obj is the photo value returned by the server on success.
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

                // The labelsid sent is sbj plus 1199, so sbj 1 sends 1200 and sbj 4 sends 1203.
                // The saved province and city are read through mContext, so setContext must have
                // run; both default to empty and are inserted unencoded.
                String province = (String) SharedPreferencesUtils.getParam(mContext,"province","");
                String city = (String) SharedPreferencesUtils.getParam(mContext,"city","");

                String strUrl = String.format("%sget_ad.ashx?key=YOUR_API_KEY&labelsid=%d&province=%s&city=%s", "http://api.drivingschool.example/csapi/", id, province,city);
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

                    // A missing or non-array reply still sends an empty message with what 0 and
                    // obj null, so the caller is told that no list came.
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
                                // 11 and 12 both carry the info text; getAbout uses the same
                                // codes.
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
                                // Same codes as getContact: 11 on status y, 12 otherwise, both
                                // with info.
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
                String strUrl = String.format("%ssend_yzm_noinsert.ashx?key=YOUR_API_KEY&phone=%s", "http://api.drivingschool.example/csapi/", encodeParam(phone));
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
                                // Same reply shape as getVerify: 1 with the code, 2 with info.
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
                String strUrl = String.format("%sreset_pwd.ashx?key=YOUR_API_KEY&phone=%s&vrf=%s&password=%s", "http://api.drivingschool.example/csapi/", encodeParam(phone), encodeParam(vrf), encodeParam(pwd));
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
                                // 3 on success, 4 otherwise, with no obj.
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

        // Runs synchronously; downloadExerciseS calls it from its worker thread after both
        // subjects are saved.
        String strUrl = String.format("%sget_tmwh.ashx?key=YOUR_API_KEY&date=%s", "http://api.drivingschool.example/csapi/", timestamp);
        strUrl = strUrl.replaceAll(" ", "%20");                                   // 空格在URL处理中可能有点问题

        // 执行网络请求，结果放在该数组里
        JSONArray ja = (JSONArray) WebHelper.sendRequest(strUrl);

        // A null reply skips the update; the reply is cast to JSONArray.
        if (ja != null) {
            String latest = null;
            try {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    // Each entry names a changed tmid and its km; the question is fetched again in
                    // full by getExerciseByRawId.
                    int id = jo.getInt("tmid");

                    // 更新本条题目
                    BusinessData.Exercise ec = Business.getExerciseByRawId(id);
                    // The first failure returns at once without saving a timestamp, so the next
                    // sync starts again from the old one.
                    if (null == ec) {
                        Log.d("DBG", "更新题库出错，ID = " + id);
                        return;
                    }

                    int sbj = jo.getInt("km");
                    if (Business.updateExercise(sbj, ec)) {
                        // latest holds the updatedate of the last entry applied, so the order of
                        // the list decides which timestamp is stored.
                        latest = jo.getString("updatedate");
                    } else {
                        Log.d("DBG", "保存更新题库出错，ID = " + id);
                        return;
                    }
                }

                // 保存题库更新时间戳
                if (ja.length() > 0) {
                    // Reached only when every entry was applied; an empty list leaves the stored
                    // timestamp unchanged.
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
                            // obj holds bbh and des under what 21; no comparison with the
                            // installed version happens here.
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
        /**
         * Holds bmf truncated to an int by getSchoolPrice; 10 until set.
         */
        public int percent;
        public int isactivity;                              // 是否参加活动
        /**
         * One map per price option, keyed id, title, price, fqprice and, when present, studyPrice
         * and activityprice; null until getSchoolPrice fills it.
         */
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

                    // Both a reply and a notify are required; without a notify the reply is not
                    // parsed.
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
                        // isactivity stays 0 when the key is absent.
                        if(jo.has("isactivity"))
                            sp.isactivity = jo.getInt("isactivity");
                        // bmf is truncated when cast: 9.9 becomes 9.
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

                // No Handler is involved and the reply is not read; orderNum and payNum are
                // inserted unencoded.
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

                // An array is the order list; an object is an error whose info goes out as what 2,
                // with obj null if info is missing.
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
                                // bmf arrives as text and is parsed with Float.valueOf.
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

                // searchkey and paystatus are inserted unencoded.
                String strUrl = String.format("%smyorderfq.ashx?key=YOUR_API_KEY&userid=%d&pagesize=%d&pageindex=%d&searchkey=%s&paystatus=%s", "http://api.drivingschool.example/csapi/", userid,pagesize,pageindex,searchkey,paystatus);
                Object object = WebHelper.sendRequest(strUrl);

                if(object instanceof JSONArray){
                    JSONArray ja = (JSONArray) object;
                    if (ja != null) {
                        try {

                            // Entries are passed on as raw JSONObjects.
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
                        // Every field uses a strict getter, so one missing key sends nothing.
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
                // The whole reply goes out as what 1; what -1 follows only an exception in that
                // step.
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
                        // 1 on status y, 2 with info otherwise; payBack answers the same way.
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
                    // what 4 with the raw reply; status is left to the receiver.
                    msg.what = 4;
                    msg.obj = jo;
                    notify.sendMessage(msg);
                }

            }
        }.start();

    }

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
				// Only the key is sent; an object reply goes out whole as what 1.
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
				// Location values pass through Uri.encode here, unlike getSchoolList.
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
								// id, logo, isactivity and activityprice go through JSONTool
								// getters; the rest use strict getters that stop the list at a
								// missing key.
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
				// order is an int formatted with %s, giving its decimal text; the text parameters
				// are encoded.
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
								// jialing is built from the schoolage text with escaped line
								// breaks removed, and schoolage is stored again as an int.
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
				// Same parameters and fields as getCoachList, from a different endpoint; what
				// carries page.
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
				// bdate and edate are encoded; success uses what 1, not the page index.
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
								// jialing comes from its own key here, unlike the coach lists
								// built from schoolage.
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
				// Every parameter is a String and passes through Uri.encode, coordinates included.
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
								// lng and lat stay strings here, while the school lists store them
								// as doubles.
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
				// schoolId is an int formatted with %s; only searchkey is encoded.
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
								// perpass is added only when present and not the text null;
								// receivers must allow it, totalprice and data to be missing.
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
				// The full request address is logged at error level.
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
								// Backamount and isnobind appear only in this school list.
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
							// The whole reply goes out as what 1 without a status check.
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
								// Only each slot's time is kept.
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
						// All reads go through JSONTool helpers, which declare no checked
						// exception, so this parse needs no try block.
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
				} else if (notify != null) {
					// A missing or non-array reply sends an empty message 2.
					notify.sendEmptyMessage(2);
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

				// The array goes out raw as what 1; an object reply becomes what 2 with info.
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
						// what 3 with the raw reply; jl_skinfoplxyqrxx uses the same code, so a
						// Handler serving both cannot tell them apart by what alone.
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
						// Same code 3 and raw reply as jl_skinfoplxyqx.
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
						// what 1 with the raw reply; status is not checked.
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
				// All values are strings passed through Uri.Builder, which encodes them; the reply
				// goes out raw as what 1.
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
				// Page size is fixed at 5; the success message sets arg1 to 2 alongside the page
				// in what.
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

	public static void get_pricebyjl(final Handler notify, final int userid, final int jlid, final String data) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				// Same endpoint as get_coachbytime, but it sends jlid instead of paging and reads
				// date, time and price rows; success is what 6.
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

							// status must be present and y for what 1; obj is info in both cases,
							// and a missing info key throws and sends nothing.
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
					// An array reply sends what -1 with obj the Integer 0; an object reply sends
					// what 31 with the whole object.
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
								// jialing is the schoolage text with escaped line breaks removed,
								// matching the coach lists above.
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
