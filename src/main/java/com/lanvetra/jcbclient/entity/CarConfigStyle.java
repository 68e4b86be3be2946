package com.lanvetra.jcbclient.entity;

public class CarConfigStyle {

	public int id; /*车型id*/
	public String name ;/*车名称*/
	/**
	 * Used as CarPictureInfo.carlist entries; count defaults to 0 when missing.
	 */
	public int count ;/*车款数量*/
	
	
}
