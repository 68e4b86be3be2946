package com.lanvetra.jcbclient.entity;

/*帖子实体类*/
public class Post {
		/**
		 * Extended by PostDetial, so renaming fields here also changes its JSON mapping.
		 */
		public int id; /*Id*/ 
		public String username; /*用户姓名*/ 
		public int isdone; /*是否解决*/ 
		/**
		 * isloginuser reads 0 when the response omits it.
		 */
		public int isloginuser ;
		public String photo; /*用户图像*/ 
		public String timestr; /*时间描述*/ 
		public String time; /*时间*/
		public String cont; /*帖子描述*/
		public String place;/*发帖位置*/  
		public String flag;/*标签*/ 
		public String flagcolor; /*标签颜色*/ 
		public String[] imgs; /* 帖子图片*/ 
		public int reply; /*回复总数*/ 
		public int praise; /*重要回答数*/
		public int userid; /*用户id*/ 
		public String typestr; /*类型描述**/
		public int isask; /*0 帖子 1 问题*/ 
}
