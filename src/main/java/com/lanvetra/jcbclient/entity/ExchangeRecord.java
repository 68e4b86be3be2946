package com.lanvetra.jcbclient.entity;

import com.google.gson.annotations.SerializedName;

/*兑换记录*/
public class ExchangeRecord {

	/*兑换记录id*/
	@SerializedName("id")
	public int id;
	
	/*商品图片*/
	public String img;
	
	/*商品名称*/
	public String name;
	
	/*兑换日期*/
	public String paytime;
	
	/*商品类型 1虚拟2实物*/
	public int type;
	
	/*兑换结果说明*/
	public String result;
	
	/*订单编号*/
	public String orderbh;
}
