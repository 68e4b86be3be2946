package com.lanvetra.jcbclient.entity;

public class IntegralRecord {
	public int userid ;
	public String name;//  名称
	public String date; // 日期
	public int score; //积分 int类型
	/**
	 * Use score for arithmetic; scorestr is text and may include a sign.
	 */
	public String scorestr; //带符号的 积分字符串：可用时=(-)4500
}
