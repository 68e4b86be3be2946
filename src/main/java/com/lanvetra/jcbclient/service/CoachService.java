/*
 * Retrofit endpoints for coaches: one coach's details, filtered and paged coach lists from
 * get_coach, following and enquiries. All calls return RxJava Observables of Result. The many
 * getCoachList overloads hit the same path and differ only in which filters they send. Java picks
 * among them by argument types and count, so two calls with the same values but a different order
 * can bind to different overloads.
 */
package com.lanvetra.jcbclient.service;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.CoachDetial;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CoachService {
    /**
     * Same place endpoint as in ApiService and CoachPartnerService.
     */
    @GET("csapi3/get_jiaxiao_place.ashx?key=jiufen")
    Observable<Result<List<JsonObject>>> getJiaxiaoPlace();

    /**
     * With userid the server also receives the viewer; the overload below sends only the coach id.
     */
    @GET("csapi3/get_coach_one.ashx?key=jiufen")
    Observable<Result<CoachDetial>> getOneCoach(@Query("id") int coachid,
                                                @Query("userid") int userid);

    @GET("csapi3/get_coach_one.ashx?key=jiufen")
    Observable<Result<CoachDetial>> getOneCoach(@Query("id") int coachid);

    /**
     * Base list filter: place plus a free-text searchkey.
     */
    @GET("csapi3/get_coach.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachList(@Query("pagesize") int pagesize,
                                                 @Query("pageindex") int pageindex,
                                                 @Query("place") String place,
                                                 @Query("searchkey") String searchkey);

    /**
     * Adds schoolid as a String; a null value is omitted from the query.
     */
    @GET("csapi3/get_coach.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachList(@Query("pagesize") int pagesize,
                                                 @Query("pageindex") int pageindex,
                                                 @Query("place") String place,
                                                 @Query("searchkey") String searchkey,
                                                 @Query("schoolid") String schoolid);

    /**
     * Here schoolid is an int placed first, so it is always sent, 0 included, and this overload is
     * told apart from the one above by its types.
     */
    @GET("csapi3/get_coach.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachList(@Query("schoolid") int schoolid,
                                                 @Query("searchkey") String searchkey,
                                                 @Query("pagesize") int pagesize,
                                                 @Query("pageindex") int pageindex);

    /**
     * Region filters replace place; searchkey and schoolid are Strings and are omitted when null.
     */
    @GET("csapi3/get_coach.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachList(@Query("pagesize") int pagesize,
                                                 @Query("pageindex") int pageindex,
                                                 @Query("searchkey") String searchkey,
                                                 @Query("schoolid") String schoolid,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("area") String area);

    /**
     * place combined with the region filters, without a search term.
     */
    @GET("csapi3/get_coach.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachList(@Query("pagesize") int pagesize,
                                                 @Query("pageindex") int pageindex,
                                                 @Query("place") String place,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("area") String area);

    /**
     * Same as above plus the int order parameter, which is always present in the URL.
     */
    @GET("csapi3/get_coach.ashx?key=jiufen")
    Observable<Result<List<Coach>>> getCoachList(@Query("pagesize") int pagesize,
                                                 @Query("pageindex") int pageindex,
                                                 @Query("place") String place,
                                                 @Query("order") int order,
                                                 @Query("province") String province,
                                                 @Query("city") String city,
                                                 @Query("area") String area);

    //添加关注
    @GET("csapi3/add_attention.ashx?key=jiufen")
    Observable<Result<String>> addAttention(@Query("action") String action,@Query("id") int id,@Query("userid") int userid);

    //添加咨询
    @GET("csapi3/add_consult.ashx?key=jiufen")
    Observable<Result<String>> addConsult(@Query("userid") int userid, @Query("name") String name,
                                          @Query("phone") String phone, @Query("content") String content,
                                          @Query("city") String city, @Query("area") String area);
}
