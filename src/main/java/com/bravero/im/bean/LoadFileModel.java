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

    /**
     * A fresh client is built on every call, so the progress listener belongs to this one download
     * only.
     */
    public static void downloadFile(String url, final ProgressResponseBody.ProgressListener uiProgressResponseListener, Callback callback) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.a(new AddCookiesInterceptor());
        httpClientBuilder.a(60, TimeUnit.SECONDS);
        httpClientBuilder.b(60, TimeUnit.SECONDS);
        httpClientBuilder.c(60, TimeUnit.SECONDS);
        OkHttpClient.Builder clientBuilder = httpClientBuilder.a().t();
        clientBuilder.b(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                //拦截
                Response originalResponse = chain.a(chain.request());
                //包装响应体并返回
                Response.Builder builder = originalResponse.K();
                // uiProgressResponseListener must be final because this anonymous class captures
                // it.
                builder.a(new ProgressResponseBody(originalResponse.e(), uiProgressResponseListener));
                return builder.a();
            }
        });
        OkHttpClient client = clientBuilder.a();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.b(url);
        Request request = requestBuilder.a();
        client.a(request).a(callback);
    }

    public static void loadPdfFile(String url, final retrofit2.Callback<ResponseBody> retrofitCallback) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.a(new AddCookiesInterceptor());
        httpClientBuilder.a(60, TimeUnit.SECONDS);
        httpClientBuilder.b(60, TimeUnit.SECONDS);
        httpClientBuilder.c(60, TimeUnit.SECONDS);
        OkHttpClient client = httpClientBuilder.a();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.a("https://www.baidu.com/");
        builder.a(GsonConverterFactory.a());
        builder.a(client);
        LoadFileApi loadFileApi = builder.a().a(LoadFileApi.class);
        // A null or empty url sends nothing, and retrofitCallback is never invoked. Callers
        // waiting on it must handle that case themselves.
        if (!TextUtils.isEmpty(url)) {
            loadFileApi.loadPdfFile(url).a(retrofitCallback);
        }
    }

    public static class AddCookiesInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().g();
            // The Cookie value is read from preferences on each request, so a cookie saved after
            // the client was built is still sent.
            builder.a("Cookie", SPHelper.getString(ActivityHelper.INSTANCE.getTopActivity(), "sp_email_cookie"));
            return chain.a(builder.a());
        }
    }

    /**
     * A plain HashMap does no locking, so callers sharing it across threads must synchronise
     * access themselves.
     */
    public static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

}
