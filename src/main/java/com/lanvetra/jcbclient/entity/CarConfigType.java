/*
 * A configuration type with an id, a name and a selection flag.
 */
package com.lanvetra.jcbclient.entity;

public class CarConfigType {
//车配置类型
	public  int id;
	public String name;
	public  boolean isSelect;
}
