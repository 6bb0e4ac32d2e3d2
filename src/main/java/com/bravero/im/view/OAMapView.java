/*
 * Hosts a Baidu map inside a Weex component, tracks the device location, reverse-geocodes fixes
 * and taps, and reports the results to the JS side as named events. initComponentHostView inflates
 * the layout, and initMapData wires the map, the location client, the search objects and the
 * listeners. Fixes arrive in MyLocationListenner, which fills the shared fields mBDLocation,
 * mCurrentLat, mCurrentLon and mCurrentAccracy; the sensor handler and the search methods read
 * those fields later. The @JSMethod methods parse JSON strings to place markers, circles and info
 * windows, or to start POI and suggestion searches, whose listeners fill the shared results list
 * before firing events. The lifecycle hooks forward pause, resume and destroy to the MapView, and
 * register the orientation sensor on resume and unregister it on stop.
 */
package com.bravero.im.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bravero.im.R;
import com.bravero.im.bean.MapLocData;
import com.bravero.im.util.AppInsightUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到地图
 */
public class OAMapView extends WXComponent<View> implements SensorEventListener, BaiduMap.OnMarkerClickListener {

    /**
     * Set in initMapData and set to null in onActivityDestroy; the location listener checks it for
     * null, so fixes that arrive after destroy are dropped.
     */
    public MapView mMapView;
    public BaiduMap mBaiduMap;

    /**
     * The latest fix from the location client, null until the first one arrives; the
     * current-location button and the POI search do nothing while it is null, and the suggestion
     * search then has no fallback city.
     */
    public BDLocation mBDLocation;
    public ImageView img_map_current;

    // UI相关
    public MyLocationConfiguration.LocationMode mCurrentMode;
    public BitmapDescriptor mCurrentMarker;
    public static final int accuracyCircleFillColor = 0xAAFFFF88;
    public static final int accuracyCircleStrokeColor = 0xAA00FF00;
    public SensorManager mSensorManager;
    /**
     * The heading from the previous sensor event, compared with each new reading so that the map's
     * location data is rebuilt only when the heading moves by more than one degree.
     */
    public Double lastX = 0.0;
    /**
     * The heading truncated to whole degrees; the location listener also puts it into every
     * MyLocationData it builds.
     */
    public int mCurrentDirection = 0;
    /**
     * These three fields are copied from each fix; onSensorChanged rebuilds the location data from
     * them, and getdata reports them instead of the geocoder's own coordinates.
     */
    public double mCurrentLat = 0.0;
    public double mCurrentLon = 0.0;
    public float mCurrentAccracy;
    public MyLocationData locData;
    /**
     * Cleared on the first fix whose type is 61 or 161, so the camera is centred on the user once
     * and later fixes leave it where the user moved it.
     */
    public boolean isFirstLoc = true; // 是否首次定位

    public InfoWindow mInfoWindow;
    /**
     * The marker whose info window was opened most recently; a second click on the same marker
     * returns false without reopening the window.
     */
    public Marker lastMarker;

