package com.lanvetra.jcbclient.entity;

import java.util.List;

public class CarPictureInfo {

	/*车类型*/
	public List<CarConfigStyle> carlist;/*车款*/
	public String cartypename;/*车款名称*/
	public String price; /*价格*/
	 /*车颜色*/
	public List<CarColor> colorlist;/*车颜色*/
	
	/**
	 * imgcount is a separate field; nothing here ties it to the arr1 to arr5 list sizes.
	 */
	public int imgcount;/*图片总数*/
	public List<String> arr1; /*类型*/
	public List<String> arr2;/*外观 特写*/
	public List<String> arr3;/*车厢座位*/
	public List<String> arr4;/*中控方向盘*/
	public List<String> arr5;/*其他细节 车标*/
	
}
