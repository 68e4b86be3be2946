/*
 * Retrofit declarations for course orders: listing a user's orders, reading one by order number,
 * and two cancellation calls. Each returns an RxJava Observable of a Result wrapper.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.OrderConsume;
import com.lanvetra.jcbclient.entity.OrderConsumeDetial;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderService {
    @GET("csapi3/get_order_byuser.ashx?key=YOUR_API_KEY")
    Observable<Result<List<OrderConsume>>> getOrderByuser(@Query("userid") int userid
    );

    @GET("csapi3/get_order_one.ashx?key=YOUR_API_KEY")
    Observable<Result<OrderConsumeDetial>> getOrderOne(@Query("orderbh") String orderBh
    );

    /**
     * cancelOrder and add_order_cancel both take only the order number but call different paths.
     * Each replies with a Result string only.
     */
    @GET("csapi3/cancel_order.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> cancelOrder(@Query("orderbh") String orderBh
    );
    @GET("csapi3/add_order_cancel.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> add_order_cancel(@Query("orderbh") String orderBh
    );
}
