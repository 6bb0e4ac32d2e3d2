/*
 * Serves module requests by mapping a verb string to a request kind, filling in the URL, params
 * and headers from the input map, and reporting the outcome as an HZFRespModel through the
 * callback. The "getfile" verb takes a separate path: it resolves a storage file through the
 * module router and downloads into it, with an optional progress callback. Any verb that is not
 * recognised gets a null result.
 */
package com.bravero.framework.network;

import android.util.Pair;

import com.bravero.framework.common.miscutils.HZFStringUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.common.types.HZFCallback2;
import com.bravero.framework.hzfmodulestudio.HZFModule;
import com.bravero.framework.hzfmodulestudio.HZFModuleRouter;
import com.bravero.framework.storage.HZFFile;

import java.util.HashMap;
import java.util.Map;

public class HZFNetworkModuleWrapper extends HZFModule {

    /**
     * Verbs are matched case-insensitively. "url" must be present in imp, or toString on null
     * throws. "postjson" and "posttext" also need "data".
     */
    public void process(final String uri, final Map<String, Object> imp, final HZFCallback1<Object> callback) {
        String url = imp.get("url").toString();
        RequestCall call = null;
        if (uri.equalsIgnoreCase("postjson")) {
            call = OkHttpUtils.postJSON(imp.get("data").toString());
        } else if (uri.equalsIgnoreCase("get")) {
            call = OkHttpUtils.get();
        } else if (uri.equalsIgnoreCase("postfile")) {
            call = OkHttpUtils.postFile();
        } else if (uri.equalsIgnoreCase("postform")) {
            call = OkHttpUtils.postForm();
        } else if (uri.equalsIgnoreCase("posttext")) {
            call = OkHttpUtils.postString(imp.get("data").toString());
        }
        if (null == call) {
            if (uri.equalsIgnoreCase("getfile")) {
                String path = imp.get("file").toString();
                boolean enc = HZFStringUtil.nullor((Boolean) imp.get("enc"), false).booleanValue();
                HZFFile file = (HZFFile) HZFModuleRouter.createUri("hzbmr://storage/getfile")
                        .addObject("path", path).addObject("enc", enc).queryObjectByUri();
                HZFCallback1 proCallback = (HZFCallback1) imp.get("progress");
                OkHttpUtils.getFile(url, file, false, new HZFCallback2<Boolean, Pair<String, String>>() {
                    @Override
                    public void call(Boolean succ, Pair<String, String> data) {
                        if (succ) {
                            callback.call(HZFRespModel.ok(data.first));
                        } else {
                            callback.call(HZFRespModel.fail(-1, data.first));
                        }
                    }
                }, proCallback);
            } else {
                callback.call(null);
            }
            // Returning here keeps the getfile path and the unknown-verb path away from the
            // RequestCall setup below.
            return;
        }
        call.setUrl(url);
        // "param" and "header" are optional, but when present they must be HashMap<String, String>
        // instances, or the cast fails.
        if (imp.containsKey("param")) {
            call.addParams((HashMap<String, String>) imp.get("param"));
        }
        if (imp.containsKey("header")) {
            call.addHeader((HashMap<String, String>) imp.get("header"));
        }
        call.execute(new NetworkCallback(null) {
            @Override
            public void onSuccess(Object data) {
                callback.call(HZFRespModel.ok(data));
            }

            @Override
            public void onFail(int code, String message, String eStr) {
                // eStr, which holds the error body or the exception text, is dropped; only the
                // code and the message reach the caller.
                callback.call(HZFRespModel.fail(code, message));
            }
        });

    }

}
