/*
 * Retrofit endpoints for the community "circle": posts, replies, follows, likes, questions,
 * reports and private messages. Each method returns an RxJava Observable that performs its request
 * when subscribed, mostly wrapped in Result. Many paths have overloads that add optional query
 * parameters. Paging is expressed as pageindex and pagesize pairs.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.CircleMessage;
import com.lanvetra.jcbclient.entity.MyPost;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.PostDetial;
import com.lanvetra.jcbclient.entity.PostType;
import com.lanvetra.jcbclient.entity.PostsInfo;
import com.lanvetra.jcbclient.entity.QuestionAndAnswer;
import com.lanvetra.jcbclient.entity.Reply;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Write calls such as follow, praise and delete report their outcome as Result<String>, not as an
 * entity.
 */
public interface CircleService {
	/**
	 * Full post query with the ishot, isjh and flag filters; flag is a String, so a null value is
	 * left out of the URL by Retrofit.
	 */
	@GET("csapi3/get_posts.ashx?key=jiufen")
	Observable<Result<PostsInfo>> getPosts(@Query("pageindex") int pageindex, @Query("pagesize") int pagesize,
										   @Query("userid") int userid, @Query("typeid") int typeid,
										   @Query("ishot") int ishot, @Query("isjh") int isjh,
										   @Query("flag") String flag);

	/**
	 * Shorter form without ishot and flag, for callers that only filter by type and isjh.
	 */
	@GET("csapi3/get_posts.ashx?key=jiufen")
	Observable<Result<PostsInfo>> getPosts(@Query("pageindex") int pageindex, @Query("pagesize") int pagesize,
										   @Query("userid") int userid, @Query("typeid") int typeid,@Query("isjh")int isjh);

	/**
	 * Form-encoded POST so that long text and image lists go in the body; reply() below uses the
	 * same add_posts path via GET with a replyid.
	 */
	@FormUrlEncoded
	@POST("csapi3/add_posts.ashx?key=jiufen")
	Observable<Result<String>> addPosts(@Field("userid") int userid, @Field("con") String con,
										@Field("typeid") int typeid, @Field("flag") String flag,
										@Field("imgs") String imgs, @Field("place") String place);

	//帖子详情
	@GET("csapi3/get_posts_one.ashx?key=jiufen")
	Observable<Result<PostDetial>> getPost(@Query("id") int id, @Query("pageindex") int pageindex,
										   @Query("pagesize") int pagesize);

	//帖子详情
	@GET("csapi3/get_posts_one.ashx?key=jiufen")
	Observable<Result<PostDetial>> getPost(@Query("id") int id, @Query("pageindex") int pageindex,
										   @Query("pagesize") int pagesize,@Query("userid")int userid);
	//帖子详情
	@GET("csapi3/get_posts_one.ashx?key=jiufen")
	Observable<Result<PostDetial>> getPost(@Query("id") int id, @Query("pageindex") int pageindex,
										   @Query("pagesize") int pagesize,@Query("userid")int userid ,@Query("desc") int desc,
										   @Query("seelz") int seelz);

	//帖子类型
	@GET("csapi3/get_poststype.ashx?key=jiufen")
	Observable<Result<List<PostType>>> getPostsType();

	//回复
	@GET("csapi3/add_posts.ashx?key=jiufen")
	Observable<Result<String>> reply(@Query("userid") int userid,
									 @Query("con") String con, @Query("typeid") int typeid,
									 @Query("replyid") int replyid);

	//获取热帖
	@GET("csapi3/get_posts_hot.ashx?key=jiufen")
	Observable<Result<List<Post>>> getPostHost();

	//获取回复和评论列表
	@GET("csapi3/get_posts_rep.ashx?key=jiufen")
	Observable<Result<List<Reply>>> getPostsReply(@Query("userid") int userid,@Query("pageindex") int pageindex,
												  @Query("pagesize") int pagesize);

	//获取我的回复和评论列表
	@GET("csapi3/get_posts_myrep.ashx?key=jiufen")
	Observable<Result<List<Reply>>> getPostsMyReply(@Query("userid") int userid,@Query("pageindex") int pageindex,
													@Query("pagesize") int pagesize);

	//加关注
	@GET("csapi3/add_concern.ashx?key=jiufen")
	Observable<Result<String>> focus(@Query("userid") int userid, @Query("careuserid") int careuserid);

	@GET("csapi3/add_concern.ashx?key=jiufen")
	Observable<Result<String>> focus(@Query("userid") int userid, @Query("careuserid") int careuserid,
									 @Query("carepostsid") int postid);

