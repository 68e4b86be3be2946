package com.lanvetra.jcbclient.entity;

/**
 * One configuration row; all three fields map to JSON keys by name.
 */
public class CarConfigItem {

	public int id;/*id*/
	public String val ;/*配置属性名*/
	public String name;/*值*/
}
