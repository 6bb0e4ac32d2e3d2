/*
 * Class implementing the older com.squareup.okhttp Interceptor interface, declaring no members
 * itself.
 */
package com.melvotra.android.network;

import com.squareup.okhttp.Interceptor;

public class OldOkHttpInterceptor implements Interceptor {
}
