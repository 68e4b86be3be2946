/*
 * Keeps the app's shared in-memory state in static fields of a class that no code here
 * instantiates: the user's login and profile, school and coach binding, settings, per-subject
 * lists of exercises, chapters, special chapters and points, plus answer records and an order.
 * Callers read and write all of it through static accessors or the public fields directly. Every
 * screen therefore sees the same values, and nothing here adds locking between threads. Exercise
 * lists grow through the add methods and are emptied by resetData, while the other lists stay
 * until a caller clears them. The nested classes are plain holders for the items kept in these
 * collections.
 */
package com.lanvetra.jcbclient.biz;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;

public class BusinessData {
	// app first run flag
	private static boolean bFirstRun = false;
	/**
	 * Starts false like bFirstRun and changes only through setStatusChanged, so turning it back to
	 * false after handling a change is the caller's job.
	 */
	private static boolean bStatusChanged = false;

	// exam update timestamp
	private static String examUpdateTimestamp = "";
	
	// user information
	private static int userId = 0;
	/**
	 * Public and mutable, unlike most user fields here, so callers assign channelId and payType
	 * directly without going through an accessor.
	 */
	public static String channelId = "";
	public static int payType = 0;
	/**
	 * hasLogon reports only this flag; it is not derived from userId, userName or password, so it
	 * changes only when setLogon is called.
	 */
	private static boolean bLogon = false;  
	private static boolean bPass = false;
	private static int loginType = 0;
	//bindSchool information
	private static boolean bBound = false;
	private static String boundSchool = "";
	private static String boundPhone = "";
	private static String boundAddr = "";
	private static boolean schoolEnabled = true;
	
	//mystatus
	private static String myStatus = "";
	
	//my next study sbj status
	private static String nextSbj = "";
	
	private static boolean shouldLogin = false;

	private static String shareId = "";
	private static String userName = "";
	private static String password = "";
	private static String headUrl = "";
	private static String realName = "";
	private static String nickName = "";
	private static String sex = "";
	private static String phoneNum = "";
	private static String birthday = "";
	private static int myCoachId = 0;
	private static int mySchoolId = 0;
	private static String myCoach = "";
	private static String myCoachPhone = "";
	private static String mySchool = "";
	private static String mySchoolPhone = "";
	private static String mySchoolAddr = "";
	
	private static int usedTime = 0;
	private static int remainTime = 0;
	/**
	 * Starts at -1 while every other int field here starts at 0, so getBindStatus returns -1 until
	 * setBindStatus has been called.
	 */
	private static int bindStatus = -1;
	// app setting
	private static boolean bAutoRemoveWrong = false;
	
	// sbj1 & sbj4 exercise count
	private static int sbj1ExerciseCount = 0;
	/**
	 * These stored counts are separate from the list sizes returned by getSbj1UpdatedExerciseCount
	 * and getSbj4UpdatedExerciseCount, and nothing in this class keeps the two in step when lists
	 * are filled or reset.
	 */
	private static int sbj4ExerciseCount = 0;
	
	// exercise data 的operation
	public static int getSbj1UpdatedExerciseCount(){
		// Counts what has been added since the last resetData; for example, three addSbj1Exercise
		// calls after a reset give 3.
		return sbj1ExerciseList.size();
	}
	public static Exercise getSbj1Exercise(int idx){
		// Only the upper bound is checked, so an idx equal to or past the size yields null. A
		// negative idx reaches ArrayList.get and throws IndexOutOfBoundsException.
		if(idx >= sbj1ExerciseList.size())
			return null;
		return sbj1ExerciseList.get(idx);
	}
	public static void addSbj1Exercise(Exercise ec){
		sbj1ExerciseList.add(ec);
	}
	public static int getSbj4UpdatedExerciseCount(){
		return sbj4ExerciseList.size();
	}
	public static Exercise getSbj4Exercise(int idx){
		if(idx >= sbj4ExerciseList.size())
			return null;
		return sbj4ExerciseList.get(idx);
	}
	public static void addSbj4Exercise(Exercise ec){
		sbj4ExerciseList.add(ec);
	}
	
