/*
 * Retrofit endpoints listing coach partners from get_coach_pl and fetching driving-school places.
 * Four overloads of getCoachPartnerList share the path and differ only in the filters they append.
 * Each call returns an RxJava Observable of Result.
 */
package com.lanvetra.jcbclient.service;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CoachPartnerService {


    //获取教练搭档
    @GET("csapi3/get_coach_pl.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachPartnerList(@Query("pagesize") int pagesize,
                                                        @Query("pageindex") int pageindex,
                                                        @Query("place") String place,
                                                        @Query("order") int order);

    /**
     * Replaces the int order parameter of the first overload with a text searchkey.
     */
    @GET("csapi3/get_coach_pl.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachPartnerList(@Query("pagesize") int pagesize,
                                                        @Query("pageindex") int pageindex,
                                                        @Query("place") String place,@Query("searchkey") String searchkey);

    /**
     * Adds schoolid as a String, so it is sent exactly as passed and left out by Retrofit when
     * null.
     */
    @GET("csapi3/get_coach_pl.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachPartnerList(@Query("pagesize") int pagesize,
                                                        @Query("pageindex") int pageindex,
                                                        @Query("place") String place,@Query("searchkey") String searchkey,
                                                        @Query("schoolid") String schoolid);

    /**
     * Drops place and filters by province, city and area instead; the argument order in Java does
     * not change which query names are sent.
     */
    @GET("csapi3/get_coach_pl.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachPartnerList(@Query("pagesize") int pagesize,
                                                        @Query("pageindex") int pageindex,
                                                        @Query("searchkey") String searchkey,
                                                        @Query("schoolid") String schoolid,
                                                        @Query("province") String province,
                                                        @Query("city") String city,
                                                        @Query("area") String area);

    //获取地区驾校
    @GET("csapi3/get_jiaxiao_place.ashx?key=jiufen")
    Observable<Result<List<JsonObject>>> getJiaxiaoPlace();

}
