package com.lanvetra.jcbclient.entity;

public class Chest {
	public int id;
	public String title;
	/**
	 * Values other than 1 or 2 have no meaning defined here.
	 */
	public int linktype; /*链接类型  1 外链 2 内部链接*/
	public String link;/*链接内容*/
	public String img;
	public String etitle;
	public String  ico ;/*图标*/
}
