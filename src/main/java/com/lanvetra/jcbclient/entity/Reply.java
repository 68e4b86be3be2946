package com.lanvetra.jcbclient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply accepts two JSON key spellings for photo and for name.
 */
public class Reply {
	 /*{"id":10, "photo":909, "name":909, "time":"04-03 19:52", "timestr":"0", "cont":"21313", "repphoto":"", "repcont":""}
	icon，标题内容，底部往右，时间和进入按钮*/
	@SerializedName(alternate = "myphoto", value = "photo")
	public   String photo;  
	/**
	 * If both name and myname appear, the last one parsed is kept.
	 */
	@SerializedName(alternate = "myname", value = "name")
	public   String name;  
	public   String time;  /*时间*/
	public  int    id;   /*回复id 对应 //回复*/
	public  String timestr;  /*时间字符串*/
	public  String cont; /*回复内容*/
	public  String repphoto;/*二级回复头像*/
	public  String repcont;/*二级回复描述*/
	
}
