package com.lanvetra.jcbclient.biz;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;

public class Business {

    private static Context mContext = null;

    /**
     * Builds the subject 4 exam in a fixed order: 22 random type-2 rows, then 23 random type-1
     * rows, then 5 random type-3 rows, for 50 in all. Returns false as soon as a type has fewer
     * rows than it needs, and ExerciseListForExam then keeps whatever the earlier groups already
     * added. A type with no rows at all skips the count check and adds nothing, and true is still
     * returned.
     */
    public static boolean loadExerciseForSbj4Exam() {
        // The list is cleared before any query runs, so an early false return never leaves items
        // from a previous exam in it.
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
                    // Only the first four option columns are read for this type, even though op5
                    // and op6 are queried. The type-1 and type-3 loops below read as many as ops
                    // says, up to op6.
                    if (ops > 4) {
                        ops = 4;
                    }
                    // The array length follows the ops column. An ops value of 0 gives an empty
                    // options array.
                    String[] sa = new String[ops];
                    for (int i = 0; i < ops; i++) {
                        String item = "op" + (i + 1);
                        sa[i] = cur.getString(cur.getColumnIndex(item));
                    }
                    ec.setItems(sa);
                    ale.add(ec);
                } while (cur.moveToNext());

                // 22 is the number of type-2 questions taken into the exam below, so the draw
                // needs at least that many rows.
                if (cur.getCount() < 22) {
                    return false;
                }

                // Shuffling a list of indices and taking the first 22 picks 22 distinct rows at
                // random, so no question repeats within this group. With 30 rows, 22 of the 30
                // indices are used.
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
                    // No cap here, so ops may be as high as 6. A larger value would ask for a
                    // column that is not in the result.
                    String[] sa = new String[ops];
                    for (int i = 0; i < ops; i++) {
                        String item = "op" + (i + 1);
                        sa[i] = cur.getString(cur.getColumnIndex(item));
                    }
                    ec.setItems(sa);
                    ale.add(ec);
                } while (cur.moveToNext());

                // 23 is the number of type-1 questions taken into the exam below.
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

                // 5 is the number of type-3 questions taken into the exam below.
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

        return true;
    }

    /**
     * Refills the shared ExerciseListForExam with every visible (hide = 0) exercise of the chapter
     * and returns the last one built. Returns null when the chapter has no visible rows, leaving
     * the list empty.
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

    /**
     * Same as loadExerciseByChapter, but filters on zxid (the special category) instead of zjid.
     */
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

        // tid is left out of the columns because the caller already has it; setId below uses the
        // parameter.
        Cursor cur = db.query("Exercise",
                new String[]{"title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                "sbj = " + sbj + " and tid = " + id, null, null, null, null);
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
        // Unlike loadExerciseByChapter, this filter has no hide = 0 condition, so row positions
        // count hidden exercises too.
        String flt = "sbj = " + sbj + " and zjid = " + cpt;
        Log.d("DBG", flt);

        Cursor cur = db.query("Exercise",
                new String[]{"title", "tmtype", "answer", "explain", "img", "star", "done", "wrong", "fav", "hide", "ops", "op1", "op2", "op3", "op4", "op5", "op6", "zjid", "zxid"},
                flt, null, null, null, null);
        if (cur != null) {
            // Cursor.move is relative and starts from position -1, so id is a 1-based row position
            // within this chapter's rows, not a tid: id 1 lands on row 0, id 3 on row 2. An id of
            // 0 or past the last row makes move return false and the method return null. Rows come
            // in whatever order SQLite returns, since no ORDER BY is given, and hidden rows are
            // counted too.
            if (cur.move(id)) {
                ec = new BusinessData.Exercise();
                // This stores the row position passed in, not the row's tid, which is not in the
                // column list here.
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

    /**
     * Returns COUNT(tid) for the subject, not MAX(tid). The two agree only when the subject's tids
     * run from 1 to n without gaps; with tids 1, 2 and 5 this returns 3.
     */
    public static int getLastExerciseId(int sbj) {
        int last = 0;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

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
        // SQLiteDatabase.insert returns -1 on failure, for example when a constraint rejects the
        // row, rather than throwing.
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
        cv.put("zxid", c.getID());
        cv.put("zxname", c.getTitle());
        cv.put("sbj", sbj);
        // Same -1 failure rule as saveChapter. The special entry reuses the Chapter type, with its
        // ID written to zxid.
        long cid = db.insert("Special", null, cv);
        if (cid == -1) { // insert Fail
            res = false;
        } else {
            Log.d("DBG", "saveSpecial " + c.getID() + " OK!");
        }
        return res;
    }

    /**
     * Counts every row of the chapter, hidden ones included, so this can be larger than the number
     * of rows loadExerciseByChapter puts in the list. COUNT(zjid) skips rows whose zjid is NULL.
     */
    public static int getExerciseCountByChapter(int sbj, int cpt) {
        int count = 0;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();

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

    /**
     * Any sbj other than 1 fills the subject 4 list. The shared list is cleared and refilled in
     * place, and the same instance is returned, so earlier references to it see the new contents.
     */
    public static ArrayList<BusinessData.Chapter> loadChapter(int sbj) {
        ArrayList<BusinessData.Chapter> lst = null;
        if (sbj == 1) {
            lst = BusinessData.getSbj1ChapterList();
        } else {
            lst = BusinessData.getSbj4ChapterList();
        }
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
                    // Runs one extra COUNT query per chapter row while this cursor is still open.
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

        // As with the chapter count, hidden rows are included, and rows with a NULL zxid are not.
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

    /**
     * Mirrors loadChapter for the Special table, reusing the Chapter type to hold a zxid and
     * zxname.
     */
    public static ArrayList<BusinessData.Chapter> loadSpecial(int sbj) {
        ArrayList<BusinessData.Chapter> lst = null;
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
                    c.setCount(getExerciseCountBySpecial(sbj, id));
                    lst.add(c);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return lst;
    }

    /**
     * Each call overwrites wrong with the result of the latest answer, so a question answered
     * wrongly and then rightly ends with wrong = 0. Returns true only when exactly one row matched
     * sbj and tid. No row, or more than one, gives false.
     */
    public static boolean doneExercise(int sbj, int id, boolean right) {
        boolean r = true;

        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase db = dbhelper.openDatabse();


        int wrong = 0;
        if (!right) {
            wrong = 1;
        }

        ContentValues cv = new ContentValues();
        cv.put("done", 1);
        cv.put("wrong", wrong);
        int res = db.update("Exercise", cv, "sbj = " + sbj + " and tid = " + id, null);
        if (res != 1) {
            r = false;
        }

        return r;
    }

}
