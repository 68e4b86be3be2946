/*
 * Extends Post with detail-page data: base64 photos, appended notes, best and ordinary replies, a
 * follow flag and a type id.
 */
package com.lanvetra.jcbclient.entity;

import java.util.List;

/*帖子细节*/
public class PostDetial extends Post{
	
	public String[] photos; /*细节页面用图片地址base64*/
	public List<Append> appendarr ;/*追加记录*/
	public List<ReplyHot> bestarr;
	public int isconcern;//1 已关注 0 未关注
	public List<ReplyHot> replyarr;
	public int typeid;

}
