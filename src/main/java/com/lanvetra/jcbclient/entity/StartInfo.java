package com.lanvetra.jcbclient.entity;

import java.util.List;

public class StartInfo {
	public int isgoto;/*有引导*/
	public int  issignup;/*登陆状态*/
	/**
	 * Flags read 0 when absent, so a missing isactivity means no activity control.
	 */
	public int  isactivity;/*是否有开关 1正在直接运行活动 0没有活动控制*/
	public List<Goto> gotolist;/*活动引导内容*/
}
