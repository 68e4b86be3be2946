package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

/**优惠券**/
public class Coupons implements Serializable{

	/**
	 * Keep this value; changing it breaks deserializing previously serialized Coupons instances.
	 */
	private static final long serialVersionUID = -5660253517430433460L;
	public int  id; /*优惠券id*/
	public int cnptype; /*优惠券类型*/
	public int dated ;  /*有效天数*/
	public float fullprice ;   /*满减金额*/
	public float money ;  /*面值*/
	/**
	 * isuse is an int, not a boolean.
	 */
	public int isuse; /*是否使用*/
	public String photo; /*图片*/
	public String title ; /*标题*/
	public String edate ;  /*有效期时间*/
	public String cpncode ; /*优惠券操作码*/
}
