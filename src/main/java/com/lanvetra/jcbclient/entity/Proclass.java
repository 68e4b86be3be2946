package com.lanvetra.jcbclient.entity;

public class Proclass {

	public  int id;
	/**
	 * type reads 0 when absent from the response.
	 */
	public  int type; /*商品类型 1所有type id==0 2 虚拟type id==0*/
	public  String ico;  /*商品icon*/
	public String name;  /*商品name*/
	public String msg ;     /*商品简介*/
}
