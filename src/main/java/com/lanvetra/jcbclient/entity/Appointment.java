/*
 * A serializable appointment for one date that holds its booked time slots as AppointmentTimesItem
 * entries, together with order number, coach details, reason, review time and the status and
 * payment-status strings.
 */
package com.lanvetra.jcbclient.entity;

import java.io.Serializable;
import java.util.List;

/*预约信息*/
public class Appointment implements Serializable{
	private static final long serialVersionUID = 5575653077368668695L;
	public String date;
	public List<AppointmentTimesItem> list;
	public String orderbh;
	public int userid;
	public int jlid;
	public String jlphoto;
	public String jlname;
	public String jlphone;
	public String reason;
	public String shtime;
	public String status;
	public String paystatus;
}
