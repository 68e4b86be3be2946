/*
 * Retrofit interface for the activity (campaign) pages, whose calls return RxJava Observables that
 * run only when subscribed. Each path already holds a fixed key query, and Retrofit appends the
 * @Query arguments after it. Most replies are wrapped in Result, and the index call keeps its body
 * as a raw Gson JsonObject.
 */
package com.lanvetra.jcbclient.service;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.entity.ActivityIndex;
import com.lanvetra.jcbclient.entity.ActivityOrder;
import com.lanvetra.jcbclient.entity.ActivitySchool;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * commitActivityOrder sends the whole order, names and phone included, as URL query parameters of
 * a GET; Retrofit turns each float into its String.valueOf form, so 99f is sent as "99.0".
 */
public interface ActivityService {
    //获取活动首页
    @GET("csapi3/get_Activity_index.ashx?key=jiufen")
    Observable<Result<JsonObject>> getActivityIndex();

    //获取指定活动
    @GET("csapi3/get_activity_one.ashx?key=jiufen")
    Observable<Result<ActivityIndex>> getActivityOne(@Query("id") int id);

    //参加指定活动的驾校列表
    @GET("csapi3/get_activity_jiaxiao.ashx?key=jiufen")
    Observable<Result<List<ActivitySchool>>> getActivitySchool(@Query("id") int id);

    //用户参加活动信息获取
    @GET("csapi3/get_activity_addorder.ashx?key=jiufen")
    Observable<Result<ActivityOrder>> getActivityOrderMsg(@Query("userid") int userid, @Query("id") int id);

    /**
     * 活动提交订单
     */
    @GET("csapi3/add_order_activity.ashx?key=jiufen")
    Observable<Result<Order>> commitActivityOrder(@Query("id") int id,
                                                  @Query("atvscid") int atvscid,
                                                  @Query("userid") int userid,
                                                  @Query("name") String name,
                                                  @Query("phone") String phone,
                                                  @Query("moneytype") float moneytype,
                                                  @Query("totalmoney") float totalmoney,
                                                  @Query("paymoney") float paymoney,
                                                  @Query("othermoney") float othermoney,
                                                  @Query("othermoneystr") String othermoneystr,
                                                  @Query("msg") String msg,
                                                  @Query("cpncode") String cpncode);

}
