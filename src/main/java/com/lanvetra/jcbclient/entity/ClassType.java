package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

/*班型类型*/
public class ClassType implements Serializable{ 
	
	/**
	 * Keep fixed; a new value breaks deserializing ClassType objects serialized with the old one.
	 */
	private static final long serialVersionUID = 2847626870131732648L;
	public  int id; /*班型id*/
	public String title; /*标题*/
	public float price; /*价格*/
	public float backamount; /*返点金额*/
	public String remark; /*说明*/
	public String banxing; /*班型*/
	public String cartype; /*车型*/
	public String schoolname;/*驾校名称*/
}
