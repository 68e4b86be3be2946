package com.lanvetra.jcbclient.entity;

/*成绩排行信息*/
public class ExamScoreRank {
	public int userid;/*用户id*/
	public String username; /*显示名称，可用时=手机号*/
	public  int fenshu;/*分数*/
	/**
	 * yongshi stays text in hh:mm:ss form; no duration parsing happens here.
	 */
	public String yongshi;  /*用时 01:10:02*/
	public  String userphoto ;/*用户照片*/
}
