package com.lanvetra.jcbclient.entity;

public class ActivitySchool {
/*优惠驾校*/
	public int id;/*活动id*/
	public int schoolid; /*驾校id*/
	public String schoolname;/*驾校名*/
	public String logo;/*logo*/
	/**
	 * ishezuo, isv and isover are int flags, not booleans; compare against numbers.
	 */
	public int ishezuo; /*是否合作 */
	public int isv; /*是否V类*/
	public float price; /*活动价格*/
	public float oprice; /*原价*/
	public int isover ; /*是否结束*/
}
