/*
 * A guide article record where each field carries a Gson SerializedName equal to its own name, so
 * a renamed Java field still reads and writes the same JSON key.
 */
package com.lanvetra.jcbclient.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 攻略对象
 */
public class  Guide{

	@SerializedName("id")
	public int id;
	@SerializedName("title")
	public String title;/*标题*/
	@SerializedName("photo")
	public String photo;/*图片*/
	@SerializedName("desc")
	public String desc;/*描述*/
	@SerializedName("visits")
	public int visits;/*浏览数量*/
	@SerializedName("status")
	public int status;/*是否点赞*/
	@SerializedName("date")
	public String date;/*日期*/

}
