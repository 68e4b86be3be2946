/*
 * Retrofit endpoints for booking lessons: cancelling, adding, reading schedules and finding free
 * coaches. The calls return RxJava Observables. Most replies are parsed as Result, but the two
 * schedule reads expect a bare list.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.Appointment;
import com.lanvetra.jcbclient.entity.FreeCoach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.Schedule;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AppointmentService {

    /**
     * The only path here under csapi/ rather than csapi3/; the whole cancellation is passed as one
     * "data" string.
     */
    @GET("csapi/cancel_yy.ashx?key=jiufen")
    Observable<Result<String>> cancelAppointment(@Query("data") String data);

    @GET("csapi3/add_yuyue.ashx?key=jiufen")
    Observable<Result<String>> addAppointment(@Query("jlid") int jlid,
                                              @Query("data") String data);

    /**
     * No Result wrapper, so the reply body must be a bare JSON array of Schedule.
     */
    @GET("csapi3/get_yuyue.ashx?key=jiufen")
    Observable<List<Schedule>> getAppointment(@Query("userid") int userid,@Query("jlid")int id);

    @GET("csapi3/get_coachbytime.ashx?key=jiufen")
    Observable<Result<List<FreeCoach>>> getAppointmentCoach(@Query("userid") int userid, @Query("searchkey") String searchkey, @Query("pageindex") int pageIndex, @Query("pagesize") int pageSize);

    /**
     * Also expects a bare array, filtered by school id instead of by user and coach.
     */
    @GET("csapi3/get_yuyuelist.ashx?key=jiufen")
    Observable<List<Schedule>> getAppointmentByTime(@Query("schoolid") int id);

    /**
     * Form-encoded POST: the key stays in the URL query while these fields travel in the body.
     */
    @POST("csapi3/get_coachbytime.ashx?key=jiufen")
    @FormUrlEncoded
    Observable<Result<List<FreeCoach>>> getAppointmentCoachByTime(@Field("userid") int userid,
                                                                  @Field("data") String data,
                                                                  @Field("pageindex") int pageIndex,
                                                                  @Field("pagesize") int pageSize);

    /**
     * Same endpoint as the previous overload plus a searchkey field; an overload is chosen by Java
     * arity, not by the server.
     */
    @POST("csapi3/get_coachbytime.ashx?key=jiufen")
    @FormUrlEncoded
    Observable<Result<List<FreeCoach>>> getAppointmentCoachByTime(@Field("userid") int userid,
                                                                  @Field("data") String data,
                                                                  @Field("searchkey") String searchkey,
                                                                  @Field("pageindex") int pageIndex,
                                                                  @Field("pagesize") int pageSize);

    /**
     * Lists the user's own bookings, wrapped in Result.
     */
    @GET("csapi3/get_myyuyue.ashx?key=jiufen")
    Observable<Result<List<Appointment>>> getMyAppointment(@Query("userid") int userid);
}
