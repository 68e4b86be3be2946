/*
 * Pairs a date and a price with a time text such as 10:15.
 */
package com.lanvetra.jcbclient.entity;

public class AppointmentData {
	public String date;
	public float price;
	public String time; //10:15, 11:60
}
