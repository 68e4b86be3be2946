package com.lanvetra.jcbclient.entity;

import java.util.ArrayList;
import java.util.List;

public class CoachDetial {

	public int id;/*教练id*/
	public String  logo;/*教练图像*/
	/**
	 * jialing and visitnum are strings here but ints in Coach.
	 */
	public String jialing;/*教练教龄*/
	public String name;/*教练名*/
	public int schoolage;/*驾校教龄*/
	public String schoolname;/*驾校名称*/
	public String phone;/*联系方式*/
	public float score;/*评分*/
	public int ishezuo;/*合作状态*/
	public String visitnum;/*浏览次数*/
	public float perpass;/*通过率*/
	public int usercount;/*学生数*/
	public int biyecount;/*毕业生数*/
	public float price ; /*学费*/
	public float plprice; /*科目二陪驾*/
	public String intro;/*简介*/
	
	//教练相册
	public List<String > imgs = new ArrayList<String>();
	
	//学员评论
	public List<Message> list = new ArrayList<Message>();

	/**
	 * isattention is 0 when absent; imgs and list start as empty lists.
	 */
	public int isattention;
}
