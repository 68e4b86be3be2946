package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

/*订单--知道与活动*/
public class Order implements Serializable{ 
	
	/**
	 * Keep fixed; changing it breaks deserializing Order objects serialized earlier.
	 */
	private static final long serialVersionUID = 9153759014660295905L;
	public int userid; /*用户id*/
	public String cpncode; /*优惠券码*/
	public String orderbh ; /*订单编号*/
	/**
	 * Only 1 and 2 are given a meaning.
	 */
	public int ordertype; /*订单类型 1 活动 2 知道*/
	public String name ; /*名称*/
	public float totalmoney; /*总金额*/
	public float paymoney; /*支付金额*/ 
	public String ordertime ; /*时间*/
}
