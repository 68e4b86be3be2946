/*
 * A province name with its cities, where each City holds its own areas.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

/**
 * 省份对象
 */
public class  Province {

	public String province;
	public List<City> cities;
}
