package com.lanvetra.jcbclient.biz;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.FileWriter;

/**
 * Static helpers over the local SQLite database opened through DBHelper; values read are pushed
 * into BusinessData. setContext must be called first, since every method builds its DBHelper from
 * mContext.
 */
public class Business {

	private static final int BUSINESS_UPDATE_SBJ1_CHAPTER = 0x0B;
	private static final int BUSINESS_UPDATE_SBJ1_SPECIAL = 0x0C;
	private static final int BUSINESS_UPDATE_SBJ4_CHAPTER = 0x0D;
	private static final int BUSINESS_UPDATE_SBJ4_SPECIAL = 0x0E;

	public static final String ServerAddr = "http://www.api-server.example/csapi/";
	public static String ResAddrBase = "http://www.api-server.example/";

	private static Context mContext = null;
	private static boolean updating = false;

	public static void setContext(Context ctx) {
		mContext = ctx;
	}

	// 读取本地设置信息
	public static void loadSettings() {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		Cursor cur = db.query("Settings", new String[] { "firstRun",
				"autoRemoveWrong", "examUpdate" }, null, null, null, null, null);
		if (cur != null) {
			// The loop runs at most once because of the break, so only the first Settings row is
			// read; an empty table leaves the BusinessData settings as they were.
			while (cur.moveToFirst()) {
				int value = cur.getInt(cur.getColumnIndex("firstRun"));
				BusinessData.setFirstRun(value == 1);
				value = cur.getInt(cur.getColumnIndex("autoRemoveWrong"));
				BusinessData.setAutoRemoveWrong(value == 1);
				String strValue = cur.getString(cur
						.getColumnIndex("examUpdate"));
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
		// The update has no where clause and touches every Settings row, so true means the table
		// held exactly one row.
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
		int res = db.update("Settings", cv, null, null);
		return (res == 1);
	}

	// 更新题库更新时间戳
	public static boolean updateExamUpdateTimestamp(String updateTs) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		ContentValues cv = new ContentValues();
		cv.put("examUpdate", updateTs);
		int res = db.update("Settings", cv, null, null);
		return (res == 1);
	}

	// 从数据库读取用户信息
	public static boolean loadUserInfo() {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		Cursor cur = db.query("userinfo", new String[] { "COUNT(*) as count",
				"userid", "username", "password", "phone", "logon", "shareid" },
				null, null, null, null, null);
		if (cur != null) {
			// COUNT(*) beside plain columns makes the query return a single row, so this loop sees
			// one row at most.
			while (cur.moveToNext()) {
				int count = cur.getInt(cur.getColumnIndex("count"));
				if (count == 0) {
					// Returns with the cursor still open; this is the only path that reports
					// false.
					return false;
				}
				int id = cur.getInt(cur.getColumnIndex("userid"));
				BusinessData.setUserId(id);
				String name = cur.getString(cur.getColumnIndex("username"));
				BusinessData.setUserName(name);
				String pwd = cur.getString(cur.getColumnIndex("password"));
				BusinessData.setPassword(pwd);
				String phone = cur.getString(cur.getColumnIndex("phone"));
				// An empty phone skips the rest; with only one row the loop then ends, so phone,
				// logon and shareid keep their previous BusinessData values and the method still
				// returns true.
				if (phone.equals(""))
					continue;

				BusinessData.setPhoneNum(phone);

				int logon = cur.getInt(cur.getColumnIndex("logon"));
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

		// A userid of 0 skips the lookup, so that case always inserts a new row.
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

		// An empty shareId deletes nothing; otherwise every row carrying that shareid is removed
		// before the new row is written.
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
		cv.put("logon", 1);
		cv.put("shareid", shareId);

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

		int count = db.update("userinfo", cv, "userid = " + userid, null);
		// Succeeds when at least one row with this userid exists; a missing user gives false and
		// inserts nothing.
		return (count >= 1);
	}

	public static boolean updateUserLogon(int userid, boolean logon) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
		int value = (logon ? 1 : 0);

		ContentValues cv = new ContentValues();
		cv.put("logon", value);

		int count = db.update("userinfo", cv, "userid = " + userid, null);
		return (count >= 1);
	}

	// 从数据库读取绑定信息
	public static void loadBoundInfo(int userid) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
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
		Cursor cur = db.query("bound", new String[] { "COUNT(id) as count" },
				"userid = " + userid, null, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				int count = cur.getInt(cur.getColumnIndex("count"));
				if (count > 0) {
					cur.close();
					db.close();
					// False here means a record already exists, which callers cannot tell apart
					// from an insert failure.
					return false;
				}
			}
			cur.close();
		}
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
		// -1 is returned when the user has no bound row, separate from the stored 0 or 1.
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
		cv.put("examTips", 0);
		// Clears the flag on all Settings rows; shouldShowExamTips then returns false.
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
		cv.put("tid", ec.getId());
		cv.put("title", ec.getTitle());
		cv.put("tmtype", ec.getType());
		cv.put("answer", ec.getAnswer());
		cv.put("explain", ec.getExplain());
		cv.put("img", ec.getImg());
		cv.put("star", ec.getStar());
		cv.put("sbj", sbj);
		cv.put("done", 0);
		cv.put("wrong", 0);
		cv.put("fav", 0);
		cv.put("hide", 0);
		// ops records how many choices were stored; each choice i goes to column "op" + i, so 3
		// items fill op1, op2 and op3.
		cv.put("ops", ec.getItems().length);
		cv.put("zjid", ec.getZjid());
		cv.put("zxid", ec.getZxid());

		for (int i = 1; i <= ec.getItems().length; i++) {
			String item = "op" + i;
			cv.put(item, ec.getItems()[i - 1]);
		}

		long res = db.insert("Exercise", null, cv);
		if (res == -1)
			return false;
		else
			return true;
	}

