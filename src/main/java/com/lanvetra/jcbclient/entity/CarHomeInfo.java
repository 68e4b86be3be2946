package com.lanvetra.jcbclient.entity;

import java.util.List;

public class CarHomeInfo {


	//品牌车型
	public List<CarBrand> arr; /*品牌车型*/
	//本周热门车型
	public List<CarType> top3car ; /*本周热门车型*/
	//品牌
	public List<CarBrand> top5brand;/*品牌*/
	
	
}
