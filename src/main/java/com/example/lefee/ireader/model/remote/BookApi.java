package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.model.bean.LoginBean;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The book server's calls. Each posts its JSON body to api/ followed by the call's name.
 */
public interface BookApi {

    // launch and account
    @POST("api/YouKeLogin")
    Single<LoginBean> YouKeLogin(@Body RequestBody body);

    // main, me and about

    // books

    // reader

    // rewards and wallet
}
