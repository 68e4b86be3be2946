package com.lanvetra.jcbclient.entity;

/**
 * Fields map to JSON keys by name; renaming one leaves it unfilled.
 */
public class ActivityIndex {
/*单位限时拼团
 * 拼团活动首页
 * */
	public int id; 
	public String img;  /*活动图片地址*/
	public String title ;  /*活动标题*/
	public String explain; /*活动说明*/
	public int baomingcount; /*报名人数*/
	public String sdate; /*开始日期*/
	public String edate; /*结束日期*/
	public String price; /*活动价格*/
	public int numerus ; /*活动人数限制*/
	public String[] userimg;/*用户头像*/
	
}
