/*
 * The user's current score together with the list of score-history records.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

public class IntegralRecordInfo {
		public int myscore;//我的积分
		public List<IntegralRecord> arr; //积分记录列表
}
