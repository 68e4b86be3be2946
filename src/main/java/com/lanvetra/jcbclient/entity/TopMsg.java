package com.lanvetra.jcbclient.entity;

public class TopMsg {
	/*{"id":524, "cont":"么么哒", "isask":1, "isdone":1, "isImg":1, "str":"小程序脚本是单独的_下次收入进一步.wgt"} 
	 * 加精记录 id 为帖子id cont类型  加精说明 说明0 普通说明  说明1已解决  0未解决  1加精  2置顶 isImg是否带图  0 不带图 1 带*/
	public   int id;   /*Id*/
	public String str;
	public String cont;
	/**
	 * isask and isdone are declared together, and both read 0 when absent.
	 */
	public int isask,isdone;
	public int isImg;
}
