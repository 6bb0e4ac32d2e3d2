/*
 * Fetches the device location through the Baidu location SDK and hands results to callers in two
 * ways. getLocationData builds a client whose listener turns each fix into a JSON object for a
 * LocationCallBack, either once or continuously. initBaiduMap builds a client whose
 * MyLocationListener stores a composed address in ConstantHolder.CRM_ADDRESS and may post an
 * automatic sign-in or sign-out through autoSign. It also forwards the same JSON shape to a
 * JSCallback when one is set, then stops. All calls go through the shared MAP_UTILS instance, so
 * mLocationClient, mLocationCallBack and context hold whatever the last call assigned.
 */
package com.bravero.im.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.functions.Consumer;

/**
 * Holds one shared location client. Each getLocationData or initBaiduMap call replaces
 * mLocationClient; a continuous getLocationData client is also kept in watchClient, so
 * stopLocation still reaches it after later calls.
 */
public class BaiduMapUtils {
	
	public final static String TAG = "BaiduMapUtils";
	
    /**
     * Only the one-argument initBaiduMap assigns this field; autoSign reads it for the login info
     * and for its toasts and vibration.
     */
    public Context context;
    //声明LocationClient类对象
    public LocationClient mLocationClient;
    private LocationClient watchClient;

    public static BaiduMapUtils getInstance(){
        return MAP_UTILS;
    }

    public final static BaiduMapUtils MAP_UTILS = new BaiduMapUtils();

