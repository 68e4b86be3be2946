package com.lanvetra.jcbclient.entity;

import java.util.List;

public class SchoolPrice {

	public List<SchoolClassPrice> list;/*驾校信息*/
	/**
	 * bmf and bmf_default are separate fields; neither falls back to the other here.
	 */
	public float bmf;/*默认返点*/
	public float bmf_default;/*默认报名 返点*/
	public int isactivity;/*是否在活动中*/
}
