/*
 * Turns a named security action plus a parameter map into one call on HZFSecUtil or HZFSDIBuilder
 * and hands the outcome to the callback. Action names match case-insensitively. Parameters are
 * read from the map: "data" as input, "key", "cert" and "iv" as optional inputs whose presence
 * picks the overload. Unknown actions call back with null, as do rsa and rsadecode when neither
 * "cert" nor "key" is given.
 */
package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.hzfmodulestudio.HZFModule;

import java.io.InputStream;
import java.util.Map;

public class HZFSecurityModuleWrapper extends HZFModule {
    @Override
    public void process(String action, Map<String, Object> params, HZFCallback1<Object> callback) {
        // "data" is read once for every action. Most branches cast it to byte[], but base64decode
        // and enc call toString on it, so those two take text.
        Object data = params.get("data");

        if (action.equalsIgnoreCase("base64")) {
            callback.call(HZFSecUtil.base64((byte[]) data));
        } else if (action.equalsIgnoreCase("base64decode")) {
            callback.call(HZFSecUtil.base64Decode(data.toString()));
        } else if (action.equalsIgnoreCase("md5")) {
            callback.call(HZFSecUtil.md5((byte[]) data));
        } else if (action.equalsIgnoreCase("sha1")) {
            callback.call(HZFSecUtil.sha1((byte[]) data));
        } else if (action.equalsIgnoreCase("rsa")){
            // If both "cert" and "key" are present, "cert" wins: the InputStream certificate
            // overload is used and "key" is ignored. The same order applies to rsadecode.
            if (params.containsKey("cert")) {
                callback.call(HZFSecUtil.rsa((byte[]) data, (InputStream) params.get("cert")));
            }
            else if (params.containsKey("key")){
                callback.call(HZFSecUtil.rsa((byte[]) data, (byte[]) params.get("key")));
            }
            else {
                callback.call(null);
            }
        } else if (action.equalsIgnoreCase("rsadecode")){
            if (params.containsKey("cert")) {
                callback.call(HZFSecUtil.rsaDecode((byte[]) data, (InputStream) params.get("cert")));
            }
            else if (params.containsKey("key")){
                callback.call(HZFSecUtil.rsaDecode((byte[]) data, (byte[]) params.get("key")));
            }
            else {
                callback.call(null);
            }
        } else if (action.equalsIgnoreCase("aes")){
            // Only the presence of an "iv" entry selects CBC. With "iv", aesCBC gets key and iv;
            // without it, the key-only aes call is used. aesdecode follows the same rule.
            if (params.containsKey("iv")){
                callback.call(HZFSecUtil.aesCBC((byte[]) data, (byte[]) params.get("key"), (byte[]) params.get("iv")));
            }
            else {
                callback.call(HZFSecUtil.aes((byte[]) data, (byte[]) params.get("key")));
            }
        } else if (action.equalsIgnoreCase("aesdecode")){
            if (params.containsKey("iv")){
                callback.call(HZFSecUtil.aesCBCDecode((byte[]) data, (byte[]) params.get("key"), (byte[]) params.get("iv")));
            }
            else {
                callback.call(HZFSecUtil.aesDecode((byte[]) data, (byte[]) params.get("key")));
            }

        } else if (action.equalsIgnoreCase("des")){
            callback.call(HZFSecUtil.des((byte[])data, (byte[]) params.get("key")));
        } else if (action.equalsIgnoreCase("desdecode")){
            callback.call(HZFSecUtil.desDecode((byte[])data, (byte[]) params.get("key")));
        } else if (action.equalsIgnoreCase("enc")){
            // Unlike rsa, enc has no "key" fallback: it always passes "cert" as an InputStream.
            callback.call(HZFSecUtil.presetEncrypt1(data.toString(), (InputStream) params.get("cert")));
        } else if (action.equalsIgnoreCase("getnas")){
            try {
                // A new encrypt object named "nas" is built on each call. An HZFException during
                // creation is logged and reported as null rather than thrown to the caller.
                callback.call(new HZFSDIBuilder().getEncrypt("nas").create());
            } catch (HZFException e) {
                HZFLogUtil.ex(e);
                callback.call(null);
            }
        }
        else {
            // An unrecognised action still gets a null reply, so a caller waiting on the callback
            // receives an answer.
            callback.call(null);
        }
    }
}
