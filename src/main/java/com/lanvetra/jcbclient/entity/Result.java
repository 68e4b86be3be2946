package com.lanvetra.jcbclient.entity;

/**
 * Parse with the full generic type; otherwise Gson fills data with maps, not T.
 */
public class Result<T>{ 
	/*返回状态*/
	public String status;
	
	/*返回信息*/
	public String info;
	/*返回真实信息*/
	public T data;
}