    /**
     * Sends the fix and a readable address to the "signTiming" endpoint through MtopHelper and
     * reacts to the reply. Only a reply with "successed" true and a returnObject.signStatu of "1"
     * or "2" gives a toast plus vibration and ring: "1" means signed in and "2" means signed out.
     * Any other status, a false flag or a parse exception ends silently, and transport errors are
     * only logged.
     */
    @SuppressLint("CheckResult")
    private void autoSign(String longitude, String latitude,String realAddress) {

        JSONObject gpsObject = new JSONObject();

        gpsObject.put("longitude", longitude);
        gpsObject.put("latitude", latitude);
        // The org id is read from the login info for the context stored by the one-argument
        // initBaiduMap, not for the top activity used by the builder below.
        gpsObject.put("orgId", LoginHelper.INSTANCE.getLoginInfo(context).getHrOrgId());
        gpsObject.put("realAddress", realAddress);
        gpsObject.put("phoneModel", Build.MODEL);

        MtopHelper mtopHelper = new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                .url("emas.oa.mobile.check.signTiming").dataList(gpsObject).build();

        Log.d(TAG, "autoSign: " + gpsObject.toJSONString());
        mtopHelper.request().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                // Null replies are ignored; a malformed body or a missing returnObject throws
                // inside the try and is only printed by the catch.
                if (s != null) {
                    try {
                        JSONObject jb = JSON.parseObject(s);

                        Log.d(TAG, "accept: " + jb.toJSONString());

                        boolean successed;
                        if (jb.containsKey("successed")) {

                            successed = jb.getBoolean("successed");

                            if (successed) {

                                JSONObject jbReturn = jb.getJSONObject("returnObject");

                                if (jbReturn.containsKey("signStatu")) {

                                    if (jbReturn.getString("signStatu").equals("1")) {
                                        AppUtils.showLongToast(context, "自动签到成功！");
                                        AppUtils.vibratorAndRing(context);

                                    } else if (jbReturn.getString("signStatu").equals("2")) {
                                        AppUtils.showLongToast(context, "自动签退成功！");
                                        AppUtils.vibratorAndRing(context);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

                Log.d(TAG, "accept: " + throwable.getMessage());

            }
        });
    }


    /**
     * Creates a fresh client with the options below and passes every fix, as JSON, to
     * locationCallBack. With isSingle the client stops after the first non-null fix. Otherwise
     * fixes keep arriving about every 2000 ms until stopLocation is called or another continuous
     * request starts.
     */
    public void getLocationData(Context context, LocationCallBack locationCallBack,boolean isSingle){
        try {
            // Any failure while creating the client is rethrown unchecked, so the caller gets the
            // exception instead of a client with no options or listener.
            mLocationClient = new LocationClient(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Only a continuous request replaces watchClient, and the previous continuous client is
        // stopped first, so at most one watch started here keeps running; single-shot clients are
        // never stored there and stop themselves in the listener.
        if (!isSingle) {
            if (watchClient != null) {
                watchClient.stop();
            }
            watchClient = mLocationClient;
        }

        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位参数

        option.setOpenGps(true);  // 打开gps
        option.setIsNeedAddress(true);  // 设置需要地址信息
        option.setCoorType("bd09ll");   // 设置返回的定位结果坐标系
        // The SDK keeps reporting at this span; single-shot behaviour comes only from stopping the
        // client inside the listener, not from this option.
        option.setScanSpan(2000);  // 设置发起定位请求的间隔
        option.setIsNeedLocationPoiList(true);  // 设置需要POI结果

        //设置locationClientOption
        mLocationClient.setLocOption(option);

        // Captured so the listener stops the client it was registered on, even after a later call
        // has put a different client into mLocationClient.
        final LocationClient client = mLocationClient;
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    return;
                }

                double latitude = bdLocation.getLatitude();  // 纬度
                double longitude = bdLocation.getLongitude();   // 经度
                String province = bdLocation.getProvince();
                String city = bdLocation.getCity();
                String district = bdLocation.getDistrict();
                String addr = bdLocation.getAddrStr();
                String country = bdLocation.getCountry();
                String street = bdLocation.getStreet();
                String locationDescribe = bdLocation.getLocationDescribe();

                JSONObject jsonObject = new JSONObject();
                // These keys match the ones MyLocationListener sends, so both kinds of caller
                // receive the same JSON shape.
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("province", province);
                jsonObject.put("city", city);
                jsonObject.put("district", district);
                jsonObject.put("addr", addr);
                jsonObject.put("country", country);
                jsonObject.put("street", street);
                jsonObject.put("locationDescribe", locationDescribe);
                jsonObject.put("poiListData", bdLocation.getPoiList());
                locationCallBack.locationCallBack(jsonObject);

                if(isSingle){
                    client.stop();
                }
            }
        });

        // Start is called last, after options and listener are set, so the first fix already
        // reaches the listener.
        mLocationClient.start();

    }
    public interface LocationCallBack{
        void locationCallBack(JSONObject jsonObject);
    }

    /**
     * Set by every initBaiduMap call and left null by the one-argument form; when it is null,
     * MyLocationListener skips the JS result and only caches the address and runs auto-sign.
     */
    public JSCallback mLocationCallBack;

    /**
     * Stores the context that autoSign relies on, then starts a run without a JS callback.
     */
    public void initBaiduMap(Context context) {
        this.context = context;
        initBaiduMap(context,null);
    }

    /**
     * Stops and forgets the remembered continuous client, then stops the latest client if it is
     * still running. A second call finds watchClient null and the client no longer started, so it
     * does nothing more.
     */
    public void stopLocation(){
        if (watchClient != null) {
            watchClient.stop();
            watchClient = null;
        }
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * This path never touches watchClient; its client stops itself in MyLocationListener after the
     * first non-null fix.
     */
    public void initBaiduMap(Context mContext, JSCallback jSCallback) {

        this.mLocationCallBack = jSCallback;

        try {
            mLocationClient = new LocationClient(mContext);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位参数

        option.setOpenGps(true);  // 打开gps
        option.setIsNeedAddress(true);  // 设置需要地址信息
        option.setCoorType("bd09ll");   // 设置返回的定位结果坐标系
        option.setScanSpan(2000);  // 设置发起定位请求的间隔
        option.setIsNeedLocationPoiList(true);  // 设置需要POI结果

        //设置locationClientOption
        mLocationClient.setLocOption(option);

        //注册LocationListener监听器
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * The initializer runs when the listener is constructed, which initBaiduMap does right
         * after assigning the new client, so it holds that client and not one created by a later
         * call.
         */
        private final LocationClient locationClient = mLocationClient;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的结果

            if (bdLocation == null) {
                return;
            }

            String locTime = bdLocation.getTime();

            double latitude = bdLocation.getLatitude();  // 纬度
            double longitude = bdLocation.getLongitude();   // 经度
            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            String district = bdLocation.getDistrict();
            String addr = bdLocation.getAddrStr();
            String country = bdLocation.getCountry();
            String street = bdLocation.getStreet();
            String locationDescribe = bdLocation.getLocationDescribe();
            String streetNumber = bdLocation.getStreetNumber();

            // Missing parts are left out of the stored address.
            ConstantHolder.CRM_ADDRESS = orEmpty(city) + orEmpty(district) + orEmpty(street) + orEmpty(locationDescribe);

            Log.d(TAG, "onReceiveLocation: ConstantHolder.CRM_ADDRESS=====" + ConstantHolder.CRM_ADDRESS);
            // Same rule as CRM_ADDRESS with country and province in front. Example: country "X",
            // province "Y", city "A", district null, street "B", describe "C" gives CRM_ADDRESS
            // "ABC" and signAddress "XYABC".
            String signAddress = orEmpty(country) + orEmpty(province) + orEmpty(city) + orEmpty(district) + orEmpty(street) + orEmpty(locationDescribe);
            Log.d(TAG, "onReceiveLocation: signAddress=====" + signAddress);
            // Coordinates go out as String.valueOf of the doubles, so a longitude of 116.4 is sent
            // as "116.4".
            if (AppUtils.isAutoSign()) {
                autoSign(String.valueOf(longitude), String.valueOf(latitude), signAddress);
            }

            if(mLocationCallBack != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("province", province);
                jsonObject.put("city", city);
                jsonObject.put("district", district);
                jsonObject.put("addr", addr);
                jsonObject.put("country", country);
                jsonObject.put("street", street);
                jsonObject.put("locationDescribe", locationDescribe);
                jsonObject.put("poiListData", bdLocation.getPoiList());

                mLocationCallBack.invoke(jsonObject);
            }

            // 调用了定位之后，停止
            locationClient.stop();

        }

    }

    /**
     * Turns null into "" because Java string concatenation would otherwise insert the text "null"
     * into the addresses.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
