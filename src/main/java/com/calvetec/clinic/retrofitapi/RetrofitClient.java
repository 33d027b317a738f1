package com.calvetec.clinic.retrofitapi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the app's API server. Its address is the system property
 * clinic.api.url, by default the stand-in server on this machine (stubs/server).
 */
public class RetrofitClient {
    public static final String BASE_URL_PROPERTY = "clinic.api.url";

    public static Retrofit getRestClientApi() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the activities on the main thread, as on a phone.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
