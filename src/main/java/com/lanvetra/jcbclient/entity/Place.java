/*
 * A place record with a string id, photo, title and excerpt.
 */
package com.lanvetra.jcbclient.entity;

/**
 * 场所对象
 */
public class Place {

	public String id;
	public String photo;
	public String title;
	public String  excerpt;
}
