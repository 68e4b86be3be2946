package com.lanvetra.jcbclient.entity;

/*品牌介绍*/
public class CarBrandIntroduce {
	public  int id; /*品牌id*/
	public String logo;/*汽车品牌logo*/
	public String name;/*车名称*/
	/**
	 * introduce is kept as received; no length or format is enforced.
	 */
	public String introduce;/*品牌介绍*/
}
