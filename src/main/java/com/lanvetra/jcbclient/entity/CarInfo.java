package com.lanvetra.jcbclient.entity;

import java.util.List;

public class CarInfo {

//品牌车型
	public int id; /*品牌id*/
	public String logo;/*汽车品牌logo*/
	public String grade ;/*级别*/
	public String name;/*车名称*/
	public String price ;/*价格*/
	public int imgnum ;/*图片数量*/
	public String[] years;/*所有年份*/
	/**
	 * Nothing here enforces the year ordering; it depends on the response.
	 */
	public List<CarItem> carlist ;/*年份下的车型列表，第一个必须是最高年份*/
	
}
