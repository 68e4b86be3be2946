/*
 * Retrofit declarations for the user's personal area: profile read and update, complaints, coach
 * change requests and their log, followed coaches and schools, fans and followings, coupons,
 * points records and tasks, feedback, the about text and service messages. Every method is a GET
 * whose arguments all travel in the query string. Each returns an RxJava Observable of a Result
 * wrapper around an entity, a list or a plain string reply.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.CPost;
import com.lanvetra.jcbclient.entity.Coach;
import com.lanvetra.jcbclient.entity.Coupons;
import com.lanvetra.jcbclient.entity.CouponsFree;
import com.lanvetra.jcbclient.entity.Fans;
import com.lanvetra.jcbclient.entity.IntegralRecordInfo;
import com.lanvetra.jcbclient.entity.IntegralTaskInfo;
import com.lanvetra.jcbclient.entity.ReplaceCoachLog;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.entity.ServiceMessage;
import com.lanvetra.jcbclient.entity.UserInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MyService {
    /**
     * Sends every profile field as a query parameter on a GET. UserService.updateInfo targets the
     * same path as a form-encoded POST, so keep both parameter lists in step if the endpoint
     * changes.
     */
    @GET("csapi3/update_info.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> modifyUserInfo(@Query("userid") int userid, @Query("photo") String photo,
            @Query("realname") String realname, @Query("nickname") String nickname,
            @Query("sex") String sex, @Query("phone") String phone, @Query("birthday") String birthday);

    @GET("csapi3/get_userinfo.ashx?key=YOUR_API_KEY")
    Observable<Result<UserInfo>> getUserInfo(@Query("userid") int userid);

    /**
     * Type is always sent as an int. Null String fields such as bts or body are left out of the
     * query by Retrofit.
     */
    @GET("csapi3/add_tousu.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addTousu(@Query("name") String name, @Query("idcard") String idcard, @Query("mobile") String mobile, @Query("type") int type,
            @Query("bts") String bts, @Query("body") String body);

    @GET("csapi3/add_change_coach.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> changeCoach(@Query("userid") int userid, @Query("jlid") int jlid, @Query("body") String body);

    @GET("csapi3/get_attention_coach.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Coach>>> getAttentionCoach(@Query("userid") int userid);

    @GET("csapi3/get_attention_jiaxiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<School>>> getAttentionSchool(@Query("userid") int userid);

    @GET("csapi3/get_change_coach_log.ashx?key=YOUR_API_KEY")
    Observable<Result<List<ReplaceCoachLog>>> getChangeCoachLog(@Query("userid") int userid);

    @GET("csapi3/del_change_coach.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> delChangeCoach(@Query("userid") int userid, @Query("id") int id);

    /**
     * getFans and getFocus share the same parameters and differ only in path. Here pageindex comes
     * before pagesize, unlike ExamService.
     */
    @GET("csapi3/get_concern_my.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Fans>>> getFans(@Query("userid") int userid, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    @GET("csapi3/get_concern_forme.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Fans>>> getFocus(@Query("userid") int userid, @Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    @GET("csapi3/get_usercoupon_freeget.ashx?key=YOUR_API_KEY")
    Observable<Result<List<CouponsFree>>> getFreeCoupons(@Query("userid") int userid);

    /**
     * Decoded as one IntegralRecordInfo object rather than as a list.
     */
    @GET("csapi3/get_score_log.ashx?key=YOUR_API_KEY")
    Observable<Result<IntegralRecordInfo>> getIntegralRecord(@Query("userid") int userid);
    /**
     * The finished and unfinished task queries share the IntegralTaskInfo result type and differ
     * only in the path called.
     */
    @GET("csapi3/get_score_mission_done.ashx?key=YOUR_API_KEY")
    Observable<Result<IntegralTaskInfo>> getIntegralFinishTask(@Query("userid") int userid);

    @GET("csapi3/get_score_mission.ashx?key=YOUR_API_KEY")
    Observable<Result<IntegralTaskInfo>> getIntegralUnfinishTask(@Query("userid") int userid);

    @GET("csapi3/get_usercoupon.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Coupons>>> getUserCoupons(@Query("userid") int userid);

    /**
     * The Java parameter code is sent under the query name guid, so renaming the parameter does
     * not change the request.
     */
    @GET("csapi3/add_usercoupon.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> getAFreeCoupons(@Query("userid") int userid,@Query("guid")String code);

    @GET("csapi3/get_concernbyuser.ashx?key=YOUR_API_KEY")
    Observable<Result<List<CPost>>> getConcernbyuser(@Query("userid") int userid);

    @GET("csapi3/add_yijian.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addFeedback(@Query("userid") int userid,@Query("flag") String flag,@Query("email") String email,@Query("body") String body);

    /**
     * orderMoney is a float that Retrofit turns into text, so 99.5f goes out as ordermoney=99.5
     * and 100f as ordermoney=100.0.
     */
    @GET("csapi3/get_addorder_coupon.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Coupons>>> get_addorder_coupon(@Query("userid") int userid,@Query("ordermoney") float orderMoney);


    /**
     * Takes no arguments, so the request carries only the fixed key in the path.
     */
    @GET("csapi3/get_about.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> getAbout();

    @GET("csapi3/get_service_msg.ashx?key=YOUR_API_KEY")
    Observable<Result<List<ServiceMessage>>> getServiceMessages(@Query("userid") int userid);
}
