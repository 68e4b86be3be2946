package com.lanvetra.jcbclient.entity;

public class OrderConsumeDetial {
/*授权协议*/
	
	public int orderid;/*订单id*/
	public String statusstr;/*授权消费状态:可用时=已授权*/
	/**
	 * status is a String holding numeric codes; compare as text, e.g. "-1", not -1.
	 */
	public String status;/*订单状态 -1=失败、0=等待付款、1=付款完成、2=完成*/
	public String username;/* 用户名称*/
	public String userphone;/* 手机号*/
	public String userremark;/* 说明*/
	public String name;/*名称*/
	public String cartype;/*汽车类型*/
	public String week; /*banxing*/
	public String addtime ;/*时间*/
	public String orderbh;;  /*订单编号*/
	public String logo;/*图像*/
	public String school;/*驾校名*/
	public float paymoney;/*支付金额*/
	public float totalmoney;/*总金额*/
	/**
	 * othermooney is received, not computed from paymoney and totalmoney.
	 */
	public float othermooney;/*多退的钱线下付*/
	public int count;/*数量*/
	public String msg;/*描述*/
}
