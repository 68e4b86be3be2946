package com.lanvetra.jcbclient.entity;

/**
 * 授权交易
 */
public class OrderConsume {
	public String ordertypestr;/*订单类型9日约，3教练,2驾校，8套餐，4学车顾问*/
	public String statusstr;/*授权消费状态:可用时=已授权*/
	/**
	 * ordertype is the numeric code; ordertypestr is sent separately as text.
	 */
	public int ordertype;/*订单类型9日约，3教练,2驾校，8套餐，4学车顾问*/
	public String name;/*名称*/
	public String cartype;/*汽车类型*/
	public String week;/*banxing*/
	public String addtime ;/*时间*/
	public String orderbh;  /*订单编号*/
	public String logo;/*图像*/
	public String school;/*驾校名*/
	/**
	 * status is an int here but a String in OrderConsumeDetial.
	 */
	public int status; /*订单状态 -1=失败、0=等待付款、1=付款完成、2=完成*/
	public float paymoney;/*支付金额*/
	public float totalmoney;/*总金额*/
	public int count;/*数量*/
	public String msg;/*描述*/
}
