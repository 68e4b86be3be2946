package com.lanvetra.jcbclient.entity;

/*车的颜色*/
public class CarColor {
	public String color;/*车图片*/
	/**
	 * count is an int and reads 0 when absent from the response.
	 */
	public int count; /*数量*/
	public String colorval;/*车颜色对应的value*/
}
