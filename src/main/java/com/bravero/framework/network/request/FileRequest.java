package com.bravero.framework.network.request;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST as multipart form: a parameter whose value is the path of an existing file is sent as that
 * file's content (under its file name), any other parameter as a text field.
 */
public class FileRequest extends RequestData {
    @Override
    public Request getRequest() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : mParams.entrySet()) {
            File file = p.getValue() == null ? null : new File(p.getValue());
            if (file != null && file.isFile()) {
                body.addFormDataPart(p.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            } else {
                body.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
        }
        return baseBuilder(false).post(body.build()).build();
    }
}
