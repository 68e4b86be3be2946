/*
 * One guide entry, listed by StartInfo, made of a jump key and a title.
 */
package com.lanvetra.jcbclient.entity;

public class Goto {
	public String gotohref; /*跳转键值*/
	public String title;/*title*/
}
