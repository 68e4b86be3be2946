/*
 * A serializable time-slot entry kept in the list of Appointment, with the coach name, a price and
 * a yyid held as a string.
 */
package com.lanvetra.jcbclient.entity;

import java.io.Serializable;

public class AppointmentTimesItem implements Serializable{
	private static final long serialVersionUID = 6428086988860812225L;
	public String time;
	public String jlname;
	public float price;
	public String yyid;
}
