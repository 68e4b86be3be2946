/*
 * A serializable time slot inside Schedule, with a booking id, a price, a status text and an
 * isSelect flag for the current choice.
 */
package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/*时间*/
	public String time;
	/*预约标识id*/
	public int yyid;
	/*备用*/
	public String remark;
	/*价格*/
	public float price;
	/*状态，可预约或不可预约*/
	public String  status;
	/*是否被选中*/
	public boolean isSelect;
}
