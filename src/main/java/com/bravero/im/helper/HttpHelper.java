/*
 * Sends HTTP calls through one shared OkHttpClient with 30-second timeouts and reports results
 * through small callback interfaces. The general request method builds a call from a JSON
 * descriptor (url, method, data, header, showLoading), picks a JSON, form or multipart body, and
 * adds the logged-in user's operno plus token and device headers. It can also show one shared
 * loading dialog whose reference count, loadingIndex, showLoadingDialog raises and
 * hideLoadingDialog lowers. Narrower helpers send a plain GET, form POSTs, JSON POSTs and
 * multipart uploads. Every call is asynchronous through enqueue, and most helpers post their
 * results to the given Activity's UI thread.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.GifView;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {

    public static final String TAG = "HttpHelper";
    /**
     * Shared client; every method enqueues on it, except the two upload methods, which derive a
     * copy via newBuilder.
     */
    public OkHttpClient mClient;
    /**
     * Created on the first getInstance call; the constructor is public, so other instances with
     * their own client and dialog state can also exist.
     */
    public static HttpHelper mHelper;
    /**
     * loading dialog box
     */
    public Dialog loadingDialog;
    /**
     * Number of request processes
     */
    public int loadingIndex = 0;

    /**
     * Connect, read and write timeouts are each 30 000 ms; no interceptors or other settings are
     * added.
     */
    public HttpHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        this.mClient = builder.build();

    }

    private String addOperNo(Context context, String url) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("operno", LoginHelper.INSTANCE.getUsername(context));
        return uriBuilder.build().toString();
    }

    /**
     * Builds the instance on the first call and returns that same one afterwards.
     */
    public static HttpHelper getInstance() {
        if (mHelper == null) {
            mHelper = new HttpHelper();
        }
        return mHelper;
    }

    /**
     * @param jsonObject {
     *                   "url":"",
     *                   "method":"POST",
     *                   "data":{
     *                   "param":""
     *                   },
     *                   "header":{
     *                   "headerName":"headerValue"
     *                   }
     *                   }
     */
    public void request(Context context, JSONObject jsonObject, final HttpCallback httpCallback) {
        // A null descriptor fails at once through the callback, with no request sent and no dialog
        // shown.
        if (jsonObject == null) {
            httpCallback.onFail("参数为空");
            return;
        }
        // method defaults to POST, and data and header default to empty objects, so later code can
        // call keySet and toJSONString on them without null checks.
        String url = jsonObject.getString("url");
        JSONObject data = new JSONObject();
        JSONObject headers = new JSONObject();
        String method = "POST";
        if (jsonObject.containsKey("method")) {
            method = jsonObject.getString("method");
        }
        if (jsonObject.containsKey("data")) {
            data = jsonObject.getJSONObject("data");
        }
        if (jsonObject.containsKey("header")) {
            headers = jsonObject.getJSONObject("header");
        }
        // The dialog is only requested when showLoading is present and true; isTouchProhibited
        // true makes it impossible to cancel by touching outside it.
        boolean showLoading = false;
        if (jsonObject.containsKey("showLoading")) {
            showLoading = jsonObject.getBoolean("showLoading");
            if (showLoading) {
                showLoadingDialog(context, jsonObject.containsKey("isTouchProhibited") && jsonObject.getBoolean("isTouchProhibited"));
            }
        }
        // Repeats the test inside showLoadingDialog: the dialog is only shown when context is the
        // top Activity, so only then must the callbacks hide it; otherwise hideLoadingDialog would
        // lower loadingIndex for a show that never happened.
        final boolean loadingShown = showLoading && Objects.equals(ActivityHelper.INSTANCE.getTopActivity(), context);
        Request.Builder requestBuilder;
        RequestBody requestBody;
        // POST picks its body from the content-type header, looked up under two spellings; every
        // other method goes through the else branch further down.
        if (method.equalsIgnoreCase("POST")) {
            String contentType = "";
            if (headers.containsKey("content-type")) {
                contentType = headers.getString("content-type");
            } else if (headers.containsKey("Content-Type")) {
                contentType = headers.getString("Content-Type");
            }
            // With no content type, data is sent as a JSON body, so operno goes into the query
            // string instead of the body.
            if (TextUtils.isEmpty(contentType)) {
                if (!TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(context))) {
                    url = addOperNo(context, url);
                }
                //json data
                requestBody = RequestBody.create(MediaType.parse("application/json"), data.toJSONString());
            } else if (contentType.equals("application/x-www-form-urlencoded")) {
                //form data
                FormBody.Builder formBuilder = new FormBody.Builder();
                // Each value is written in its string form via getString.
                for (String key : data.keySet()) {
                    formBuilder.add(key, data.getString(key));
                }
                // operno is appended only when data lacks it and a user is logged in, so an operno
                // supplied by the caller is kept.
                if (!data.containsKey("operno") && !TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(context))) {
                    formBuilder.add("operno", LoginHelper.INSTANCE.getUsername(context));
                }
                requestBody = formBuilder.build();
            } else if (contentType.equals("multipart/form-data")) {
                //multipart data
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                for (String key : data.keySet()) {
                    // Only String and File values become parts; a value of any other type, such as
                    // a number, is left out of the body. Files are sent with a null media type
                    // under their file name.
                    Object object = data.get(key);
                    if (object instanceof String) {
                        multipartBuilder.addFormDataPart(key, object.toString());
                    } else if (object instanceof File) {
                        File uploadFile = (File) object;
                        RequestBody fileBody = RequestBody.create(null, uploadFile);
                        multipartBuilder.addFormDataPart(key, uploadFile.getName(), fileBody);
                    }
                }
                if (!data.containsKey("operno") && !TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(context))) {
                    multipartBuilder.addFormDataPart("operno", LoginHelper.INSTANCE.getUsername(context));
                }
                requestBody = multipartBuilder.build();
            } else {
                //json data
                if (!TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(context))) {
                    url = addOperNo(context, url);
                }
                // Any other content type is also sent as a JSON body, with operno in the query
                // string.
                requestBody = RequestBody.create(MediaType.parse("application/json"), data.toJSONString());
            }
            requestBuilder = new Request.Builder();
            requestBuilder.url(url);//请求的url
            requestBuilder.post(requestBody);
        } else {
            // Non-POST methods carry operno in the query string whenever a user is logged in.
            if (!TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(context))) {
                if (!TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(context))) {
                    url = addOperNo(context, url);
                }
            }
            requestBuilder = new Request.Builder();
            requestBuilder.url(url);//请求的url
            // Methods other than GET and HEAD are upper-cased, e.g. put becomes PUT, and carry
            // data as a JSON body; GET and HEAD get no body.
            if (!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("HEAD")) {
                requestBuilder.method(method.toUpperCase(Locale.ROOT), RequestBody.create(MediaType.parse("application/json"), data.toJSONString()));
            }
        }
        // Captured after operno is appended, so the log lines show the URL actually requested.
        final String finalUrl = url;
        // Caller headers go in first; the token and device headers below are appended with
        // addHeader and do not replace entries of the same name.
        if (headers.keySet().size() > 0) {
            for (String key : headers.keySet()) {
                requestBuilder.addHeader(key, headers.getString(key));
            }
        }

        // The token header is only sent when a login token exists, while the macAdress and utdid
        // headers are always added.
        String token = LoginHelper.INSTANCE.getLoginToken(context);
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader("Authorization-token", token);
        }
        requestBuilder.addHeader("macAdress", AppUtils.getWifiMac(context));
        requestBuilder.addHeader("utdid", UTDevice.getUtdid(context));

        Request mRequest = requestBuilder.build();
        // OkHttp runs these callbacks on a worker thread, and httpCallback is called there, not
        // posted to the UI thread as the narrower helpers do.
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d(TAG, "request onFailure: url=" + finalUrl + ", message=" + e.getMessage());
                // Hides before reporting, so loadingIndex drops once for each request that raised
                // it.
                if (loadingShown) {
                    hideLoadingDialog(context);
                }
                httpCallback.onFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into a string once; it is logged and then handed on
                // unchanged.
                String result = response.body().string();
                Log.d(TAG, "request onResponse: url=" + finalUrl + ", result=" + result);
                if (loadingShown) {
                    hideLoadingDialog(context);
                }
                JSONObject resultObject = null;
                try {
                    // If the reply is JSON with successed false and exceptionCode HYLE001, a toast
                    // shows exceptionMsg and the login screen is opened on the UI thread, and
                    // httpCallback gets neither onSuccess nor onFail; context must be an Activity
                    // for this cast.
                    resultObject = JSON.parseObject(result);
                    if (resultObject.containsKey("successed")
                            && !resultObject.getBoolean("successed")
                            && resultObject.containsKey("exceptionCode")
                            && resultObject.getString("exceptionCode").equals("HYLE001")) {
                        JSONObject finalResultObject = resultObject;
                        ((Activity) context).runOnUiThread(() -> {
                            AppUtils.showToast(context, finalResultObject.getString("exceptionMsg"));
                            LoginHelper.INSTANCE.switchLoginBundle((Activity) context);
                        });
                        return;
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object, or an empty one that parses to null,
                    // throws here; the exception is only printed and the raw text still goes to
                    // onSuccess.
                    e.printStackTrace();
                }
                // The HTTP status code is never checked, so any reply other than the re-login
                // case, including error statuses, arrives here.
                httpCallback.onSuccess(result);
            }
        });
    }

    /**
     * Plain GET with no operno, token or device headers; both outcomes are posted to activity's UI
     * thread.
     */
    public void get(Activity activity, String url, final HttpCallback callback) {
        Logger.d("请求URL:" + url);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request mRequest = requestBuilder.build();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> callback.onFail(e.getMessage()) );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, and only the finished string is posted to
                // the UI thread.
                final String result = response.body().string();
                activity.runOnUiThread(() -> {
                    Logger.d("请求结果:" + result);
                    callback.onSuccess(result);
                });
            }
        });
    }

    /**
     * Form POST that adds operno, the token and the device headers like request does, but delivers
     * results on the UI thread.
     */
    public void post(Activity activity, String url, Map<String, String> params, final HttpCallback callback) {
        Logger.d("请求URL:" + url);
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            Logger.d("请求参数:" + params);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value stops the whole call with a toast naming that key; no request is
                // sent and the callback is not called.
                if (entry.getValue() == null) {
                    AppUtils.showToast(activity, entry.getKey() + "不能为空");
                    return;
                }
                formBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        // operno is added when params is null or lacks it and a user is logged in.
        if ((params == null || !params.containsKey("operno")) && !TextUtils.isEmpty(LoginHelper.INSTANCE.getUsername(activity))) {
            formBuilder.add("operno", LoginHelper.INSTANCE.getUsername(activity));
        }
        RequestBody body = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("macAdress", AppUtils.getWifiMac(activity));
        requestBuilder.addHeader("utdid", UTDevice.getUtdid(activity));
        String token = LoginHelper.INSTANCE.getLoginToken(activity);
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.addHeader("Authorization-token", token);
        }

        requestBuilder.post(body);
        Request mRequest = requestBuilder.build();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> callback.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                activity.runOnUiThread(() -> {
                    Logger.d("请求结果:" + result);
                    callback.onSuccess(result);
                });
            }
        });
    }

    public void postBiao(Activity activity, String url, String json, final HttpCallback callback) {
        // A URL that does not start with http returns here without calling the callback.
        if (!url.startsWith("http")) {
            Log.d("andy", "请求地址不存在 ");
            return;
        }
        // Token, operNo and device id are taken from the current top Activity, not from the
        // activity argument.
        String token = LoginHelper.INSTANCE.getLoginToken(ActivityHelper.INSTANCE.getTopActivity());
        String operNo = LoginHelper.INSTANCE.getLoginInfo(ActivityHelper.INSTANCE.getTopActivity()).getOperNo();
        String deviceId = UTDevice.getUtdid(ActivityHelper.INSTANCE.getTopActivity());
        // The query parameters are appended only when the URL does not already contain ?token=, so
        // a URL whose first parameter is token is sent unchanged.
        if (!url.contains("?token=")) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("token", token).appendQueryParameter("operNo", operNo);
            // LOGIN_TYPE 1 selects one pair of app parameters and any other value the other pair;
            // deviceId is appended in both cases.
            if (ConstantHolder.LOGIN_TYPE == 1) {
                uriBuilder.appendQueryParameter("appno", "2002").appendQueryParameter("sso", "new");
            } else {
                uriBuilder.appendQueryParameter("appno", "HAO").appendQueryParameter("channelno", "M");
            }
            uriBuilder.appendQueryParameter("deviceId", deviceId);
            url = uriBuilder.build().toString();
        }
        Log.d("andy", " token postBiao ========== ");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request mRequest = builder.build();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the log line is posted to the UI thread; onFail runs on the OkHttp worker
                // thread with a fixed message.
                activity.runOnUiThread(() -> Logger.d("请求失败"));
                callback.onFail("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                activity.runOnUiThread(() -> {
                    // A body that does not start with { is reported as a network error, with both
                    // a toast and onFail.
                    if (result == null || !result.startsWith("{")) {
                        AppUtils.showToast(activity, "网络异常");
                        callback.onFail("网络异常");
                        return;
                    }
                    JSONObject resultObject = JSON.parseObject(result);
                    // exceptionCode -100002 opens the login screen and finishes activity, and the
                    // callback gets nothing.
                    Integer exceptionCode = resultObject.getInteger("exceptionCode");
                    if (exceptionCode != null && exceptionCode == -100002) {
                        AppUtils.showToast(activity, "请重新登录");
                        LoginHelper.INSTANCE.switchLoginBundle(activity);
                        activity.finish();
                        return;
                    }

                    callback.onSuccess(result);
                });
            }
        });
    }

    /**
     * JSON POST with no operno, token or device headers; the callback receives the raw Response.
     */
    public void postJson(Activity activity, String url, String json, final ResponseHttpCallback callback) {
        if (!url.startsWith("http")) {
            Log.d("andy", "请求地址不存在 ");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request mRequest = builder.build();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The body is not read here, so the callback owns the Response and must read or
                // close it; it runs on the UI thread.
                activity.runOnUiThread(() -> callback.onSuccess(response));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures only log and show a toast; this callback type has no failure method, so
                // the caller gets nothing.
                Log.d(TAG, "postJson onFailure: url=" + url + ", message=" + e.getMessage());
                activity.runOnUiThread(() -> AppUtils.showToast(activity, "服务异常，请稍后再试"));
            }
        });
    }

    /**
     * Like postJson, but the body is read into a string on the worker thread, and a failure posts
     * a toast and then onFail to the UI thread, in that order.
     */
    public void postJsonAsync(Activity activity, final String url, String json, final HttpCallback callback) {
        if (!url.startsWith("http")) {
            Log.d("andy", "请求地址不存在 ");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request mRequest = builder.build();
        mClient.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d(TAG, "postJson onFailure: url=" + url + ", message=" + e.getMessage());
                activity.runOnUiThread(() -> AppUtils.showToast(activity, "服务异常，请稍后再试"));
                activity.runOnUiThread(() -> callback.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                activity.runOnUiThread(() -> callback.onSuccess(result));
            }
        });
    }

    /**
     * Multipart upload with the token and device headers; failures carry no message because
     * UploadCallback.onFail takes none.
     */
    public void upLoadFile(Activity activity, String url, HashMap<String, Object> params, final UploadCallback callback) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // The FORM type is set only when ConstantHolder.isdebug is false; otherwise the
            // builder keeps its default multipart/mixed type.
            if (!ConstantHolder.isdebug) {
                builder.setType(MultipartBody.FORM);
            }
            RequestBody body;
            for (String key : params.keySet()) {
                Object object = params.get(key);
                // File values become file parts typed multipart/form-data under their file name.
                if (object instanceof File) {
                    File file = (File) object;
                    body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart(key, file.getName(), body);
                } else {
                    // Every other value is sent as its toString form; a null value throws here and
                    // ends in the catch below.
                    builder.addFormDataPart(key, object.toString());
                }

            }
            MultipartBody mbody = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(mbody);

            String token = LoginHelper.INSTANCE.getLoginToken(activity);
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("Authorization-token", token);
            }
            requestBuilder.addHeader("macAdress", AppUtils.getWifiMac(activity));
            requestBuilder.addHeader("utdid", UTDevice.getUtdid(activity));

            Request mRequest = requestBuilder.build();
            // newBuilder shares mClient's connection pool and dispatcher, and the 30-second
            // timeouts set here equal the base client's.
            OkHttpClient.Builder builder1 = mClient.newBuilder();
            builder1.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
            OkHttpClient client = builder1.build();
            client.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(() -> callback.onFail());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    activity.runOnUiThread(() -> callback.onSuccess(result));
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as a null params map or null value, are
            // reported through onFail on the UI thread.
            e.printStackTrace();
            activity.runOnUiThread(() -> callback.onFail());
        }
    }

    /**
     * Like upLoadFile, but a List whose first item is a File is sent as one part per element, all
     * under the same key; other Lists and values are sent as their toString form.
     */
    public void upLoadFiles(Activity activity, String url, HashMap<String, Object> params, final UploadCallback callback) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (!ConstantHolder.isdebug) {
                builder.setType(MultipartBody.FORM);
            }
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof List) {
                    // Only the first element's type is checked; an empty list throws
                    // IndexOutOfBoundsException, which the catch turns into onFail.
                    if (((List) value).get(0) instanceof File) {
                        for (File file : (List<File>) value) {
                            RequestBody fileBody = RequestBody.create(null, file);
                            builder.addFormDataPart(key, file.getName(), fileBody);
                        }
                    } else {
                        builder.addFormDataPart(key, value.toString());
                    }
                } else {
                    builder.addFormDataPart(key, value.toString());
                }
            }
            MultipartBody mbody = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(mbody);

            String token = LoginHelper.INSTANCE.getLoginToken(activity);
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("Authorization-token", token);
            }
            requestBuilder.addHeader("macAdress", AppUtils.getWifiMac(activity));
            requestBuilder.addHeader("utdid", UTDevice.getUtdid(activity));

            Request mRequest = requestBuilder.build();
            OkHttpClient.Builder builder1 = mClient.newBuilder();
            builder1.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
            OkHttpClient client = builder1.build();
            client.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    activity.runOnUiThread(() -> callback.onFail());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    activity.runOnUiThread(() -> callback.onSuccess(result));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(() -> callback.onFail());
        }
    }

    /**
     * Callback for the two upload methods; onFail carries no reason.
     */
    public interface UploadCallback {
        void onSuccess(String result);

        void onFail();
    }

    public interface ResponseHttpCallback {
        void onSuccess(Response result);
    }

    public interface HttpCallback {
        void onSuccess(String result);

        void onFail(String errorInfo);
    }

    /**
     * Shows or reuses one dialog per helper and counts each show in loadingIndex, so the dialog
     * stays up until every matching hide has run.
     */
    private synchronized void showLoadingDialog(final Context context, final boolean isTouchProhibited) {
        try {
            // Does nothing unless context is the top Activity; request uses the same test to
            // decide whether to hide later.
            if(Objects.equals(ActivityHelper.INSTANCE.getTopActivity(), context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no dialog showing, a nonzero count is stale, e.g. the user
                        // cancelled the dialog by touch while two requests were open and the count
                        // stayed at 2, so the count is reset to 0 before a new dialog is built.
                        if (loadingDialog == null || !loadingDialog.isShowing()) {
                            if (loadingIndex != 0) {
                                loadingDialog = null;
                                loadingIndex = 0;
                            }
                            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            GifView gif = new GifView(context);
                            gif.setVisibility(View.VISIBLE);
                            gif.setMovieResource(R.drawable.loading_gif);
                            // setContentView below uses these 200x200 centred params, replacing
                            // the MATCH_PARENT ones set on the view.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(200, 200);
                            gif.setLayoutParams(params1);
                            layoutParams.gravity = Gravity.CENTER;
                            loadingDialog = new Dialog(context, R.style.dialog);
                            loadingDialog.setContentView(gif, layoutParams);
                            loadingDialog.setCanceledOnTouchOutside(!isTouchProhibited);
                            loadingDialog.show();
                        } else {
                            // A dialog that is already showing is reused; only its touch-cancel
                            // setting is updated to this call's value.
                            loadingDialog.setCanceledOnTouchOutside(!isTouchProhibited);
                            loadingDialog.show();
                        }
                        // Counted once per show, e.g. two overlapping requests leave the count at
                        // 2.
                        loadingIndex++;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be an Activity; the count change and dismissal run on its UI thread, the same
     * thread that changes them in showLoadingDialog.
     */
    private synchronized void hideLoadingDialog(final Context context) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each hide lowers the count, and the dialog is dismissed and dropped only at 0;
                // with two requests open, the first reply leaves 1 and the dialog stays up.
                loadingIndex--;
                if (loadingDialog != null && loadingIndex == 0 && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
}
