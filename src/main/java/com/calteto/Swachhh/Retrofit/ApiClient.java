package com.calteto.Swachhh.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every call builds a new Retrofit from the current BASE_URL, so changing it affects the next
 * request.
 */
public class ApiClient {
    /** The web API's address; it points at this machine. */
    public static String BASE_URL = "http://localhost:8035/";

    public static Retrofit getClient() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers go to the main thread, which the screens update; Retrofit does this by
                // itself only when it finds a Dalvik VM.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // post() queues the callback on the main looper, so answers run after the
                        // work already queued there.
                        mainThread.post(command);
                    }
                })
                .build();
    }
}
