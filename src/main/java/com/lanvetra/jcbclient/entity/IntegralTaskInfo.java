/*
 * The user's current score plus two task lists, one of newcomer tasks and one of daily tasks.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

public class IntegralTaskInfo {
	public int myscore;//我的积分
	public List<IntegralTask> newarr; //新手任务
	public List<IntegralTask> dayarr; //日常任务
}
