package com.lanvetra.jcbclient.entity;

public class DiscountPackage {
/*优惠套餐*/
	public int id; /*套餐id*/
	public String title;/*标题*/
	public String name;/*套餐名*/
	public String img;/*图片*/
	public float oprice;/*原价*/
	public float price; /*现价*/
	public String adddate;/*开学日期*/
	public String sdate;/*报名开始日期*/
	public String edate ;/*报名结束日期*/
	/**
	 * applynum and numerus are separate limits; soldout is not checked against either here.
	 */
	public int applynum;/*报名限制*/
	public int numerus; /*人数限制*/
	public int soldout;/*已售数*/
	public int schoolid; /*驾校id*/
}
