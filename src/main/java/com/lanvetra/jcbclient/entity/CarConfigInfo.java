/*
 * Groups a list of CarConfigType entries and a list of CarConfigItem rows under one type id and
 * name.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

public class CarConfigInfo {

	public List<CarConfigType> typelist; /*配置类型列表*/
	public int typeid ;/*类型id*/
	public String name;/*名称*/
	public List<CarConfigItem>arr;/*车配置信息列表*/
	
	
	
}
