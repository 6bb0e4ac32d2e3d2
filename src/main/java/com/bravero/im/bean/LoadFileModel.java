/*
 * Runs asynchronous downloads with a Cookie header added to every request. downloadFile builds an
 * OkHttp client with the cookie interceptor and 60-second timeouts. It then adds a network
 * interceptor that swaps each response body for a ProgressResponseBody tied to the caller's
 * listener, and enqueues the request. loadPdfFile builds a similar client, wraps it in Retrofit
 * and enqueues LoadFileApi.loadPdfFile.
 */
package com.bravero.im.bean;

import android.text.TextUtils;

import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.LoadFileApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoadFileModel {

    public static void downloadFile(String url, final ProgressResponseBody.ProgressListener uiProgressResponseListener, Callback callback) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new AddCookiesInterceptor());
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        // Calling build().newBuilder() keeps the cookie interceptor and timeouts. Application
        // interceptors run before network ones, so the request already carries the Cookie header
        // when the progress interceptor sees it.
        OkHttpClient.Builder clientBuilder = httpClientBuilder.build().newBuilder();
        clientBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //拦截
                Response originalResponse = chain.proceed(chain.request());
                //包装响应体并返回
                Response.Builder builder = originalResponse.newBuilder();
                builder.body(new ProgressResponseBody(originalResponse.body(), uiProgressResponseListener));
                return builder.build();
            }
        });
        OkHttpClient client = clientBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // Runs asynchronously, and the callback runs on an OkHttp worker thread, not the UI
        // thread; it receives the response with the wrapped body.
        client.newCall(request).enqueue(callback);
    }

    public static void loadPdfFile(String url, final retrofit2.Callback<ResponseBody> retrofitCallback) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new AddCookiesInterceptor());
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = httpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit will not build without a base URL, so a fixed one is set here.
        builder.baseUrl("https://www.baidu.com/");
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);
        LoadFileApi loadFileApi = builder.build().create(LoadFileApi.class);
        // For a null or empty url, no request is made and retrofitCallback is never called.
        if (!TextUtils.isEmpty(url)) {
            loadFileApi.loadPdfFile(url).enqueue(retrofitCallback);
        }
    }

    public static class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // Reads the string stored under sp_email_cookie on every request, using the current
            // top activity as the context, so a newly saved value takes effect on the next call.
            builder.addHeader("Cookie", SPHelper.getString(ActivityHelper.INSTANCE.getTopActivity(), "sp_email_cookie"));
            return chain.proceed(builder.build());
        }
    }

    /**
     * A single static map shared by the whole process; HashMap has no locking, so access from more
     * than one thread needs outside synchronization.
     */
    public static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

}
