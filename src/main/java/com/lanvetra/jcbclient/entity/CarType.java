/*
 * A serializable car model summary, listed by CarBrand and CarHomeInfo, with its price stored as
 * text.
 */
package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

public class CarType implements Serializable {

	private static final long serialVersionUID = 4544905403658232417L;
	public int id;
	public String logo; /*图片*/
	public String grade; /*级别*/
	public String name; /*名称*/
	public String price; /*价格*/
}
