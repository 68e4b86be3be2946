package com.lanvetra.jcbclient.entity;

public class CouponsFree {
/*免费领取优惠券*/

	public int id;  /*优惠券ID*/
	public String title; /*优惠券名称 */
	public String photo;/*图片地址*/
	public float money ; /*面值*/
	/**
	 * GUID matches only the JSON key spelled GUID, with the same case.
	 */
	public String GUID;/*优惠券GUID值*/
}
