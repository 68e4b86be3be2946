package com.lanvetra.jcbclient.entity;

import java.util.ArrayList;
import java.util.List;

public class SchoolDetial {
	
	public int id;/*驾校id*/
	public String logo;/*logo*/
	public String name;/*名字*/
	/**
	 * isv is a String here but an int in School.
	 */
	public String isv;/*是否是v类学校*/
	public int isyue;/*是否可预约*/
	public String visitnum;/*查看次数*/
	public float score;/*评分*/
	public float price;/*价格*/
	public float bmf;/*报名返费*/
	public String phone;/*电话*/
	public String addr;/*地址*/
	public double lng;/*坐标*/
	public double lat;/*坐标*/
	public String intro;/*介绍*/
	/**
	 * isattention reads 0 when absent; the four lists below start empty, not null.
	 */
	public int isattention; /*0 未关注*/ 
	
	
	//驾校相册
	public List<String> tuji = new ArrayList<String>();
	
	//学员评论
	public List<Message> list = new ArrayList<Message>();
	//分校列表
	public List<SchoolBranch> fenxiao = new ArrayList<SchoolBranch>();
	//班型列表
	public List<ClassType> banxing = new ArrayList<ClassType>();
}
