/*
 * Prepares and opens a SQLite database that ships in the app's assets, instead of one built by the
 * SQLiteOpenHelper callbacks. initDatabase copies the asset into the app's databases folder when
 * no copy exists or when the existing copy's DBVersion table is empty, unreadable or older than
 * CURRENT_VERSION. openDatabse opens that file read-write and, if opening fails, runs initDatabase
 * and tries once more. DB_PATH is static and is set by the constructor or by initDatabase, so
 * copyDB depends on one of them having run first.
 */
package com.lanvetra.jcbclient.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

	private static final int CURRENT_VERSION = 1;

	private static String DB_NAME = "jcb.db";
	/**
	 * While this is still null, paths built from it start with "null/"; copyDB would then try
	 * "null/jcb.db" and only log FileNotFoundException.
	 */
	private static String DB_PATH = null;

	private Context mContext = null;
	private SQLiteDatabase db = null;

	// 构造方法
	@SuppressLint("SdCardPath") public DBHelper(Context context) {
		super(context, DB_NAME, null, CURRENT_VERSION);
		mContext = context;
		// Derived from the files directory; for example, "/data/data/pkg/files" becomes
		// "/data/data/pkg/databases".
		DB_PATH = mContext.getFilesDir().getAbsolutePath()
				.replace("files", "databases");
	}

	/**
	 * Both callbacks are empty because the tables come from the copied asset, and version checks
	 * happen in initDatabase against DBVersion rather than in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase dataBase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 复制数据库
	@SuppressLint({ "SdCardPath"})
	public static void copyDB() {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutStream = null;

		String fromFile = DB_PATH + "/" + DB_NAME;
		String toFile = "/sdcard/jcb.db";

		try {
			// 读出原文件
			fileInputStream = new FileInputStream(fromFile);

			// 写入目标文件SDCard
			fileOutStream = new FileOutputStream(toFile);

			byte[] bufferRead = new byte[10485760]; // 10M Memory
			int readCount;
			readCount = fileInputStream.read(bufferRead, 0, bufferRead.length);
			fileOutStream.write(bufferRead, 0, readCount);

			fileOutStream.close(); // 关闭文件流
			fileInputStream.close();
			Log.d("DBG", "backup db");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("DBG", "FileNotFoundException: " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("DBG", "IOException: " + e.getMessage());
		}
	}

	// 初始化数据库
	@SuppressLint("SimpleDateFormat")
	public static void initDatabase(Context ctx) {
		Log.d("DBG", "initDatabase");
		DB_PATH = ctx.getFilesDir().getAbsolutePath()
				.replace("files", "databases");

		try {
			File f = new File(DB_PATH + "/" + DB_NAME);
			boolean bRemove = false;
			if (f.exists()) {
				SQLiteDatabase db = null;
				try {
				db = SQLiteDatabase.openDatabase(DB_PATH + "/"
						+ DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
				// If the file has no DBVersion table, this query throws SQLiteException, and the
				// catch below deletes the file so it is copied again.
				Cursor cur = db.query("DBVersion", new String[] { "version" },
						null, null, null, null, null);
				if (cur != null) {
					if (!cur.moveToFirst()) {
						f.delete();
						bRemove = true;
					} else {
						int ver = cur.getInt(cur.getColumnIndex("version"));
						// With CURRENT_VERSION 1, a stored version of 0 triggers a fresh copy,
						// while 1 or higher keeps the existing file.
						if (ver < CURRENT_VERSION) {
							f.delete();
							bRemove = true;
						}
					}

					cur.close();
				} else {
					f.delete();
					bRemove = true;
				}

				} catch (SQLiteException e) {
					Log.d("DBG", "initDatabase: " + e.getMessage());
					f.delete();
					bRemove = true;
				}
				if (db != null) {
					db.close();
				}

				// A false bRemove means the existing file passed every check, so the asset is not
				// copied over it.
				if (!bRemove) {
					return;
				}
				Log.d("DBG", "jcb db updated");
			}

			File dir = new File(DB_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// 复制asset文件到目标文件夹
			InputStream is = ctx.getAssets().open(DB_NAME);
			OutputStream os = new FileOutputStream(DB_PATH + "/" + DB_NAME);

			byte[] buffer = new byte[1024 * 1024];
			int count = 0;

			// read until the end so assets larger than the buffer are copied whole
			while ((count = is.read(buffer, 0, buffer.length)) > 0) {
				os.write(buffer, 0, count);
			}

			os.flush();
			// 关闭文件流
			os.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.d("DBG", "initDatabase: " + e.getMessage());
		}
	}

	// 打开数据库
	public SQLiteDatabase openDatabse() {
		// 赋值
		String path = DB_PATH + File.separator + DB_NAME;
		try {
			db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			e.printStackTrace();
			Log.d("DBG", "openDatabase: " + e.getMessage());
		}

		// Null here means the first open failed. initDatabase then recopies if needed before a
		// second try, and if that also fails, null is returned.
		if (db == null) {
			initDatabase(mContext);

			try {
				db = SQLiteDatabase.openDatabase(DB_PATH + "/" + DB_NAME, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception ex) {
				Log.d("DBG", String.valueOf(ex.getMessage()));
				Log.d("DBG", path);
			}
		}
		// 返回数据库
		return db;

	}

	@Override
	public synchronized void close() {
		if (db != null)
			db.close();
		// 释放资源
		super.close();
	}

}
