package com.lanvetra.jcbclient.entity;

 /*帖子回复*/
public class ReplyHot {
	/*{一楼:"帖子存储楼层",place:"数据库中位置"}*/
	 
	public String photo; /*用户头像*/
	public String username; /*用户名*/
	public String place; /*位置  用于滚动帖子用途大于二楼*/
	public  String storey; /*楼层  用于滚动帖子用途大于二楼*/
	public String timestr; /*时间字符窜 0 表示今天 1表示昨天*/
	public String time;  /*时间*/
	public int    myself; /*0在是自己*/
	/**
	 * typeid reads 0 when absent, which matches the plain reply code.
	 */
	public int 	 typeid; /*回复类型 0 回复 1二次回复 2追加 3互动 4系统*/
	public int    id;  /*回复id 对应 //回复*/
	public String cont; /*描述*/
}
