package com.lanvetra.jcbclient.entity;

import java.util.List;

public class MyPost {
		
		public String myname;/*自己名字*/
		public String myphoto;/*自己图像*/
		/**
		 * isguanzhu, myConcern and myFans read 0 when absent from the response.
		 */
		public int isguanzhu; /*1已关注 0 未关注*/ 
		public int myConcern; /*自己关注的数量*/ 
		public int myFans; /*自己的粉丝数*/ 
		public int userid;
		public List<Post> arr; /*帖子记录*/

}