	// chapter data 的operation
	public static Chapter getSbj1Chapter(int idx){
		// No bounds check here, unlike getSbj1Exercise, so an index outside the list throws
		// IndexOutOfBoundsException instead of returning null.
		return sbj1Chapter.get(idx);
	}
	public static void addSbj1Chapter(Chapter c){
		sbj1Chapter.add(c);
	}
	public static Chapter getSbj4Chapter(int idx){
		return sbj4Chapter.get(idx);
	}
	public static void addSbj4Chapter(Chapter c){
		sbj4Chapter.add(c);
	}
	public static ArrayList<Chapter> getSbj1ChapterList(){
		// Returns the live list rather than a copy, so additions or removals made through it
		// change the shared state that getSbj1Chapter and every other caller see.
		return sbj1Chapter;
	}
	public static ArrayList<Chapter> getSbj4ChapterList(){
		return sbj4Chapter;
	}
	
	// special chapter data 的operation
	public static Chapter getSbj1Special(int idx){
		return sbj1Special.get(idx);
	}
	public static void addSbj1Special(Chapter c){
		sbj1Special.add(c);
	}
	public static Chapter getSbj4Special(int idx){
		return sbj4Special.get(idx);
	}
	public static void addSbj4Special(Chapter c){
		sbj4Special.add(c);
	}
	public static ArrayList<Chapter> getSbj1SpecialList(){
		return sbj1Special;
	}
	public static ArrayList<Chapter> getSbj4SpecialList(){
		return sbj4Special;
	}
	
	// exercise data
	public static ArrayList<Exercise> ExerciseListForExam = new ArrayList<Exercise>();
	/**
	 * Declared after the methods that use them, which works because static initializers run when
	 * the class loads, before any of those methods can be called.
	 */
	private static ArrayList<Exercise> sbj1ExerciseList = new ArrayList<Exercise>();
	private static ArrayList<Exercise> sbj4ExerciseList = new ArrayList<Exercise>();

	// chapter data
	private static ArrayList<Chapter> sbj1Chapter = new ArrayList<Chapter>();
	private static ArrayList<Chapter> sbj4Chapter = new ArrayList<Chapter>();

	private static ArrayList<Chapter> sbj1Special = new ArrayList<Chapter>();
	private static ArrayList<Chapter> sbj4Special = new ArrayList<Chapter>();
	
	// data record
	public static MyOrder MyOrderData = new MyOrder();

	/**
	 * The lint suppression keeps a HashMap with boxed Integer keys where lint would suggest a
	 * SparseArray; a get with a key that was never put returns null.
	 */
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, Record> MyRecord = new HashMap<Integer, Record>();
	
	// point info
	public static ArrayList<Point> sbj1PointList = new ArrayList<Point>();
	/**
	 * These point lists are public and are filled and read directly by callers; no method in this
	 * class adds to them or clears them.
	 */
	public static ArrayList<Point> sbj4PointList = new ArrayList<Point>();
	public static ArrayList<Point> GuideList = new ArrayList<Point>();
	
	/**
	 * Clears only the two subject exercise lists, so both Updated counts drop to 0 and
	 * getSbj1Exercise returns null for any index of 0 or more. ExerciseListForExam, chapters,
	 * specials, points, records and all user fields keep their values.
	 */
	public static void resetData(){
		sbj1ExerciseList.clear();
		sbj4ExerciseList.clear();
	}
	// setter & getter
	public static int getUserId() {
		return userId;
	}

	public static void setUserId(int userId) {
		BusinessData.userId = userId;
	}

	public static boolean hasLogon() {
		return bLogon;
	}
	public static void setLogon(boolean bLogon) {
		BusinessData.bLogon = bLogon;
	}

	public static int getLoginType() {
		return loginType;
	}
	public static void setLoginType(int loginType) {
		BusinessData.loginType = loginType;
	}

	public static int getSbj1ExerciseCount() {
		return sbj1ExerciseCount;
	}

	public static void setSbj1ExerciseCount(int exerciseCount) {
		BusinessData.sbj1ExerciseCount = exerciseCount;
	}

	public static int getSbj4ExerciseCount() {
		return sbj4ExerciseCount;
	}

	public static void setSbj4ExerciseCount(int exerciseCount) {
		BusinessData.sbj4ExerciseCount = exerciseCount;
	}

	public static boolean isAutoRemoveWrong() {
		return bAutoRemoveWrong;
	}

	public static void setAutoRemoveWrong(boolean bAutoRemoveWrong) {
		BusinessData.bAutoRemoveWrong = bAutoRemoveWrong;
	}