	//删除关注
	@GET("csapi3/del_concern.ashx?key=jiufen")
	Observable<Result<String>> delFocus(@Query("userid") int userid,
									   @Query("careuserid") int careuserid);
	/**
	 * Here the post id is sent as "postid", unlike the carepostsid name used when adding a follow.
	 */
	@GET("csapi3/del_concern.ashx?key=jiufen")
	Observable<Result<String>> delFocus(@Query("userid") int userid, @Query("careuserid") int careuserid, @Query("postid") int postid);

	/**
	 * The follow information comes back as a plain string inside Result, not as a parsed list.
	 */
	@GET("csapi3/get_concernbyuser.ashx?key=jiufen")
	Observable<Result<String>> getConcernbyuser(@Query("userid") int userid);

	//获取我的帖子
	@GET("csapi3/get_posts_byuser.ashx?key=jiufen")
	Observable<Result<MyPost>> getPostsByUser(@Query("userid") int userid,@Query("loginuserid") int loginuserid,
											  @Query("pageindex") int pageindex,@Query("pagesize") int pagesize);

	//点赞
	@GET("csapi3/add_postspraise.ashx?key=jiufen")
	Observable<Result<String>> praise(@Query("userid") int userid, @Query("postsid") int postsid);

	//删除帖子
	@GET("csapi3/del_post.ashx?key=jiufen")
	Observable<Result<String>> deletePost(@Query("id") int id,@Query("userid") int userid);

	//问答
	@GET("csapi3/get_post_ask.ashx?key=jiufen")
	Observable<Result<QuestionAndAnswer>> getPostAsk(@Query("pageindex") int pageindex,
													 @Query("pagesize") int pagesize,
													 @Query("userid") int userid );

	/**
	 * Adds the isdone and ismy filters to the question list; the three-argument overload sends
	 * neither.
	 */
	@GET("csapi3/get_post_ask.ashx?key=jiufen")
	Observable<Result<QuestionAndAnswer>> getPostAsk(@Query("pageindex") int pageindex,
													 @Query("pagesize") int pagesize,
													 @Query("userid") int userid,
													 @Query("isdone") int isdone,
													 @Query("ismy") int ismy);

	//问答详情
	@GET("csapi3/get_post_ask_one.ashx?key=jiufen")
	Observable<Result<PostDetial>> getPostAskOne(@Query("id") int id, @Query("pageindex") int pageindex,
												 @Query("pagesize") int pagesize,@Query("desc") int desc);

	//问答详情
	@GET("csapi3/get_post_ask_one.ashx?key=jiufen")
	Observable<Result<PostDetial>> getPostAskOne(@Query("id") int id, @Query("pageindex") int pageindex,
												 @Query("pagesize") int pagesize,@Query("userid") int userid, @Query("desc") int desc);


	/**
	 * Report on a post; the text is sent as "cont".
	 */
	@GET("csapi3/add_inform.ashx?key=jiufen")
	Observable<Result<String>> addInform(@Query("userid") int userid, @Query("postsid") int postsid,
										 @Query("cont") String cont);

	/**
	 * Marks the post identified by id for the given user.
	 */
	@GET("csapi3/add_posts_isbest.ashx?key=jiufen")
	Observable<Result<String>> setPostsBest(@Query("id") int id,@Query("userid") int userid);

	/**
	 * Paged list of message threads for a user.
	 */
	@GET("csapi3/get_posts_msg.ashx?key=jiufen")
	Observable<Result<List<CircleMessage>>> getPostMsgList(@Query("userid") int userid,@Query("pageindex") int pageindex,
															   @Query("pagesize") int pagesize);

	/**
	 * Messages exchanged with a single sender, selected by fromuid, with no paging.
	 */
	@GET("csapi3/get_posts_msg_item.ashx?key=jiufen")
	Observable<Result<List<CircleMessage>>> getPostMsgItem(@Query("userid") int userid,@Query("fromuid") int fromuid);

	//消息回复
	@GET("csapi3/add_posts_msg.ashx?key=jiufen")
	Observable<Result<String>> addPostMsg(@Query("userid") int userid, @Query("touserid") int touserid,
										   @Query("msg") String msg);

	/**
	 * Deletes one message, identified by both the sender (fromuid) and its id.
	 */
	@GET("csapi3/del_posts_msg.ashx?key=jiufen")
	Observable<Result<String>> deletePostMsg(@Query("userid") int userid,@Query("fromuid") int fromuid,@Query("id") int id);

}
