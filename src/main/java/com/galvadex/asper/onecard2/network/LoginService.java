/*
 * Posts the login form to the server at base_url through Retrofit and hands the parsed User reply
 * to the caller's callback. The constructor builds the API once, and doLogin can then be called
 * any number of times, with each request queued asynchronously.
 */
package com.galvadex.asper.onecard2.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvadex.asper.onecard2.R;
import com.galvadex.asper.onecard2.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginService {
    interface LoginApi {
        @FormUrlEncoded
        @POST("login")
        Call<User> login(@Field("email") String email, @Field("password") String password,
                         @Field("no_wa") String noWa);
    }

    private final LoginApi api;

    public LoginService(Context context) {
        // Retrofit's callbacks are posted to the main looper, so callers may touch views from
        // onResponse and onFailure.
        Handler main = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build()
                .create(LoginApi.class);
    }

    @SuppressWarnings("unchecked")
    public void doLogin(String email, String password, String noWa, Callback callback) {
        api.login(email, password, noWa).enqueue(callback);
    }
}
