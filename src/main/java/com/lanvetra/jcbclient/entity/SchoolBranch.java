package com.lanvetra.jcbclient.entity;

/**
 * 驾校详情-驾校分校实体类
 */
public class SchoolBranch {

	public int id;/*驾校id*/
	public String name;/*分校名*/
	/**
	 * score and visitnum are strings here, unlike the numeric fields in School.
	 */
	public String score;/*评分*/
	public String logo;/*图标*/
	public String visitnum;//浏览数
	public String addr;//地址
}
