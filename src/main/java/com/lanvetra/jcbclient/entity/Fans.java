/*
 * A follower entry holding an id, an avatar, a user name and a user id.
 */
package com.lanvetra.jcbclient.entity;

public class Fans {
	public int id;
	public String photo;/*用户头像*/
	public String username ; /*用户名*/
	public int userid;  /*用户id*/
	
}
