/*
 * URL stream handler that opens connections through two wrapped handlers and returns instrumented
 * wrappers for HTTP connections. The constructor resolves each handler's openConnection(URL) once
 * by reflection and makes it accessible, since URLStreamHandler declares it protected.
 * openConnection then picks a handler by the URL's protocol, invokes the resolved method and wraps
 * the result.
 */
package com.melvotra.android.network;

import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

public class UrlHandlerWrapper extends URLStreamHandler {

    public static final String HTTP_PROTOCOL = "http";
    public static final String HTTPS_PROTOCOL = "https";
    public URLStreamHandler httpHandler;
    public URLStreamHandler httpsHandler;
    public Method httpsOpenMethod;
    public Method httpOpenMethod;

    public UrlHandlerWrapper(URLStreamHandler handler, URLStreamHandler handler1) {
        httpHandler = handler;
        httpsHandler = handler1;
        resolveOpenMethods();
    }

    /**
     * On NoSuchMethodException, httpOpenMethod takes httpsOpenMethod's value whenever httpHandler
     * is non-null.
     */
    public final void resolveOpenMethods() {
        try {
            Class[] classArgs = new Class[1];
            classArgs[0] = URL.class;

            httpsOpenMethod = ApplicationHolder.findMethod(null, httpHandler.getClass(), "openConnection", classArgs, true);
            httpsOpenMethod.setAccessible(true);

            httpOpenMethod = ApplicationHolder.findMethod(null, httpsHandler.getClass(), "openConnection", classArgs, true);
            httpOpenMethod.setAccessible(true);

        } catch (NoSuchMethodException e) {
            if (httpHandler != null) {
                httpOpenMethod = httpsOpenMethod;
            }
        }
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        boolean isHttps = HTTPS_PROTOCOL.equals(url.getProtocol());
        try {
            URLConnection connection = null;
            // Only the exact protocol "https" uses httpHandler with httpsOpenMethod; every other
            // protocol uses httpsHandler with httpOpenMethod.
            if (isHttps) {
                connection = (URLConnection) httpsOpenMethod.invoke(httpHandler, url);
            } else {
                connection = (URLConnection) httpOpenMethod.invoke(httpsHandler, url);
            }

            // This check comes before the HttpURLConnection one because HttpsURLConnection extends
            // it; the reverse order would put HTTPS connections in the plain wrapper. Connections
            // of any other type are returned unwrapped.
            if (connection instanceof HttpsURLConnection) {
                return new HttpsConnectionWrapper((HttpsURLConnection) connection);
            }
            if (connection instanceof HttpURLConnection) {
                return new InstrumentedHttpConnection((HttpURLConnection) connection);
            }
            return connection;
        } catch (Exception e) {
            // Any failure, including a reflective error or a null method, becomes an IOException
            // that names the protocol branch and keeps the cause.
            String errorMessage = "Failed to wrap base openConnection(). isHttps = " + isHttps;

            Logger2.logInfo(Logger2.TAG, errorMessage);
            IOException ioException = new IOException(errorMessage, e);
            throw ioException;
        }
    }

}
