package com.lanvetra.jcbclient.entity;

/**
 * 产品对象
 */
public class ProductInfo {

	//       商品展示：商品id、商品name、价格（金额与积分互换）img 、总量、已兑换  
	public int id;
	public int type;/*类型*/
	/**
	 * score is an int and price a float; neither is derived from the other here.
	 */
	public int score;/*活动积分 1可用时=6800*/
	public float price;/*可用时=6800*/
	public String name;/*商品标题*/
	public String img;/*图像*/
	public String edate;/*日期*/
	public String explain;/*说明*/
	public String content;/*内容*/
	public String yunfei;/*邮费*/
	
}
