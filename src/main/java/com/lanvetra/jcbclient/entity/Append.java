package com.lanvetra.jcbclient.entity;

/*问题追加记录实体*/
public class Append {
	/*时间*/
	public String time;
	/*追加描述*/
	public String cont;
	/*0表示今日1表示昨日*/
	public String timestr;
}
