/*
 * Builds a multipart form from the text fields and file paths and sends it in one blocking POST.
 * It reports only whether the HTTP status was a success.
 */
package com.bravero.im.nelive;

import com.bravero.im.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 播放器上报文件：表单字段加文件，multipart POST。
 */
public class HttpPostUtils {

    /**
     * One client is shared by all instances, so they reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> fileParams;

    /**
     * @param fileParams 字段名 -> 文件路径
     */
    public HttpPostUtils(String url, Map<String, String> params, Map<String, String> fileParams) {
        this.url = url;
        this.params = params;
        this.fileParams = fileParams;
    }

    /** 同步上传，成功返回 true */
    public boolean connPost() {
        // FORM sets the body type to multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string instead of dropping the field.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (fileParams != null) {
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                File file = new File(entry.getValue());
                // Paths that are missing or are directories are skipped silently. The request
                // still goes out without them.
                if (file.isFile()) {
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.parse("application/octet-stream")));
                }
            }
        }
        // execute blocks the calling thread until the response arrives. Try-with-resources closes
        // the response body.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(builder.build()).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException | RuntimeException e) {
            Logger.e("HttpPostUtils " + e.getMessage());
            return false;
        }
    }
}
