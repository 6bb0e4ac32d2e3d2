// Part of the Mtop SDK stand-in (mtopsdk, not served): the default transport, a Call.Factory over
// plain OkHttp that applies the request's timeouts and reads the whole reply. A request that gets
// no HTTP reply answers with code -1.
package mtopsdk.network.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mtopsdk.network.Call;
import mtopsdk.network.NetworkCallback;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;
import mtopsdk.network.domain.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpCallFactory implements Call.Factory {
    public static final HttpCallFactory INSTANCE = new HttpCallFactory();
    public final OkHttpClient client = new OkHttpClient();

    @Override
    public Call newCall(Request request) {
        return new HttpCall(request);
    }

    public class HttpCall implements Call {
        public final Request request;
        public volatile okhttp3.Call call;

        public HttpCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response execute() {
            okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(request.url);
            for (Map.Entry<String, String> h : request.headers.entrySet()) {
                b.addHeader(h.getKey(), h.getValue());
            }
            if (request.body != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    request.body.writeTo(out);
                } catch (IOException e) {
                    return failed();
                }
                b.method(request.method, okhttp3.RequestBody.create(out.toByteArray(), MediaType.parse(request.body.contentType())));
            } else {
                b.method(request.method, null);
            }
            // Each call derives a client with its own timeouts from the shared one; OkHttp lets
            // such derived clients share the connection pool.
            OkHttpClient c = client.newBuilder()
                    .connectTimeout(request.connectTimeoutMills, TimeUnit.MILLISECONDS)
                    .readTimeout(request.readTimeoutMills, TimeUnit.MILLISECONDS).build();
            call = c.newCall(b.build());
            try (okhttp3.Response r = call.execute()) {
                // The body is read fully into memory before try-with-resources closes the reply,
                // so the returned body stays readable.
                final byte[] bytes = r.body() != null ? r.body().bytes() : new byte[0];
                final String type = r.header("Content-Type");
                return new Response.Builder().request(request).code(r.code()).message(r.message())
                        .headers(r.headers().toMultimap()).body(new ResponseBody() {
                            @Override
                            public String contentType() {
                                return type;
                            }

                            @Override
                            public long contentLength() {
                                return bytes.length;
                            }

                            @Override
                            public byte[] getBytes() {
                                return bytes;
                            }

                            @Override
                            public InputStream byteStream() {
                                return new java.io.ByteArrayInputStream(bytes);
                            }
                        }).build();
            } catch (IOException e) {
                return failed();
            }
        }

        private Response failed() {
            return new Response.Builder().request(request).code(-1).message("Network Error").build();
        }

        @Override
        public void enqueue(NetworkCallback callback) {
            // Here enqueue runs the whole call on the calling thread and invokes the callback
            // before returning.
            callback.onResponse(this, execute());
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
