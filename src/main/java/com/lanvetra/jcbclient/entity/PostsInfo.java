/*
 * List-page data for posts: two counts, a type message, the posts, the featured TopMsg entries and
 * the tags.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

public class PostsInfo {
	public int huati;			
	public int kaoyou;
	public String typemsg;
	public List<Post> arr ;
	public  List<TopMsg> top3jh;  /*top3加精记录，isk为0表示没有 其他按实体数据显示*/
	public List<Flag> flags; /*标签*/
}
