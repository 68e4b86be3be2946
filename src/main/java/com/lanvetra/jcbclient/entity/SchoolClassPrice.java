package com.lanvetra.jcbclient.entity;

/**
 * 驾校价格
 */
public class SchoolClassPrice {

	public int jxpriceid;/*驾校价格的id*/
	public String title; /*信息*/
	public float price;/*价格*/
	public float fqprice;/*返点价格*/
	/**
	 * studyPrice is camelCase, matching only a JSON key with that exact case.
	 */
	public float studyPrice;
	public float activityprice;
}
