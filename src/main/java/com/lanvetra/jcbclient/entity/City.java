/*
 * A city name with the list of area names inside it, held by Province.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

/**
 * 城市对象
 */
public class  City {
	public String city;
	public List<String> areas;
	
}
