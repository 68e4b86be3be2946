package com.lanvetra.jcbclient.entity;

public class IntegralTask {
	public int userid ;  /*用户id*/
	public String name;//  名称
	public String keyword; /*keyword*/
	public String remark; //说明
	public String getkey;//得分键
	/**
	 * score and scorestr arrive independently; neither is derived from the other here.
	 */
	public int score; //任务分数 int格式（前端判断是否 完成）
	public String scorestr; //任务分数 字符串格式：可用时=+70
	public String img;//前端任务图片+获取得分
}
