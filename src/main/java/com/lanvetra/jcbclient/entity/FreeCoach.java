package com.lanvetra.jcbclient.entity;

import java.util.List;

public class FreeCoach {

	public int id; /*教练id*/
	public String logo;/*教练头像*/
	public String name; /*教练姓名*/
	public float score; /*评分*/
	public int jialing; /*教龄*/
	public int usercount ; /*驾校学生数*/
	public int schoolid ; /*驾校id*/
	public String schoolname ; /*驾校名称*/
	public int ishezuo; /*是否合作 1合作 0不合作*/ 
	public int perpass; /*  #累计通过人数 (当前通过率 int)*/
	public int schoolage; /*# 驾校执教年限（随机做一个）*/
	public int visitnum; /*浏览数*/ 
	public float price; /*#建议参考价格  ###  说明  建议参考价格有意义么？给驾校的基础班费用吧  ###  */
	public int nowcount;
	/**
	 * Holds AppointmentData entries; null, not empty, when the response omits the key.
	 */
	public List<AppointmentData >data;/*一周的时间价格数据*/
	
}
