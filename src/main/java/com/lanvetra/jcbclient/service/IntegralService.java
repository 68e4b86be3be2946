/*
 * Retrofit declarations for the points store: awarding points for a mission, listing products as
 * selected, recommended, by class or filtered, reading one product or order, listing a user's
 * exchange records, and placing exchange orders. Each method returns an RxJava Observable, and
 * every argument is sent as a query parameter after the fixed key in the path. Several paths are
 * declared twice as overloads, and the overload chosen only decides which query parameters are
 * sent.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.ExchangeRecord;
import com.lanvetra.jcbclient.entity.Proclass;
import com.lanvetra.jcbclient.entity.Product;
import com.lanvetra.jcbclient.entity.ProductInfo;
import com.lanvetra.jcbclient.entity.ProductOrder;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IntegralService {
    /**
     * The reply is decoded as Result<String>, so the outcome arrives as text rather than as a
     * typed entity.
     */
    @GET("csapi3/add_score_mission.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> add_score_mission(@Query("userid") int userId, @Query("getkey") String getKey);

    /**
     * Paged form of the selected-product list. The no-argument overload further down calls the
     * same path without pageindex or pagesize.
     */
    @GET("csapi3/get_product_jx.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Product>>> getSelectProductList(@Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    @GET("csapi3/get_product_tj.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Product>>> getRecommendProductList(@Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    @GET("csapi3/get_product_one.ashx?key=YOUR_API_KEY")
    Observable<Result<ProductInfo>> getOneProduct(@Query("pid") int pid);

    @GET("csapi3/get_product_order_one.ashx?key=YOUR_API_KEY")
    Observable<Result<ProductOrder>> getOneProductOrder(@Query("orderbh") String orderbh);

    @GET("csapi3/get_product_order.ashx?key=YOUR_API_KEY")
    Observable<Result<List<ExchangeRecord>>> getProductOrderList(@Query("userid") int userid);


    /**
     * All five ints are always sent, because primitive parameters are never omitted by Retrofit,
     * so there is no way to leave a flag or the class id unset.
     */
    @GET("csapi3/get_product.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Product>>> getProductList(
            @Query("pageindex") int pageindex, //第几页
            @Query("pagesize") int pagesize, // 每页数量
            @Query("isjx") int isjx, //是否精选 1是 0否
            @Query("istj") int istj, //是否推荐1是 0否
            @Query("classid") int classid //分类id
    );


    @GET("csapi3/get_proclass.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Proclass>>> getProclass();

    /**
     * Sends only the key, so paging is left to the endpoint. Use the paged overload above when a
     * specific page is needed.
     */
    @GET("csapi3/get_product_jx.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Product>>> getSelectProductList();

    @GET("csapi3/get_product_tj.ashx?key=YOUR_API_KEY")
    Observable<Result<List<Product>>> getRecommendProductList();


    /**
     * Exchange order with a delivery address. Null String arguments are dropped from the query by
     * Retrofit rather than sent empty.
     */
    @GET("csapi3/add_order_Product.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addOrderProduct(
            @Query("pid") int pid,
            @Query("userid") int userid,
            @Query("name") String name,
            @Query("phone") String phone, @Query("province") String province, @Query("city") String city, @Query("area") String area, @Query("address") String address
    );

    /**
     * Same path without the name, phone and address parameters, for exchanges placed with only the
     * product and user ids.
     */
    @GET("csapi3/add_order_Product.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> addOrderProduct(
            @Query("pid") int pid,
            @Query("userid") int userid
    );
}