	public static String getHeadUrl() {
		return headUrl;
	}

	public static void setHeadUrl(String headUrl) {
		BusinessData.headUrl = headUrl;
	}

	public static boolean getShouldLogin() {
		return shouldLogin;
	}
	public static void setShouldLogin(boolean shouldLogin) {
		BusinessData.shouldLogin = shouldLogin;
	}

	/////////////////user data////////////////////////
	public static String getUserName() {
		return userName;
	}

	public static String getShareId() {
		return shareId;
	}

	public static void setShareId(String shareId) {
		BusinessData.shareId = shareId;
	}

	public static void setUserName(String userName) {
		BusinessData.userName = userName;
	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		BusinessData.password = password;
	}

	public static String getRealName() {
		return realName;
	}

	public static void setRealName(String realName) {
		BusinessData.realName = realName;
	}

	public static String getNickName() {
		return nickName;
	}

	public static void setNickName(String nickName) {
		BusinessData.nickName = nickName;
	}

	public static String getSex() {
		return sex;
	}

	public static void setSex(String sex) {
		BusinessData.sex = sex;
	}

	public static String getPhoneNum() {
		return phoneNum;
	}

	public static void setPhoneNum(String phoneNum) {
		BusinessData.phoneNum = phoneNum;
	}

	public static String getBirthday() {
		return birthday;
	}

	public static void setBirthday(String birthday) {
		BusinessData.birthday = birthday;
	}

	public static int getMySchoolId() {
		return mySchoolId;
	}

	public static void setMySchoolId(int mySchoolId) {
		BusinessData.mySchoolId = mySchoolId;
	}

	public static int getMyCoachId() {
		return myCoachId;
	}

	public static void setMyCoachId(int myCoachId) {
		BusinessData.myCoachId = myCoachId;
	}
	
	//coach info
	public static String getMyCoachPhone() {
		return myCoachPhone;
	}
	public static void setMyCoachPhone(String myCoachPhone) {
		BusinessData.myCoachPhone = myCoachPhone;
	}
	
	public static String getMySchool() {
		return mySchool;
	}
	public static void setMySchool(String mySchool) {
		BusinessData.mySchool = mySchool;
	}
	
	public static String getMySchoolPhone() {
		return mySchoolPhone;
	}
	public static void setMySchoolPhone(String mySchoolPhone) {
		BusinessData.mySchoolPhone = mySchoolPhone;
	}
	
	public static String getMySchoolAddr() {
		return mySchoolAddr;
	}

	public static void setMySchoolAddr(String mySchoolAddr) {
		BusinessData.mySchoolAddr = mySchoolAddr;
	}
	
	public static int getUsedTime() {
		return usedTime;
	}
	public static void setUsedTime(int usedTime) {
		BusinessData.usedTime = usedTime;
	}
	
	public static int getRemainTime() {
		return remainTime;
	}
	public static void setRemainTime(int remainTime) {
		BusinessData.remainTime = remainTime;
	}
	public static int getBindStatus() {
		return bindStatus;
	}
	public static void setBindStatus(int bindStatus) {
		BusinessData.bindStatus = bindStatus;
	}
	
	public static boolean isPass() {
		return bPass;
	}
	public static void setPass(boolean bPass) {
		BusinessData.bPass = bPass;
	}
	
	public static String getMyCoach() {
		return myCoach;
	}
	public static void setMyCoach(String myCoach) {
		BusinessData.myCoach = myCoach;
	}
	
	public static String getMyStatus() {
		return myStatus;
	}
	public static void setMyStatus(String myStatus) {
		BusinessData.myStatus = myStatus;
	}
	
	public static String getNextSbj() {
		return nextSbj;
	}
	public static void setNextSbj(String nextSbj) {
		BusinessData.nextSbj = nextSbj;
	}
	
	public static boolean isBound() {
		return bBound;
	}
	public static void setBound(boolean bBound) {
		BusinessData.bBound = bBound;
	}
	public static String getBoundSchool() {
		return boundSchool;
	}
	public static void setBoundSchool(String boundSchool) {
		BusinessData.boundSchool = boundSchool;
	}
	public static String getBoundPhone() {
		return boundPhone;
	}
	public static void setBoundPhone(String boundPhone) {
		BusinessData.boundPhone = boundPhone;
	}
	public static String getBoundAddr() {
		return boundAddr;
	}
	public static void setBoundAddr(String boundAddr) {
		BusinessData.boundAddr = boundAddr;
	}
	public static boolean isSchoolEnabled() {
		return schoolEnabled;
	}
	public static void setSchoolEnabled(boolean schoolEnabled) {
		BusinessData.schoolEnabled = schoolEnabled;
	}
	
