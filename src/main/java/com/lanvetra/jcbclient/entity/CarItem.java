package com.lanvetra.jcbclient.entity;

public class CarItem {
	public int id;  /*车型*/
	public String msg;/* 描述*/
	public String logo;/*汽车品牌logo*/
	public String name;/*名称*/
	/**
	 * price and zhidaoprice are strings; parse them before any numeric comparison.
	 */
	public String price; /*价格*/
	public String zhidaoprice;/*指导价格*/
	public String title;/*车辆标题*/
}
