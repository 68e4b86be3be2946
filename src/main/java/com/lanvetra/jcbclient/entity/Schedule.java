/*
 * A serializable day plan: a date, its ScheduleItem time slots, the lesson hours in the day and
 * how many bookings one day allows.
 */
package com.lanvetra.jcbclient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 安排对象
 */
public class Schedule implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/*时间*/
	public String date;
	/*安排时间*/
	public List<ScheduleItem> list;
	/*一天多少个学时*/
	public int xueshi;
	/*一天可以预约几次*/
	public int perTimes;
}
