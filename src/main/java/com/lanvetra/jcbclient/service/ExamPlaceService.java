/*
 * Declares a Retrofit call that fetches one page of articles filtered by label and returns the
 * raw, unparsed response body.
 */
package com.lanvetra.jcbclient.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExamPlaceService {
    @GET("csapi3/get_articlelist.ashx?key=YOUR_API_KEY")
    Call<ResponseBody> getSchool(@Query("pageindex") int pageindex,
            @Query("pagesize") int pagesize,
            @Query("labelid") String labelid);
}
