package com.lanvetra.jcbclient.entity;

/**
 * 留言对象
 */
public class Message {
	public String photo;/*用户照片*/
	public String username ;/*评论名*/
	public String date;/*日期*/
	/**
	 * score is a float, so ratings can be fractional, as in 4.5.
	 */
	public float score; /*评论分数*/
	public String content;/*评论内容*/
}
