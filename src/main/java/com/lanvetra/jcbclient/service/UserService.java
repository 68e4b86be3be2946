/*
 * Retrofit declarations for account access. Login and profile update are form-encoded POSTs whose
 * fields go in the request body, and the profile read is a GET with the user id in the query.
 */
package com.lanvetra.jcbclient.service;

import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.entity.UserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    @FormUrlEncoded
    @POST("csapi3/login.ashx?key=YOUR_API_KEY")
    Observable<Result<User>> login(
            @Field("phone") String phone, @Field("password") String password, @Field("channelid") String channelid
    );

    /**
     * Targets the same path as MyService.modifyUserInfo but sends the fields as a POST body with
     * the same names, so keep the two parameter lists in step.
     */
    @FormUrlEncoded
    @POST("csapi3/update_info.ashx?key=YOUR_API_KEY")
    Observable<Result<String>> updateInfo(@Field("userid") int userid,
                                          @Field("photo") String photo,
                                          @Field("realname") String realname,
                                          @Field("nickname") String nickname,
                                          @Field("sex") String sex,
                                          @Field("phone") String phone,
                                          @Field("birthday") String birthday);

    @GET("csapi3/get_userinfo.ashx?key=YOUR_API_KEY")
    Observable<Result<UserInfo>> getUserInfo(@Query("userid") int userid);
}
