/*
 * Routes HttpURLConnection and OkHttp chain hooks to their trackers and forwards finished events
 * to AppInsightCore. install saves the platform's http and https handlers, read by reflection, and
 * then replaces URL's process-wide handler factory so that URLs created afterwards get a
 * UrlHandlerWrapper around those handlers. reportNetworkEvent drops events whose URL contains the
 * data sender's base URL or any configured blacklist entry. It sends the rest as filled JSON under
 * the "network" type.
 */
package com.melvotra.android.network;

import android.os.Build;

import com.melvotra.android.AppInsightCore;
import com.melvotra.android.net.DataSender;
import com.melvotra.android.util.Logger2;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkHookManager implements URLStreamHandlerFactory  {
    /**
     * Created lazily by getInstance and shared process-wide.
     */
    public static NetworkHookManager instance;
    public final HttpEventTracker connectionHook;
    public final RequestEventRecorder eventMonitor;
    public final NetworkInterceptor interceptor;

    public URLStreamHandler httpHandler;
    public URLStreamHandler httpsHandler;

    public boolean installed;
    public NetworkHookManager() {
        connectionHook = new HttpEventTracker();
        interceptor = new NetworkInterceptor();
        // No reference to the HookBootstrap is kept.
        new HookBootstrap();
        eventMonitor = new RequestEventRecorder();
    }

    /**
     * The instance is created on first use under the class lock; later calls return the same
     * object.
     */
    public static NetworkHookManager getInstance() {
        if (instance == null) {
            synchronized (NetworkHookManager.class){
                if (instance == null) {
                    instance = new NetworkHookManager();
                }
            }
        }

        return instance;
    }

    /**
     * Runs once: installed is set even when a handler lookup failed, so a later call does not
     * retry. URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on
     * a second call.
     */
    public void install(){
        if (installed) return;

        // Keep the platform's own handlers before replacing the factory
        httpHandler = getStandardHandler("http://www.baidu.com");
        httpsHandler = getStandardHandler("https://www.baidu.com");
        // The factory is replaced only when both handlers were found, because the wrapper
        // delegates to them.
        if (httpHandler != null && httpsHandler != null) {
            URL.setURLStreamHandlerFactory(this);
        }
        installed = true;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Both protocols get a wrapper over the saved handlers. Returning null for other protocols
        // makes URL fall back to its default handler.
        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
            return new UrlHandlerWrapper(httpsHandler, httpHandler);
        }

        return null;
    }

    public final URLStreamHandler getStandardHandler(String host) {
        // URL keeps its handler in a private field whose name this code picks by SDK level,
        // "handler" from 24 on and "streamHandler" before. The field is read from a throwaway URL,
        // and any failure is logged and gives null.
        String name = Build.VERSION.SDK_INT >= 24 ? "handler" : "streamHandler";

        try {
            URL hurl = new URL(host);
            Field streamField = hurl.getClass().getDeclaredField(name);
            streamField.setAccessible(true);
            return (URLStreamHandler) streamField.get(hurl);
        } catch (Exception ex) {
            Logger2.warn("Failed to get standard URLStreamHandler for " + host);
        }

        return null;
    }

    /**
     * Matching is by substring: an entry such as "ads" blocks any URL containing it. With no
     * configuration, nothing is blocked.
     */
    public final boolean isBlacklisted(String url){
        if (AppInsightCore.getConfiguration() != null) {
            for (String blackUrl:AppInsightCore.getConfiguration().getBlacklist()) {
                if (url.contains(blackUrl)) {
                    Logger2.notice("black urls contains this url:"+url+", blackurl is:"+blackUrl);
                    return true;
                }
            }
        }

        return  false;
    }

    public void recordConnectionStart(HttpURLConnection connection, String tag){
        connectionHook.recordBeforeEvent(connection,tag);
    }

    public void recordConnectionError(HttpURLConnection connection, BodyChunk chunk, Exception error,String tag){
        connectionHook.recordConnectionError(connection, chunk, error,tag);
    }

    public void recordConnectionResult(HttpURLConnection connection, BodyChunk chunk,String tag){
        connectionHook.recordConnectionResult(connection, chunk,tag);
    }

    public void recordCallEvent(NetworkEvent event){
        eventMonitor.onEvent(event);
    }

    public void reportNetworkEvent(NetworkEvent2 networkEvent2){
        String url = networkEvent2.url;
        // Drops events for the sender's own base URL, which keeps the SDK's uploads out of the
        // records.
        if (url.contains(DataSender.getBaseUrl())) {
            Logger2.info("filter event:" + networkEvent2.toString());
            return;
        }

        if(isBlacklisted(url)) return;

        // Only events that pass both filters are serialised and recorded.
        JSONObject json = new JSONObject();
        networkEvent2.fillJson(json);
        Logger2.info("record network action:" + json.toString());
        AppInsightCore.getInstance().recordApmMessage(json,"network");

    }

    public void recordChainStart(Interceptor.Chain chain, String tag) {
        interceptor.postBeforeEvent (chain, tag);
    }
    public void recordChainResult(Interceptor.Chain chain, Response response, String tag, Exception error) {
        interceptor.postCompleteEvent(chain, response, tag, error);
    }
}
