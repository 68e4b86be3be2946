package com.lanvetra.jcbclient.entity;

/*圈子留言*/
public class CircleMessage {
	public int userid; /*用户id*/
	public String photo;/*用户头像*/
	public String username;/*用户名*/
	/**
	 * date stays a string; no date parsing or time zone is applied.
	 */
	public String date ;/*日期*/
	public String msg;/*回复内容*/
	
	
	
}
