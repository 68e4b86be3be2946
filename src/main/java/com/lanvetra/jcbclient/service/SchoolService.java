/*
 * Declares the Retrofit endpoints for driving schools: school lists, one school's details and
 * prices, places, following, consulting, applying and binding a user to a school. Each method
 * becomes an HTTP GET whose path already carries a fixed key parameter, and each @Query argument
 * is appended after it as another name=value pair. Calls return an RxJava Observable, and every
 * reply but the price list comes wrapped in Result.
 */
package com.lanvetra.jcbclient.service;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.School;
import com.lanvetra.jcbclient.entity.SchoolDetial;
import com.lanvetra.jcbclient.entity.SchoolPrice;
import com.lanvetra.jcbclient.home3.my.BindSchoolActivity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SchoolService {
    /**
     * These overloads share one endpoint and differ only in which filters they send; Java picks
     * one by argument count and types, so getSchoolList(10, 1) requests pagesize=10&pageindex=1
     * with no search term.
     */
    @GET("csapi3/get_jiaxiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<School>>> getSchoolList(@Query("pagesize") int pagesize,//分页数量
            @Query("pageindex") int pageindex//分页下标
    );

    @GET("csapi3/get_jiaxiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<School>>> getSchoolList(@Query("pagesize") int pagesize,//分页数量
                                          @Query("pageindex") int pageindex,
            @Query("searchkey") String searchkey
    );

    /**
     * Primitive latitude and longitude are always sent, so a caller without a location still
     * transmits values such as 0.0.
     */
    @GET("csapi3/get_jiaxiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<School>>> getSchoolList(@Query("pagesize") int pagesize,//分页数量
            @Query("pageindex") int pageindex,
            @Query("searchkey") String searchkey,
            @Query("latitude") double latitude,//纬度
            @Query("longitude") double longitude//经度
    );
    /**
     * Here order and istj are ints, so they appear in every request, while Retrofit leaves null
     * place, province, city or area strings out of the URL.
     */
    @GET("csapi3/get_jiaxiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<School>>> getSchoolList(@Query("pagesize") int pagesize,//分页数量
                                               @Query("pageindex") int pageindex,
                                                @Query("order") int order,
                                                @Query("place") String place,
                                                @Query("istj") int istj,
                                                @Query("latitude") double latitude,//纬度
            @Query("longitude") double longitude,//经度
            @Query("province") String province,
            @Query("city") String city,
            @Query("area") String area
    );
    /**
     * Location and order are Strings in this overload, so passing null drops them from the query,
     * unlike the double versions above; isactivity and istj are still always sent.
     */
    @GET("csapi3/get_jiaxiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<School>>> getSchoolList(@Query("pagesize") int pagesize,//分页数量
                                                  @Query("pageindex") int pageindex,
                                                  @Query("searchkey") String searchkey,
                                                  @Query("order") String order,
                                                  @Query("ordertype") String ordertype,
                                                  @Query("province") String province,
                                                  @Query("city") String city,
                                                  @Query("area") String area,
                                                  @Query("latitude") String latitude,//纬度
                                                  @Query("longitude") String longitude,//经度
                                                  @Query("isactivity") int isactivity,
                                                  @Query("place") String place,
                                                  @Query("istj") int istj
    );

    /**
     * Sends the user id alongside the school id; the overload below calls the same endpoint with
     * id alone.
     */
    @GET("csapi3/get_jiaxiao_one.ashx?key=YOUR_API_KEY")
    Observable<Result<SchoolDetial>> getJiaxiaoOne(
            @Query("id") int id,
            @Query("userid") int userid
    );

    /**
     * The action string is passed through unchanged, so this one endpoint serves whatever
     * operations the server tells apart by it.
     */
    @GET("csapi3/add_attention.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addAttention(
            @Query("action") String action, @Query("id") int id, @Query("userid") int userid

    );

    /**
     * Takes no arguments and keeps each place as a raw Gson JsonObject instead of mapping it to an
     * entity.
     */
    @GET("csapi3/get_jiaxiao_place.ashx?key=YOUR_API_KEY")
    Observable<Result<List<JsonObject>>> getJiaxiaoPlace(

    );

    /**
     * Uses the csapi path rather than csapi3, and the reply is parsed straight into SchoolPrice
     * without a Result wrapper.
     */
    @GET("csapi/get_jxprice.ashx?key=YOUR_API_KEY")
    Observable<SchoolPrice> getSchoolPrice(@Query("schoolid") int id);

    @GET("csapi3/get_jiaxiao_one.ashx?key=YOUR_API_KEY")
    Observable<Result<SchoolDetial>> getJiaxiaoOne(
            @Query("id") int id
    );

    @GET("csapi3/add_consult.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addConsult(
            @Query("userid") int userid, @Query("name") String name, @Query("phone") String phone, @Query("content") String content
            , @Query("city") String city, @Query("area") String area
    );

    /**
     * price is a float and is written with its decimal, so 3500f goes out as price=3500.0; a null
     * remark or cpncode is omitted from the query.
     */
    @GET("csapi3/add_apply.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addApply(
            @Query("schoolid") int schoolid, @Query("name") String name, @Query("phone") String phone, @Query("jxpriceid") int jxpriceid
            , @Query("remark") String remark, @Query("userid") int userid, @Query("price") float price, @Query("paytype") int paytype
            , @Query("ordertype") int ordertype, @Query("cpncode") String cpncode
    );
    /**
     * The reply type is the BindMsg class nested in BindSchoolActivity, so this interface depends
     * on that screen's class.
     */
    @GET("csapi3/bind_school.ashx?key=YOUR_API_KEY")
    Observable<Result<BindSchoolActivity.BindMsg>> bindSchool(
            @Query("userid") int userid, @Query("schoolid") int schoolid, @Query("realname") String realname, @Query("idcard") String idcard, @Query("jlid") int jlid

    );
}
