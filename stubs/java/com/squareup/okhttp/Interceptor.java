// Stand-in for OkHttp 2's com.squareup.okhttp.Interceptor: only the type, which the analytics'
// OldOkHttpInterceptor names and implements without members.
package com.squareup.okhttp;

public interface Interceptor {
}
