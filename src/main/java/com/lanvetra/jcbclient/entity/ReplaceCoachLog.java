package com.lanvetra.jcbclient.entity;

/**换教练记录**/
public class ReplaceCoachLog {
	
	public String date;/*日期*/ 
	public String photo;/*用户头像*/
	public String remark;/*备注*/
	public String username;/*用户名*/
	public String oldjl;/*旧教练*/
	public String newjl;/*新教练*/
	public int userid;/*userid*/
	public int id;/*换教练id*/
	/**
	 * A missing status parses as 0, the same as the processing state.
	 */
	public int status;/*状态 -1 拒绝 0软件处理 1通过 */
	public String cause;/*拒绝原因*/
	
}
