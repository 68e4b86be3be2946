/*
 * Retrofit declarations for exam scores, each returning an RxJava Observable of a Result-wrapped
 * list: a paged ranking filtered by remark, and a paged list of one user's own scores.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.ExamScoreRank;
import com.lanvetra.jcbclient.entity.MyExamScore;
import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ExamService {

    @GET("csapi3/get_paihang.ashx?key=YOUR_API_KEY")
    Observable<Result<List<ExamScoreRank>>> getExamRank(@Query("remark") String remark, @Query("pagesize") int pagesize, @Query("pageindex") int pageindex);

    /**
     * Callers pass pagesize before pageindex here. Both are ints, so swapping them still compiles
     * and silently requests the wrong page.
     */
    @GET("csapi3/get_mykaoshi.ashx?key=YOUR_API_KEY")
    Observable<Result<List<MyExamScore>>> getMyExamScores(@Query("userid") int userid, @Query("remark") String remark, @Query("pagesize") int pagesize, @Query("pageindex") int pageindex);
}
