package com.lanvetra.jcbclient.entity;

/**
 * 学员对象
 */
public class Student {

	/*消息*/
	public String s;
}
