package com.lanvetra.jcbclient.entity;

import java.util.List;

public class QuestionAndAnswer {
		/**
		 * isdone here is a count, unlike Post.isdone, which is a per-post flag.
		 */
		public int isdone;  /*已解决数*/
		public int notdone; /*未解决数*/
		public String typemsg; /*说明V所在相关 列表*/
		public  List<Post> arr;/*优先展示已解决 其他随机*/ 
		
		public List<TopMsg> top4done ; /*首页显示用top4done，如果没有显示问题提问*/
}
