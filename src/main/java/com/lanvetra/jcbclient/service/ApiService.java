/*
 * Single Retrofit call that fetches driving-school places as untyped Gson objects inside Result.
 */
package com.lanvetra.jcbclient.service;

import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The same endpoint and signature also appear in CoachService and CoachPartnerService.
 */
public interface ApiService {
    @GET("csapi3/get_jiaxiao_place.ashx?key=jiufen")
    Observable<Result<List<JsonObject>>> getJiaxiaoPlace();
}
