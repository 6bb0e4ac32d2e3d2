/*
 * Shared base for the OCR engines. loadEngine stores the context, builds the NV21 converter and
 * the cache work path, checks the license asset, and only then calls the subclass hook
 * onLoadEngine, recording a zero result in loaded. The license verdict is kept in a static field,
 * so every engine instance shares it once it is computed. unloadEngine here only clears the loaded
 * flag, so subclasses release their own resources before calling it.
 */
package com.valtavel.mocr.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.valtavel.mocr.FormType;
import com.valtavel.mocr.HexOcrEngine;
import com.valtavel.mocr.util.AssetUtils;
import com.valtavel.mocr.util.B64;
import com.valtavel.mocr.util.MD5Utils;
import com.valtavel.mocr.util.Nv21Bitmap;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractEngine implements HexOcrEngine {
    public Context context;
    public Nv21Bitmap nv21Bitmap;
    public String workRootPath;
    /**
     * Null until the first license check; once set, isEngineExpired returns it without reading the
     * asset again.
     */
    public static Boolean licenseExpired;

    public AssetManager getAssets() {
        return context.getAssets();
    }

    public String getWorkRootPath() {
        return workRootPath;
    }

    public boolean loaded = false;

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public final int loadEngine(Context context) {
        try {
            this.context = context;
            this.nv21Bitmap = new Nv21Bitmap(context);
            this.workRootPath = this.context.getCacheDir().getAbsolutePath() + "/HexMOcr";
            //判断版权
            if (isEngineExpired()){
                Log.e("HexMOCR", "识别引擎许可无效或过期!");
                // -99 separates a license failure from -1, which any thrown error produces.
                return -99;
            }
            int result = onLoadEngine();
            // Only a zero result from the subclass marks the engine as loaded.
            loaded = result == 0;
            return result;
        } catch (Throwable ex) {
            Log.e("mocr", ex.toString());
            ex.printStackTrace();
        }
        return -1;
    }

    public int onLoadEngine() throws Exception {
        return 0;
    }

    private boolean isEngineExpired(){
        try{
            if (licenseExpired != null){
                return licenseExpired;
            }
            String fileContent = AssetUtils.readTextFromAsset(getAssets(), "mocr.lic");
            byte[] bin = B64.decode(fileContent);
            String text = new String(bin, Charset.forName("UTF-8"));
            JSONObject jsonObject = new JSONObject(text);
            String company = jsonObject.getString("company");
            String sno = jsonObject.getString("sno");
            long timestamp = jsonObject.getLong("expired");

            String md5 = jsonObject.getString("md5");
            // The stored md5 must equal the MD5 of company, sno and the expiry prefixed with T,
            // joined by slashes; case is ignored in the comparison.
            String hashText = MD5Utils.md5(String.format("%s/%s/%s", company, sno, "T" + timestamp));
            if (!hashText.equalsIgnoreCase(md5)){
                Log.w("hexmocr", "invalid license!");
                return (licenseExpired = true);
            }
            String licenseType = "formal";
            String expiredDate = "untimed";
            // A positive expiry is a millisecond timestamp for a trial license, which fails once
            // that time has passed; zero or a negative value means an untimed formal license.
            if (timestamp > 0){
                Date d = new Date(timestamp), d1 = new Date();
                if (timestamp < d1.getTime()){
                    Log.w("hexmocr", "the license is expired!");
                    return (licenseExpired = true);
                }
                licenseType = "trial";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                expiredDate = sdf.format(d);
            }
            Log.i("hexmocr", String.format("License to [%s], LicenseType:[%s], SNO:[%s], Expired date:%s", company, licenseType, sno, expiredDate));
            return (licenseExpired = false);
        } catch (Exception ex){
            Log.e("mocr", "failed to load license!" + ex.toString());
            ex.printStackTrace();
        }
        // Any read or parse failure, such as a missing asset or key, is cached as expired.
        return (licenseExpired = true);
    }

    @Override
    public void unloadEngine(){
        loaded = false;
    }

    @Override
    public int readFromFile(String imgFilePath, FormType formType, Map resultInfo) {
        return 0;
    }
}
