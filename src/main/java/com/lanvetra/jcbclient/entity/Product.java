package com.lanvetra.jcbclient.entity;

/**
 * 产品对象
 */
public class Product {

	public int id;
	public String title;/*标题*/
	public int type;
	public String name; /*产品名*/
	public String img;/*图片*/
	/**
	 * score is an int amount of points, so fractional points cannot be held.
	 */
	public int score;/*积分*/
	
}
