package com.lanvetra.jcbclient.entity;

/**
 * Plain data holder: fields are public and have no checks or defaults beyond Java's.
 */
public class ActivityOrder {
//单位限时拼团
	public int id;/*订单id*/
	public String username;/*报名人*/
	public String userphone; /*电话*/
	public String[] youhui;/*优惠*/
	public float price; /*价格*/
	public float dmoney; /*优惠的金额*/
	public String banxing;/*班型*/
	public String cartype;/*车型*/
	public int schoolid; /*驾校id*/
	public String schoolname; /*驾校名*/
	public int atvscid; /*招生*/
	
	
}
