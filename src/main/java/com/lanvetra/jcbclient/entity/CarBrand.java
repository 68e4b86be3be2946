package com.lanvetra.jcbclient.entity;

import java.util.List;

public class CarBrand {
//汽车品牌
	public int id;
	public String logo; /*logo*/
	public String name; /*名称*/
	/**
	 * carlist holds CarType entries and is null when the key is absent.
	 */
	public List<CarType> carlist; /*车型*/
		
}
