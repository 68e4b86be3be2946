package com.lanvetra.jcbclient.entity;

/**
 * 教练对象
 */
public class Coach {
	
	public  int id;/*教练id*/
	public  String logo;/*教练图像*/
	public  String name;/*教练名称*/
	public  int visitnum;/*浏览数*/
	public  int ishezuo;/*是否合作*/
	public  String schoolname;/*驾校名称*/
	public  int schoolage;/*驾校执教年限*/
	public  int schoolid; /*驾校id*/
	public  float score;/*评分*/
	public  int jialing;/*教龄*/
	public  int usercount;/*学生数量*/
	public  float price; /*教练费用*/
	/**
	 * perpass is an int here while CoachDetial declares it float, so the two differ in precision.
	 */
	public  int perpass; /*通过率*/
	public int nowcount;
}
