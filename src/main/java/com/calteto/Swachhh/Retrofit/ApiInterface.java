/*
 * Declares the web API's two GET requests; Gson parses each JSON list answer into AdMob or
 * NewsPaper objects.
 */
package com.calteto.Swachhh.Retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("admobs")
    Call<List<AdMob>> getAdMobs(@Query("date") String date, @Query("admin_id") String adminId);

    @GET("newspapers")
    Call<List<NewsPaper>> getNewsPapers(@Query("admin_id") String adminId);
}
