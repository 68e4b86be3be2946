/*
 * Retrofit endpoints for car-model browsing (home list, brand, introduction, model detail, images,
 * configuration) and for sending a car enquiry. Every call returns an RxJava Observable of Result.
 * Pairs of overloads share a path and differ only in which query parameters are appended.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.CarBrand;
import com.lanvetra.jcbclient.entity.CarBrandIntroduce;
import com.lanvetra.jcbclient.entity.CarConfigInfo;
import com.lanvetra.jcbclient.entity.CarHomeInfo;
import com.lanvetra.jcbclient.entity.CarInfo;
import com.lanvetra.jcbclient.entity.CarPictureInfo;
import com.lanvetra.jcbclient.entity.Result;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CarService {
    /**
     * Paged variant; the overload below sends no paging parameters and leaves paging to the
     * server's defaults.
     */
    @GET("csapi3/get_cars_index.ashx?key=jiufen")
    Observable<Result<CarHomeInfo>> get_cars_index(@Query("pageindex") int pageindex, @Query("pagesize") int pagesize);

    @GET("csapi3/get_cars_index.ashx?key=jiufen")
    Observable<Result<CarHomeInfo>> get_cars_index();

    @GET("csapi3/get_cars_bybrand.ashx?key=jiufen")
    Observable<Result<CarBrand>> get_cars_bybrand(@Query("id") int id);

    @GET("csapi3/get_cars_introduce.ashx?key=jiufen")
    Observable<Result<CarBrandIntroduce>> get_cars_introduce(@Query("id") int id);

    /**
     * year is a String, so it goes into the query exactly as passed.
     */
    @GET("csapi3/get_cars_item.ashx?key=jiufen")
    Observable<Result<CarInfo>> get_cars_item(@Query("userid") int userid, @Query("id") int id,
                                              @Query("year") String year);

    //获取车型图片
    @GET("csapi3/get_cars_imgs.ashx")
    Observable<Result<CarPictureInfo>> get_cars_imgs(@Query("userid") int userid, @Query("id") int id,
                                                     @Query("carid") int carid, @Query("color") String color);

    //获取配置参数
    @GET("csapi3/get_cars_config.ashx?key=jiufen")
    Observable<Result<CarConfigInfo>> get_cars_config(@Query("userid") int userid, @Query("id") int id);

    /**
     * Adds typeid to the configuration request; the two-argument overload above omits it.
     */
    @GET("csapi3/get_cars_config.ashx?key=jiufen")
    Observable<Result<CarConfigInfo>> get_cars_config(@Query("userid") int userid, @Query("id") int id, @Query("typeid") int typeid);

    /**
     * Enquiry with a remark; every argument, including name and phone, is sent in the URL of a
     * GET.
     */
    @GET("csapi3/add_cars_ask.ashx?key=jiufen")
    Observable<Result<String>> add_cars_ask(@Query("userid") int userid, @Query("id") int id,
                                            @Query("carid") int carid, @Query("name") String name,
                                            @Query("phone") String phone, @Query("city") String city,
                                            @Query("remark") String remark);

    /**
     * Same enquiry without the remark parameter.
     */
    @GET("csapi3/add_cars_ask.ashx?key=jiufen")
    Observable<Result<String>> add_cars_ask(@Query("userid") int userid, @Query("id") int id,
                                            @Query("carid") int carid, @Query("name") String name,
                                            @Query("phone") String phone, @Query("city") String city);
}