	public static boolean updateExercise(int sbj, BusinessData.Exercise ec) {
		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();

		ContentValues cv = new ContentValues();

		cv.put("title", ec.getTitle());
		cv.put("tmtype", ec.getType());
		cv.put("answer", ec.getAnswer());
		cv.put("explain", ec.getExplain());
		cv.put("img", ec.getImg());
		cv.put("star", ec.getStar());
		cv.put("sbj", sbj);
		// Updating an exercise resets done, wrong, fav and hide to 0, just as a fresh save does.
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

		// True only when exactly one row matches both sbj and tid.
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
		Cursor cur = db.query("Exercise", new String[]{"tid","img"}, null, null, null, null, null);
		StringBuilder sb = new StringBuilder();
		if(cur != null) {
			if(cur.moveToFirst()){
				do{
					String ImageID = ""+cur.getInt(cur.getColumnIndex("tid"));
					String ImageUrl = cur.getString(cur.getColumnIndex("img"));
					// Each row becomes "tid=img," with a trailing comma, e.g. tid 12 and img a.jpg
					// give "12=a.jpg,".
					sb.append(ImageID).append("=").append(ImageUrl).append(",");
				}while(cur.moveToNext());
			}
			cur.close();
		}
		
		// Writes to images.txt at the root of external storage, replacing any earlier file.
		FileWriter fileWriter = new FileWriter(Environment.getExternalStorageDirectory()+"/images.txt");
		fileWriter.write(sb.toString());
		fileWriter.flush();
		fileWriter.close();
	}

	// 从数据库读取练习信息, hide为true时不读取已被隐藏的题目
	public static boolean loadExercise(int sbj, boolean hide) {

		String arg = "";
		// The leading " and" is needed because this string is appended to the sbj condition.
		if (hide)
			arg = " and hide = 0";

		// Cleared before querying, so a subject with no matching rows leaves the list empty; the
		// method always returns true.
		BusinessData.ExerciseListForExam.clear();

		DBHelper dbhelper = new DBHelper(mContext);
		SQLiteDatabase db = dbhelper.openDatabse();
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

					int ops = cur.getInt(cur.getColumnIndex("ops"));
					// At most four choices are loaded even though op5 and op6 are queried and more
					// may have been saved.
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

}
