/*
 * Retrofit declarations for assorted features: city list, guides and exam tips, order creation and
 * payment URL, click counting, school places, treasure chest menus, the start screen, discount
 * packages and trial study sign-up. Most responses come wrapped in Result, but get_city and
 * getStartInfo decode straight into Province and StartInfo.
 */
package com.lanvetra.jcbclient.service;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.entity.DiscountPackage;
import com.lanvetra.jcbclient.entity.Guide;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.entity.PackageDetial;
import com.lanvetra.jcbclient.entity.Province;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.StartInfo;
import com.lanvetra.jcbclient.entity.TreasureChests;
import com.lanvetra.jcbclient.entity.TryStudyInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OtherService {
    /**
     * Uses the csapi path rather than csapi3 and has no Result wrapper, so the raw JSON is mapped
     * onto Province directly.
     */
    @GET("csapi/changecity.ashx?key=YOUR_API_KEY")
    Observable<Province> get_city();

    @GET("csapi3/get_zhinan.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Guide>>> getGuideList(

    );


    @GET("csapi3/get_kaoshijiqiao.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Guide>>> getExamSkills(
            @Query("km") int km

    );

    /**
     * Amounts use mixed types: totalmoney and paymoney are floats, ordermoney is an int and
     * ordermoneystr is text. A null cpncode is omitted from the query, so the order goes out with
     * no coupon code.
     */
    @GET("csapi3/add_order.ashx?key=YOUR_API_KEY")
    Observable<Result<Order>> add_order(
            @Query("id") int id, @Query("userid") int userid, @Query("name") String name, @Query("phone") String phone, @Query("moneytype") int moneytype, @Query("totalmoney") float totalmoney, @Query("paymoney") float paymoney, @Query("ordermoney") int ordermoney, @Query("ordermoneystr") String ordermoneystr, @Query("cpncode") String cpncode);

    @GET("csapi3/get_index_notice.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> get_index_notice(@Query("userid") int userid);

    /**
     * The payment URL comes back as the Result string. total_fee is formatted by Float.toString,
     * so 1200f is sent as 1200.0.
     */
    @GET("csapi3/get_ccbpay_url.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> get_ccbpay_url(@Query("orderbh") String orderbh,@Query("total_fee") float total_fee,@Query("clienip") String clienip,@Query("type") int type);

    @GET("csapi3/add_clickcount.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addClickcount(
            @Query("id") int id, @Query("type") int type
    );

    @GET("csapi3/get_aboutlist.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Guide>>> getAboutList();

    /**
     * Same path as SchoolService.getJiaxiaoPlace. Entries stay as Gson JsonObject, so callers read
     * fields by name without a typed entity.
     */
    @GET("csapi3/get_jiaxiao_place.ashx?key=YOUR_API_KEY")
    Observable<Result<List<JsonObject>>> getJiaxiaoPlace();

    @GET("csapi3/get_menus_box.ashx?key=YOUR_API_KEY")
    Observable<Result<TreasureChests>> getTreasureChests();

    /**
     * Decoded directly into StartInfo, with no Result wrapper.
     */
    @GET("csapi3/isactivity.ashx?key=YOUR_API_KEY")
    Observable<StartInfo> getStartInfo();

    @GET("csapi3/get_setmeal.ashx?key=YOUR_API_KEY")
    Observable<Result<List<DiscountPackage>>> getDiscountPackages(
            @Query("pagesize") int pagesize,//分页数量
            @Query("pageindex") int pageindex
    );

    @GET("csapi3/get_trystudynum.ashx?key=YOUR_API_KEY")
    Observable<Result<TryStudyInfo>> getTryStudyNum(

    );
    /**
     * type is a String here, while the other type parameters in these services are ints. A null
     * type is left out of the query.
     */
    @GET("csapi3/add_trystudy.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> add_trystudy(
            @Query("userid") int userid, @Query("name") String name, @Query("phone") String phone, @Query("area") String area
            , @Query("type") String type

    );

    @GET("csapi3/get_setmeal_one.ashx?key=YOUR_API_KEY")
    Observable<Result<PackageDetial>> getDiscountPackageDetial(
            @Query("id") int id

    );
}
