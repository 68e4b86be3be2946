package com.lanvetra.jcbclient.entity;

import java.util.List;

/*发帖类型*/
public class PostType {
	public	int id;
	public String msg;  /*说明*/
	/**
	 * flags is null, not empty, when the response omits it.
	 */
	public   List<Flag> flags;  /*发帖类型 根据type获取所有问题标签*/
	public String ico;   /*问题标签*/
	public  String name; /*发帖名称 */
	
}