    /**
     * The default marker icon, used for tap, long-press and search markers; its bitmap height is
     * also used to lift info windows above markers. It is recycled in onActivityDestroy.
     */
    public BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_map_icon);

    /**
     * The Bundle key under which getSignLocation and getMarketingSignLocation store each marker's
     * MapLocData, and from which onMarkerClick reads it back.
     */
    public String LOCATION = "location";

    public Context mContext;
    public TextView tvErrorCode;

    public PoiSearch mPoiSearch;

    /**
     * A geocoder shared by the tap and long-press handlers; each handler replaces its result
     * listener before sending a request, so a reply is handled by whichever listener was set last.
     */
    public GeoCoder mGeoCoder = GeoCoder.newInstance();

    public List<LatLng> markerList = new ArrayList<LatLng>();
    /**
     * A long press clears all overlays, recentres the map on the point, drops a marker there, then
     * reverse-geocodes the point and fires mapLongClick with the answer.
     */
    public BaiduMap.OnMapLongClickListener longClickListener = new BaiduMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(final LatLng latLng) {
            //拿到经纬度
            mBaiduMap.clear();
            // A BDLocation is built only to carry the coordinates, because navigateTo reads
            // nothing but latitude and longitude.
            BDLocation location = new BDLocation();
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            navigateTo(location);
            OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bd)
                    .zIndex(9).draggable(true);
            ((MarkerOptions) ooA)
                    .animateType(MarkerOptions.MarkerAnimateType.none);
            mBaiduMap.addOverlay(ooA);
            //长按后地址反解析
            mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // A null or failed result fires no event, so the JS side gets no reply for
                    // that press.
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("longitude", reverseGeoCodeResult.getLocation().longitude);
                    params.put("latitude", reverseGeoCodeResult.getLocation().latitude);
                    params.put("address", reverseGeoCodeResult.getAddress());
                    // The parts are joined with no separators; Java concatenation writes any null
                    // part as the text null.
                    params.put("sematicDescription", reverseGeoCodeResult.getAddressDetail().countryName + reverseGeoCodeResult.getAddressDetail().province + reverseGeoCodeResult.getAddressDetail().city + reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getSematicDescription());
                    fireEvent("mapLongClick", params);
                }
            });
            // The request is asynchronous; its reply goes to the listener installed just above.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(latLng).newVersion(1).radius(0));
        }
    };

    /**
     * A plain tap only reverse-geocodes the point and fires mapClick, leaving the overlays and the
     * camera unchanged. A tap on a map POI clears the overlays, recentres, drops a marker and
     * fires onMapClick.
     */
    public BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         * @param point 点击的地理坐标
         */
        public void onMapClick(final LatLng point) {
            // The listener is reinstalled on every tap because mGeoCoder is shared with the
            // long-press and POI handlers.
            mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("longitude", reverseGeoCodeResult.getLocation().longitude);
                    params.put("latitude", reverseGeoCodeResult.getLocation().latitude);
                    params.put("address", reverseGeoCodeResult.getAddress());
                    params.put("sematicDescription", reverseGeoCodeResult.getAddressDetail().countryName + reverseGeoCodeResult.getAddressDetail().province + reverseGeoCodeResult.getAddressDetail().city + reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getSematicDescription());
                    fireEvent("mapClick", params);
                }
            });
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(point).newVersion(1).radius(0));
        }

        /**
         * 地图内 Poi 单击事件回调函数
         * @param poi 点击的 poi 信息
         */
        public void onMapPoiClick(final MapPoi poi) {
            // Clears every overlay, including search markers and marketing circles, before marking
            // the tapped POI.
            mBaiduMap.clear();
            BDLocation location = new BDLocation();
            location.setLatitude(poi.getPosition().latitude);
            location.setLongitude(poi.getPosition().longitude);
            navigateTo(location);
            LatLng latLng = new LatLng(poi.getPosition().latitude, poi.getPosition().longitude);
            OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bd)
                    .zIndex(9).draggable(true);
            ((MarkerOptions) ooA)
                    .animateType(MarkerOptions.MarkerAnimateType.none);
            mBaiduMap.addOverlay(ooA);
            //地址解析
            mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    // The coordinates come from the tapped POI rather than from the geocode
                    // result, and unlike the other tap handlers this event has no
                    // sematicDescription field.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("longitude", poi.getPosition().longitude);
                    params.put("latitude", poi.getPosition().latitude);
                    params.put("address", reverseGeoCodeResult.getAddress());
                    // The event name onMapClick differs from the mapClick fired for plain taps,
                    // which lets the JS side tell a POI tap from an ordinary one.
                    fireEvent("onMapClick", params);
                }
            });
            // This request sets neither newVersion nor radius, unlike the two tap requests above.
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(new LatLng(poi.getPosition().latitude, poi.getPosition().longitude));

            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    };

    /**
     * Only passes the arguments to WXComponent; all map setup happens later, in
     * initComponentHostView.
     */
    public OAMapView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }


    @Override
    public View initComponentHostView(@NonNull Context context) {
        // The inflated layout holds the map view, the current-location button and the error-code
        // text view that initMapData looks up.
        View json = View.inflate(context, R.layout.activity_oa_location, null);
        mContext = context;
        // Must run before the view is returned, because it binds the children of this layout and
        // starts location updates.
        initMapData(context, json);
        return json;
    }

    /**
     * Replaced on each call to getSignLocation or getMarketingSignLocation, and parsed from the
     * JSON those methods receive.
     */
    public List<MapLocData> locs = new ArrayList<>();

    /**
     * Binds the map, starts the location client and installs the click, marker and suggestion
     * listeners; the sensor listener is registered separately in onActivityResume.
     */
    private void initMapData(Context context, View json) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 地图初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView = (MapView) json.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Marker clicks go to onMarkerClick in this class, which opens info windows for markers
        // that carry a MapLocData bundle.
        mBaiduMap.setOnMarkerClickListener(this);


        // 定位初始化
        try {
            // Any exception from the LocationClient constructor is rethrown unchecked, so creating
            // the component fails instead of continuing without location.
            mLocClient = new LocationClient(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The listener is registered before start(), so the fixes produced once the client starts
        // reach MyLocationListenner.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        // With a 1000 ms span, fixes repeat about every second, and each one leads to at most one
        // mapData event.
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true); // 返回的定位结果包含地址描述
        option.setOpenGps(true); // 打开GPS
        mLocClient.setLocOption(option);
        mLocClient.start();
        img_map_current = json.findViewById(R.id.img_map_current);
        // The current-location button recentres on the last fix and reports it to the JS side as
        // navigateToCurrent.
        img_map_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first fix there is nowhere to go, so the click is ignored.
                if (mBDLocation == null) {
                    return;
                }
                navigateTo(mBDLocation);
                Map<String, Object> params = new HashMap<>();
                params.put("longitude", mBDLocation.getLongitude());
                params.put("latitude", mBDLocation.getLatitude());
                params.put("address", mBDLocation.getAddress().address);
                fireEvent("navigateToCurrent", params);
            }
        });
        tvErrorCode = json.findViewById(R.id.tv_error_code);

        // 周边搜索
        mPoiSearch = PoiSearch.newInstance();
        // Plain taps and POI taps both go through the same listener object, which has a separate
        // method for each.
        mBaiduMap.setOnMapClickListener(listener);

        mBaiduMap.setOnMapLongClickListener(longClickListener);


        // Suggestion replies are handled by sugListener, which fills the shared results list and
        // fires suggestionData.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(sugListener);
    }

    /**
     * 手机默认自带定位监听
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        /**
         * Handles each fix: it stores the fix in shared fields, centres the camera on the first
         * successful fix, reports the address as mapData, and updates the location layer, or
         * records an error code when the fix failed.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is null after onActivityDestroy, so fixes that arrive late are dropped
            // here.
            if (location == null || mMapView == null) {
                return;
            }
            // These fields are stored first because the sensor handler, the current-location
            // button and the search methods read them.
            mBDLocation = location;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();

            // Only the first successful fix (type 61 or 161) moves the camera, to zoom 19. Later
            // fixes leave the view wherever the user has moved it.
            if (isFirstLoc && (location.getLocType() == 61 || location.getLocType() == 161)) {
                isFirstLoc = false;
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(19.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
            // The parameters are built for every fix, whether its type counts as a success or not.
            Map<String, Object> params = new HashMap<>();
            params.put("longitude", mCurrentLon);
            params.put("latitude", mCurrentLat);
            params.put("country", location.getCountry());
            params.put("province", location.getProvince());
            params.put("city", location.getCity());
            params.put("district", location.getDistrict());
            params.put("street", location.getStreet());
            params.put("locationDescribe", location.getLocationDescribe());
            params.put("realAddress", location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getLocationDescribe());
            // With no location description from the SDK, getdata reverse-geocodes the point and
            // fires mapData itself, only when the geocode succeeds. Otherwise the event is fired
            // here, so each fix gives at most one mapData event.
            if (TextUtils.isEmpty(location.getLocationDescribe())) {
                getdata(new LatLng(mCurrentLat, mCurrentLon));
            } else {
                fireEvent("mapData", params);
            }

            // 只有61和161视为定位成功，其余类型按失败处理
            if (location.getLocType() == 61 || location.getLocType() == 161) {
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
            } else {
                // On failure the location layer gets fixed fallback coordinates instead of the
                // failed fix; the accuracy still comes from the fix's radius.
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(39.945)
                        .longitude(116.404).build();
                mBaiduMap.setMyLocationData(locData);
                // The location type code is shown as text in the error view, so a failure is
                // visible on screen.
                tvErrorCode.setText(location.getLocType() + "");

                Map<String, Object> map = new ArrayMap<>();
                map.put("errorCode", location.getLocType());
                map.put("locationID", location.getLocationID());
                // The error code and location ID are passed to AppInsightUtils.addEvent under the
                // name mapErrorCode.
                AppInsightUtils.addEvent(mContext, "mapErrorCode", map);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /* 自定义传感器监听 */
    @Override
    public void onSensorChanged(SensorEvent event) {

        // The registered sensor is TYPE_ORIENTATION, so values[0] is the azimuth in degrees. For
        // example, with lastX at 10.0, a reading of 10.8 changes nothing but moves lastX to 10.8;
        // a following 11.9 differs by 1.1 and sets the direction to 11.
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            // Uses the coordinates of the last fix, which are 0.0 before any fix has arrived.
            mBaiduMap.setMyLocationData(locData);
        }
        // lastX is updated on every event, not only after an update, so a drift of under one
        // degree per event never rebuilds the data.
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    // 搜索建议
    public SuggestionSearch mSuggestionSearch;

    /**
     * @param center 坐标数据
     * @desp 地址移到中心
     */
    @JSMethod
    public void navigateToCenter(String center, JSCallback jsCallback) {
        // center is a SearchResult JSON whose latitude and longitude are strings; an empty string
        // is ignored.
        if (TextUtils.isEmpty(center)) {
            return;
        }
        try {
            // Only NumberFormatException is caught; other failures, such as malformed JSON,
            // propagate to the caller.
            com.bravero.im.bean.SearchResult searchResult = JSON.parseObject(center, com.bravero.im.bean.SearchResult.class);
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(Double.parseDouble(searchResult.getLatitude()));
            bdLocation.setLongitude(Double.parseDouble(searchResult.getLongitude()));
            navigateTo(bdLocation);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param zoom 比例
     * @desp 缩放比例
     */
    @JSMethod
    public void zoomIo(int zoom) {
        // Sets the zoom at once, without animation; the int is widened to the float zoom level.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }


    /**
     * 移动到指定位置
     *
     * @param location
     */
    private void navigateTo(BDLocation location) {
        // A null location is ignored.
        if (location == null) {
            return;
        }
        // The pan and the zoom to level 19 are sent as two animations, one right after the other.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(new LatLng(location.getLatitude(), location
                        .getLongitude()));
        mBaiduMap.animateMapStatus(u);
        u = MapStatusUpdateFactory.zoomTo(19f);
        mBaiduMap.animateMapStatus(u);

        if ((mBaiduMap.getLocationData() != null)
                && (mBaiduMap.getLocationData().latitude == location
                .getLatitude())
                && (mBaiduMap.getLocationData().longitude == location
                .getLongitude())) {
        }
        // Moves the my-location indicator to the target point with no accuracy or direction; the
        // next fix or heading change puts it back at the device position.
        MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
        locationBuilder.latitude(location.getLatitude());
        locationBuilder.longitude(location.getLongitude());
        MyLocationData locationData = locationBuilder.build();
        mBaiduMap.setMyLocationData(locationData);
    }

    /**
     * Creates a new GeoCoder on each call and destroys it in its own reply callback, so
     * overlapping calls do not replace each other's listeners the way the shared mGeoCoder does.
     */
    private void getdata(LatLng latLng) {

        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                }

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Destroyed before the error check, so it is released on failed replies as well.
                geoCoder.destroy();
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                Log.d("OAMapView", "onGetReverseGeoCodeResult: result=" + reverseGeoCodeResult.toString());
                Map<String, Object> params = new HashMap<>();
                // Reports the coordinate fields as they are when the reply arrives; with
                // one-second scans this may already be a later fix than the one that was geocoded.
                params.put("longitude", mCurrentLon);
                params.put("latitude", mCurrentLat);
                params.put("country", reverseGeoCodeResult.getAddressDetail().countryName);
                params.put("province", reverseGeoCodeResult.getAddressDetail().province);
                params.put("city", reverseGeoCodeResult.getAddressDetail().city);
                params.put("district", reverseGeoCodeResult.getAddressDetail().district);
                params.put("street", reverseGeoCodeResult.getAddressDetail().street);
                params.put("locationDescribe", reverseGeoCodeResult.getSematicDescription());
                params.put("realAddress", reverseGeoCodeResult.getAddressDetail().countryName + reverseGeoCodeResult.getAddressDetail().province + reverseGeoCodeResult.getAddressDetail().city + reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getSematicDescription());
                fireEvent("mapData", params);
            }
        });
        // This request sets neither newVersion nor radius, unlike the tap requests on the shared
        // geocoder.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning false tells the map the click was not consumed; only markers carrying a
        // MapLocData bundle get past these checks.
        if (lastMarker == marker) {
            return false;
        }
        // Tap, long-press and search markers carry no extra info, so clicks on them are ignored
        // here.
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null) {
            return false;
        }

        MapLocData info = (MapLocData) extraInfo
                .getSerializable(LOCATION);
        if (info == null) {
            return false;
        }

        // lastMarker is set only once the marker is known to carry data, so clicks on invalid
        // markers do not block a later valid one.
        lastMarker = marker;
        LatLng ll = new LatLng(info.getLatitude(), info.getLongitude());

        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.btn_marker_click);
        button.setText(info.getAddressName());
        button.setPadding(20, 20, 20, 20);

        // Clearing both kinds of minimum size lets the button shrink to fit its text plus the
        // 20-pixel padding.
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);

        // Only markers with a type make the button clickable, but marketingIconClick is fired for
        // every valid marker.
        if (info.getType() != null) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("address", info);
                    fireEvent("onMarkerInfoClick", params);
                }
            });
        }

        Map<String, Object> params = new HashMap<>();
        params.put("address", info);
        fireEvent("marketingIconClick", params);

        // The negative bd height lifts the window above the marker icon; markers drawn with a
        // type-specific icon still use bd's height.
        mInfoWindow = new InfoWindow(button, ll, -bd.getBitmap().getHeight());

        mBaiduMap.showInfoWindow(mInfoWindow);

        return true;
    }


    /**
     * 使用Marker 添加覆盖物，点击时取出保存的对象
     *
     * @param data
     */
    @JSMethod
    public void getSignLocation(String data) {
        // Replaces all overlays with one marker per MapLocData in the JSON array, each carrying
        // its data in a Bundle so onMarkerClick can show it.
        try {

            // Overlays are cleared before parsing, so a parse failure leaves the map empty; the
            // exception is only printed.
            mBaiduMap.clear();

            locs = JSON.parseArray(data, MapLocData.class);

            List<OverlayOptions> options = new ArrayList<>();

            for (int i = 0; i < locs.size(); i++) {
                MapLocData info = locs.get(i);

                Bundle bundle = new Bundle();

                bundle.putSerializable(LOCATION, info);

                LatLng ll = new LatLng(info.getLatitude(), info.getLongitude());
                OverlayOptions ooA = new MarkerOptions().position(ll).icon(bd)
                        .zIndex(9).draggable(true);
                ((MarkerOptions) ooA)
                        .animateType(MarkerOptions.MarkerAnimateType.drop);

                ((MarkerOptions) ooA).extraInfo(bundle);
                options.add(ooA);

            }

            mBaiduMap.addOverlays(options);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 可搜索建议
     *
     * @param data 城市数据
     */
    @JSMethod
    public void getSugSearchAddress(String data) {
        // Expects JSON with a keyword and, optionally, cityLimit and city; a string without
        // keyword sends no request.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject json = JSON.parseObject(data);
        if (!json.containsKey("keyword")) {
            return;
        }
        // Falls back to the city of the current fix, or to null before the first fix, when no city
        // is given.
        String nowCity = mBDLocation != null ? mBDLocation.getCity() : null;// 当前城市
        boolean cityLimit = false;// 是否只获取当前城市的建议
        if (json.containsKey("cityLimit")) {
            cityLimit = json.getBoolean("cityLimit");
        }
        String city = nowCity;
        if (json.containsKey("city")) {
            city = json.getString("city");
        }
        // The request is asynchronous; sugListener handles the reply.
        String keyword = json.getString("keyword");
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption()).city(city)
                        .citylimit(cityLimit).keyword(keyword));

    }


    /**
     * 搜索建议结果监听
     */
    public OnGetSuggestionResultListener sugListener = new OnGetSuggestionResultListener() {
        // results is shared with the POI search; each reply clears it first, so it holds only the
        // latest reply of either kind.
        public void onGetSuggestionResult(SuggestionResult res) {
            List<SuggestionResult.SuggestionInfo> suggestionInfos = res.getAllSuggestions();
            if (suggestionInfos != null) {
                Map<String, Object> params = new HashMap<>();
                results.clear();
                for (int i = 0; i < suggestionInfos.size(); i++) {
                    SuggestionResult.SuggestionInfo info = suggestionInfos.get(i);
                    com.bravero.im.bean.SearchResult searchResult = new com.bravero.im.bean.SearchResult();
                    searchResult.setName(info.key);
                    searchResult.setAddressName(info.address);
                    // Suggestions without a point keep latitude and longitude unset, and
                    // navigateToCenter or clickAddress cannot use them.
                    if (info.getPt() != null) {
                        searchResult
                                .setLatitude(String.valueOf(info.getPt().latitude));
                        searchResult
                                .setLongitude(String.valueOf(info.getPt().longitude));
                    }
                    results.add(searchResult);
                }

                // The list is sent as an array of SearchResult beans under data.
                params.put("data", results.toArray());

                fireEvent("suggestionData", params);
            }
        }
    };

    public List<com.bravero.im.bean.SearchResult> results = new ArrayList<>();

    /**
     * @desp 隐藏地图的第三个子控件及定位按钮
     */
    @JSMethod
    public void chooseChatMap() {
        mMapView.getChildAt(2).setVisibility(View.GONE);
        img_map_current.setVisibility(View.GONE);
    }

    /**
     * 点击地址
     *
     * @param address
     * @param jsCallback
     */
    @JSMethod
    public void clickAddress(String address, JSCallback jsCallback) {
        // Works like navigateToCenter but also drops a marker at the point; earlier overlays are
        // not cleared, so markers build up across calls.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        try {
            com.bravero.im.bean.SearchResult searchResult = JSON.parseObject(address, com.bravero.im.bean.SearchResult.class);
            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(Double.parseDouble(searchResult.getLatitude()));
            bdLocation.setLongitude(Double.parseDouble(searchResult.getLongitude()));
            navigateTo(bdLocation);
            // The same strings are parsed a second time to place the marker.
            LatLng latLng = new LatLng(Double.parseDouble(searchResult.getLatitude()), Double.parseDouble(searchResult.getLongitude()));
            OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bd)
                    .zIndex(9).draggable(true);
            ((MarkerOptions) ooA)
                    .animateType(MarkerOptions.MarkerAnimateType.none);
            mBaiduMap.addOverlay(ooA);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 搜索地址
     *
     * @param address 地址数据
     */
    @JSMethod
    public void getSearchAddress(String address) {
        // Expects JSON with an address keyword; an empty string or a missing key sends nothing.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(address);
        if (!json.containsKey("address")) {
            return;
        }
        String keyWord = json.getString("address");
        mPoiSearch
                .setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult res) {
                        // A reply with no POI list fires no event and leaves results as it was.
                        if (res == null || res.getAllPoi() == null) {
                            return;
                        }
                        List<PoiInfo> poiInfos = res.getAllPoi();
                        results.clear();
                        for (int i = 0; i < poiInfos.size(); i++) {
                            PoiInfo info = poiInfos.get(i);
                            com.bravero.im.bean.SearchResult searchResult = new com.bravero.im.bean.SearchResult();
                            searchResult.setName(info.name);
                            searchResult.setAddressName(info.address);
                            if (info.location != null) {
                                searchResult
                                        .setLatitude(String.valueOf(info.location.latitude));
                                searchResult
                                        .setLongitude(String.valueOf(info.location.longitude));
                            }
                            results.add(searchResult);
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("data", results.toArray());
                        fireEvent("addressData", params);
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult result) {
                    }
                });
        // The listener is installed before this check, so without a fix the listener is set but no
        // search is sent.
        if (mBDLocation == null) {
            return;
        }
        PoiCitySearchOption nearbyOption = new PoiCitySearchOption();
        // The search is limited to the city of the current fix, asking for page 1 with up to 10
        // results.
        nearbyOption.city(mBDLocation.getCity());
        nearbyOption.keyword(keyWord);
        nearbyOption.pageNum(1);
        nearbyOption.pageCapacity(10);
        mPoiSearch.searchInCity(nearbyOption);

    }

    /**
     * 营销签发圈显示
     *
     * @param data
     */
    @JSMethod
    public void getMarketingSignLocation(String data) {
        // Accepts either a plain array of MapLocData or an object holding searchRadius, mark,
        // latitude and longitude, which also draws a search circle around the given centre.
        try {
            mBaiduMap.clear();
            boolean isNearby = false;
            try {
                // 直接传入点位数组
                locs = JSON.parseArray(data, MapLocData.class);
            } catch (Exception e) {
                // 传入带搜索范围的对象
                JSONObject jsonObject = JSON.parseObject(data);
                // An object without searchRadius leaves locs as the previous call stored it, and
                // those points are drawn again.
                if (jsonObject.containsKey("searchRadius")) {
                    locs = JSON.parseArray(jsonObject.getString("mark"), MapLocData.class);
                    isNearby = true;
                    LatLng oaCenter = new LatLng(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
                    CircleOptions mCircleOptions = new CircleOptions().center(oaCenter)
                            .radius(jsonObject.getIntValue("searchRadius"))
                            .fillColor(0x19F65A5A)
                            .stroke(new Stroke(1, 0xF65A5A));
                    mBaiduMap.addOverlay(mCircleOptions);
                }
            }

            ArrayList<LatLng> pointList = new ArrayList<>();

            List<OverlayOptions> options = new ArrayList<>();

            for (int i = 0; i < locs.size(); i++) {
                MapLocData info = locs.get(i);

                Bundle bundle = new Bundle();

                bundle.putSerializable(LOCATION, info);

                LatLng ll = new LatLng(info.getLatitude(), info.getLongitude());
                OverlayOptions ooA = new MarkerOptions().position(ll)
                        .zIndex(9).draggable(true);
                pointList.add(ll);
                // Type 4 uses its own icon. Types 1, 2, 3, 5 and 6 are found by drawable name, so
                // type 2 gives ic_map_icon_2. Any other type, null included, falls back to bd.
                if ("4".equals(info.getType())) {
                    ooA = ((MarkerOptions) ooA).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_map_icon_4));
                } else {
                    String[] types = {"1", "2", "3", "5", "6"};
                    if (Arrays.asList(types).contains(info.getType())) {

                        ooA = ((MarkerOptions) ooA).icon(
                                BitmapDescriptorFactory.fromResource(
                                        mContext.getResources().getIdentifier("ic_map_icon_" + info.getType(), "drawable", mContext.getPackageName())
                                ));
                    } else {
                        ooA = ((MarkerOptions) ooA).icon(bd).draggable(true);
                    }
                }

                // Markers in the circle form appear at once, while those from a plain array drop
                // in.
                if (isNearby) {
                    ((MarkerOptions) ooA)
                            .animateType(MarkerOptions.MarkerAnimateType.none);
                } else {
                    ((MarkerOptions) ooA)
                            .animateType(MarkerOptions.MarkerAnimateType.drop);
                }


                ((MarkerOptions) ooA).extraInfo(bundle);
                options.add(ooA);

            }
            mBaiduMap.addOverlays(options);
            // Fits the camera to every marker with no bottom padding; an empty list leaves the
            // camera where it is.
            setBounds(pointList, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示信息窗
     *
     * @param data
     */
    @JSMethod
    public void showInfowindow(final String data, JSCallback callback) {

        // Any failure, such as missing coordinates, is swallowed and no window is shown.
        try {
            final com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(data);

            LatLng ll = new LatLng(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));

            Button button = new Button(getContext());
            button.setBackgroundResource(R.drawable.btn_marker_click);
            button.setText(jsonObject.getString("customerName"));
            button.setPadding(20, 20, 20, 20);

            button.setMinWidth(0);
            button.setMinHeight(0);
            button.setMinimumWidth(0);
            button.setMinimumHeight(0);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    MapLocData address = new MapLocData();
                    address.setLongitude(jsonObject.getDouble("longitude"));
                    address.setLatitude(jsonObject.getDouble("latitude"));
                    address.setAddressName(jsonObject.getString("customerName"));
                    params.put("address", address);
                    fireEvent("onMarkerInfoClick", params);
                }
            });

            // The window sits one bd icon height above the point, the same offset onMarkerClick
            // uses.
            mInfoWindow = new InfoWindow(button, ll, -bd.getBitmap().getHeight());

            mBaiduMap.showInfoWindow(mInfoWindow);
        } catch (Exception e) {

        }
    }

    /**
     * 地图居中显示marker，最佳视野
     * 传入的是点
     *
     * @param pointList
     * @param bottomPadding
     */
    private void setBounds(ArrayList<LatLng> pointList, int bottomPadding) {
        // With no points there are no bounds to build, so the camera and padding are left
        // unchanged.
        if (pointList.size() > 0) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();  //生成一个新的Builder类。
            for (LatLng geoPoint : pointList) {
                builder.include(geoPoint);  //把所有点都include进来，fitMap之后可以在视野中显示出来。
            }
            LatLngBounds bounds = builder.build();
            MapStatusUpdate u = MapStatusUpdateFactory.
                    newLatLngBounds(bounds, 80, 80, 80, bottomPadding);
            mBaiduMap.setMapStatus(u);
            // The view padding stays set for later camera moves, not just this one.
            mBaiduMap.setViewPadding(0, 0, 0, bottomPadding);
        }
    }

    /**
     * Stops location updates before tearing down the map, then sets mMapView to null so late fixes
     * are dropped, and releases the shared icon and all three search objects.
     */
    @Override
    public void onActivityDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        bd.recycle();
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        mGeoCoder.destroy();
        super.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // The orientation sensor is registered on each resume and unregistered in onActivityStop,
        // so heading updates run only while the activity is between those two points.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        mSensorManager.unregisterListener(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /*--------------------------定位------------------------------*/

    public LocationClient mLocClient;
    /**
     * Registered with mLocClient in initMapData; it receives every fix the client produces.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

}
