package com.lanvetra.jcbclient.entity;

public class CPost {
	/**
	 * id is an int, so a missing JSON key parses as 0.
	 */
	public int id ; //link选择
	public String from;//来自
	public String msg;//消息内容
	public int type;
	public String username;
	public int isask;//判断是帖子还是问题

}
