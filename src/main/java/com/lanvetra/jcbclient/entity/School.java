package com.lanvetra.jcbclient.entity;

/**
 * 驾校实体类
 */
public class School {

	public int id;/*驾校id*/
	public String name;/*名称*/
	public double lng;/*(坐标)*/
	public double lat;/*(坐标)*/
	public int ishezuo;/*是否合作*/
	public int isactivity;
	public int isactiv;/*是否在活动中*/
	public int isyue;
	public int isnobind;
	public int isv;/*是否是v类*/
	public float score;/*评分*/
	public float price;/*价格*/
	public float fqprice;/*返点价格*/
	public String logo;/*logo*/
	public int visitnum;/*浏览数*/
	/**
	 * Backamount is capitalized, so it matches only a JSON key spelled the same way.
	 */
	public String Backamount;/*返点金额*/
	public String addr;/*地址*/
	/**
	 * activityprice is a String here but a float in SchoolClassPrice.
	 */
	public String activityprice;/*返点金额*/
	
	//主要用在排序上
	public  String sortLetters;  //显示数据拼音的首字母
}
