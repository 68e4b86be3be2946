/*
 * A service message record where Gson maps id, photo, title, text and date through SerializedName,
 * while isRead has no annotation and so uses its field name.
 */
package com.lanvetra.jcbclient.entity;

import com.google.gson.annotations.SerializedName;

public class ServiceMessage {
	@SerializedName("id")
	public int id; /*消息id*/
	@SerializedName("photo")
	public String photo;/*消息头像*/
	@SerializedName("title")
	public String title; /*消息标题*/
	@SerializedName("text")
	public String text;/*消息的文字说明*/
	@SerializedName("date")
	public String date;/*日期*/
	public boolean isRead;/*是否已读*/
	
	
}
