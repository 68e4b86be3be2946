/*
 * An exam-site record whose toString writes each field as label:value, joining the pairs with =
 * between them.
 */
package com.lanvetra.jcbclient.entity;

/**
 * 考试场所对象
 */
public class ExamPlace {

	public String id;/*驾校id*/
	public String photo;/*图片*/
	public String title; /*驾校标题*/
	public String  excerpt ; /*摘要*/
	
	@Override
	public String toString() {
		return "id:"+id+"=title:"+title+"=photo:"+photo+"=excerpt:"+excerpt;
	}
	
}
