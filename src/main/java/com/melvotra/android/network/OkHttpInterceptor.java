/*
 * OkHttp3 interceptor that, while monitoring is on, tags each call with a random UUID and reports
 * its start. It then runs the chain and reports the response or the exception under the same UUID.
 * Each recording step has its own Throwable catch, so a monitoring failure is only logged and
 * never changes what the app sees.
 */
package com.melvotra.android.network;

import com.melvotra.android.AppInsightCore;
import com.melvotra.android.RemoteConfig;
import com.melvotra.android.util.Logger2;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpInterceptor implements Interceptor {
    /**
     * True only when a configuration exists, heatmap is enabled, and the remote switch has not
     * disabled the SDK.
     */
    public final boolean shouldIntercept() {
        return AppInsightCore.getConfiguration() != null
                && AppInsightCore.getConfiguration().isHeatmapEnabled()
                && !RemoteConfig.getInstance().isSdkDisabled();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response ret = null;
        // Stays empty unless the start was recorded. shouldIntercept is re-checked at each step,
        // so if it flips mid-call a result can be recorded under this empty id.
        String uuid = "";
        try {
            if (shouldIntercept()) {
                Logger2.logInfo(Logger2.TAG, "intercept url:" + chain.request().url().toString());
                uuid = UUID.randomUUID().toString();
                NetworkHookManager.getInstance().recordChainStart(chain, uuid);
            }
        } catch (Throwable e) {
            Logger2.logError("error intercept", e);
        }
        try {
            ret = chain.proceed(chain.request());
        } catch (Exception error) {
            try {
                if (shouldIntercept()) {
                    NetworkHookManager.getInstance().recordChainResult(chain, null, uuid, error);
                }
            } catch (Throwable e) {
                Logger2.logError("postCompleteEvent error", e);
            }
            // The original exception is rethrown after recording; an Error is not caught here, so
            // it passes without a result record.
            throw error;
        }
        try {
            if (shouldIntercept()) {
                NetworkHookManager.getInstance().recordChainResult(chain, ret, uuid, null);
            }
        } catch (Throwable e) {
            Logger2.logError("postCompleteEvent error", e);
        }
        return ret;
    }
}
