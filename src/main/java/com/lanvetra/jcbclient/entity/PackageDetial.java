package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

public class PackageDetial implements Serializable{

	/**
	 * Keep fixed; changing it breaks deserializing PackageDetial objects serialized earlier.
	 */
	private static final long serialVersionUID = 7505099212267875647L;
	public int id;/*套餐id*/
	public String title;/*标题*/
	public String name;/*套餐名称*/
	public String img;/*套餐资源*/
	public String explain;/*说明*/
	public String edate;/*报名结束日期*/
	public String adddate;/*开学日期*/
	public String detail;/*详细*/
	public String sdate;/*报名开始日期*/
	public float price; /*价格*/
	public float oprice;/*原价*/
	/**
	 * applynum and numerus are separate limits; nothing here compares them.
	 */
	public int applynum;/*报名人数限制*/
	public int schoolid; /*驾校id*/
	public int numerus;/*活动人数限制*/
	public String schoolImg;/*驾校图像*/
}
