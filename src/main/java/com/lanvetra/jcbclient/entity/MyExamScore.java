package com.lanvetra.jcbclient.entity;

/*用户成绩信息*/
public class MyExamScore {
	/**
	 * createdate stays a digit string; nothing here converts it to a date.
	 */
	public String createdate;/*考试日期:201504280009*/
	public int fenshu;/*分数:87*/
	public String yongshi;/*用时:00:12:57*/
	public int ksid ;/*错题id:168*/
}