	public static boolean isFirstRun() {
		return bFirstRun;
	}
	public static void setFirstRun(boolean bFirstRun) {
		BusinessData.bFirstRun = bFirstRun;
	}
	public static boolean isStatusChanged() {
		return bStatusChanged;
	}
	public static void setStatusChanged(boolean bStatusChanged) {
		BusinessData.bStatusChanged = bStatusChanged;
	}
	
	// exam update timestamp
	public static String getExamUpdateTimestamp() {
		return examUpdateTimestamp;
	}
	public static void setExamUpdateTimestamp(String examUpdateTimestamp) {
		BusinessData.examUpdateTimestamp = examUpdateTimestamp;
	}
	
	/**
	 * Plain holder with public fields and no constructor, so every String starts null and pay and
	 * price start at 0.0f until a caller fills them.
	 */
	public static class MyOrder{
		public String head;
		public String name;
		public String school;
		public String schoolPhone;
		public String schoolAddr;
		public float pay;
		public float price;
		public String status;
		public String payName;
		public String phone;
		public boolean isPayAll;
		public String num;
		public boolean prepay;
		public String type;
	}
	public static class Point {
		public int Id;
		public String Title;
		public String Desc;
	}
	
	// Record  class
	public static class Record{
		/**
		 * A new record has choice 0, Right and done false, and bOps holding four false flags. Only
		 * indexes 0 to 3 are valid there, and any other index throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public int choice = 0;
		public boolean Right = false;
		public boolean done = false;
		public boolean[] bOps = new boolean[4];
	}
	
	//exercise class
	public static class Exercise{
		/**
		 * Setters store values as given, without checks; index starts at 1 while the other int
		 * fields start at 0.
		 */
		private int Id;
		private String Title;
		private int Type;
		private String[] Items;
		private String Answer;
		private String Explain;
		private int Star;
		private int Done;
		private int Wrong;
		private int Fav;
		private int Hide;
		private int Zjid;
		private int Zxid;
		private String Img;
		private int index = 1;
		
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			Id = id;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}
		public String[] getItems() {
			return Items;
		}
		public void setItems(String[] items) {
			// Keeps the caller's array reference itself, so later changes to that array show
			// through getItems.
			Items = items;
		}
		public String getAnswer() {
			return Answer;
		}
		public void setAnswer(String answer) {
			Answer = answer;
		}
		public String getExplain() {
			return Explain;
		}
		public void setExplain(String explain) {
			Explain = explain;
		}
		public int getStar() {
			return Star;
		}
		public void setStar(int star) {
			Star = star;
		}
		public int getDone() {
			return Done;
		}
		public void setDone(int done) {
			Done = done;
		}
		public int getWrong() {
			return Wrong;
		}
		public void setWrong(int wrong) {
			Wrong = wrong;
		}
		public int getFav() {
			return Fav;
		}
		public void setFav(int fav) {
			Fav = fav;
		}
		public int getHide() {
			return Hide;
		}
		public void setHide(int hide) {
			Hide = hide;
		}
		public int getZjid() {
			return Zjid;
		}
		public void setZjid(int zjid) {
			Zjid = zjid;
		}
		public int getZxid() {
			return Zxid;
		}
		public void setZxid(int zxid) {
			Zxid = zxid;
		}
		public String getImg() {
			return Img;
		}
		public void setImg(String img) {
			Img = img;
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
	}

	// chapter class
	public static class Chapter {
		/**
		 * ID, Title and Count are only stored; Count holds whatever the caller sets and is not
		 * derived from the exercise lists above.
		 */
		private int ID;
		private String Title;
		private int Count;

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			Count = count;
		}
	}

	//schedule class
	public static class Schedule{
		/**
		 * Public fields only; list starts null, so a caller creates the ArrayList before adding
		 * rows of string key-value maps.
		 */
		public String date;
		public String xingqi;
		public int perTimes;
		public ArrayList<HashMap<String, String>> list;
	}

}
