/*
 * Hosts a Baidu map inside a Weex component, tracks the device's position, and shows customer flag
 * markers sent from JavaScript. initComponentHostView inflates the layout and builds the map, then
 * starts a LocationClient that reports a fix about once per second. Each fix redraws the
 * my-location layer and is sent to JavaScript as a "mapData" event. getCrmClientLocation adds one
 * flag marker per client, each holding its bean in a Bundle, and tapping a marker sends that
 * bean's fields back as "crmClickAddress". The orientation sensor runs from resume to stop; it and
 * the location callback rebuild the location data from the same shared latitude, longitude,
 * accuracy and direction fields.
 */
package com.bravero.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bravero.im.R;
import com.bravero.im.bean.CrmClientBean;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmClientMap extends WXComponent<View> implements SensorEventListener, BaiduMap.OnMarkerClickListener {

    public SensorManager mSensorManager;
    public static final int accuracyCircleFillColor = 0xAAFFFF88;
    public static final int accuracyCircleStrokeColor = 0xAA00FF00;
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    public InfoWindow mInfoWindow;
    public LocationClient mLocClient;
    public MyLocationConfiguration.LocationMode mCurrentMode;
    public BDLocation mBDLocation;
    public float mCurrentAccracy;
    public BitmapDescriptor mCurrentMarker;
    /**
     * Created with the component so that initMapData can register it before the client starts.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Last raw orientation reading; it starts at 0, so the first reading more than 1 degree from 0
     * updates the heading.
     */
    public Double lastX = 0.0;
    /**
     * Heading in whole degrees, written by onSensorChanged and read when onReceiveLocation builds
     * location data.
     */
    public int mCurrentDirection = 0;
    public double mCurrentLat = 0;
    public double mCurrentLon = 0;
    public MyLocationData locData;
    /**
     * Cleared on the first GPS or network fix, so the camera is centred on the user only once.
     */
    public boolean isFirstLoc = true; // 是否首次定位
    public PoiSearch mPoiSearch;
    /**
     * Loaded when the component is built and recycled in onActivityDestroy.
     */
    public BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.flag_green);
    /**
     * Bundle key used both when storing a bean on a marker and when reading it back in
     * onMarkerClick.
     */
    public String LOCATION = "location";
    /**
     * Marker whose click last fired an event; tapping it again is ignored until another marker is
     * tapped.
     */
    public Marker lastMarker;

    public CrmClientMap(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Sets every field that the other methods dereference, so it must run before them;
     * initComponentHostView calls it.
     */
    private void initMapData(Context context, View view) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        FrameLayout ffRoot = view.findViewById(R.id.ff_root);

        BaiduMapOptions options = new BaiduMapOptions();
        options.compassEnabled(false);
        options.zoomControlsEnabled(false);
        // The MapView is built in code so the options can turn off the compass and zoom controls;
        // it fills the ff_root frame.
        MapView mapView = new MapView(context, options);
        mapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ffRoot.addView(mapView);
        mMapView = mapView;
        // 隐藏地图自带的图片或缩放控件
        View child = mMapView.getChildAt(1);
        // Only child index 1 is checked, and it is hidden only if it is an ImageView or
        // ZoomControls.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap = mMapView.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        // Starting zoom of 14; the first real fix later moves the centre but keeps this zoom.
        builder.zoom(14.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 设置点击覆盖物事件响应
        mBaiduMap.setOnMarkerClickListener(this);

        // 定位初始化
        try {
            mLocClient = new LocationClient(context);
        } catch (Exception e) {
            // A failure to create the client is rethrown, so the component is not built with a
            // null mLocClient.
            throw new RuntimeException(e);
        }
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        // Every 1000 ms fix calls onReceiveLocation, so "mapData" events also arrive about once
        // per second.
        option.setScanSpan(1000);// 设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);// 设置需要地址信息
        option.setIsNeedLocationDescribe(true);// 设置需要地址描述
        option.setOpenGps(true);
        mLocClient.setLocOption(option);
        // Started only after the listener and options are set, so the first fix is reported in
        // bd09ll with address fields.
        mLocClient.start();

        View viewById = view.findViewById(R.id.img_map_current);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the latest fix; before the first fix mBDLocation is null and the tap does
                // nothing.
                navigateTo(mBDLocation);
            }
        });

        // 创建PoiSearch实例
        mPoiSearch = PoiSearch.newInstance();
    }

    /**
     * 内容跟随当前位置
     */
    private void navigateTo(BDLocation location) {
        if (location == null) return;
        // Pans to the fix while keeping the current zoom.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        if (mBaiduMap.getLocationData() != null && mBaiduMap.getLocationData().latitude == location.getLatitude()) {
            if (mBaiduMap.getLocationData().longitude == location.getLongitude()) {
            }
        }

        // Sets only latitude and longitude, without accuracy or direction; the next sensor or
        // location callback rebuilds the data from the shared fields.
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(location.getLatitude());
        builder.longitude(location.getLongitude());
        MyLocationData myLocationData = builder.build();
        mBaiduMap.setMyLocationData(myLocationData);
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        // Inflated with no parent and returned as the host view; initMapData then adds the map
        // into it.
        View root = View.inflate(context, R.layout.crm_client_map,null);
        initMapData(context, root);
        return root;
    }

    @JSMethod
    public void getCrmClientLocation(String list) {
        try {
            // One marker view is inflated per call and reused for every client: each pass sets its
            // flag and text, then renders it to a new bitmap.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.crm_marker_view,null);
            ImageView ivMakerFlag = (ImageView) view.findViewById(R.id.iv_flag);
            TextView tvMakerFlag = (TextView) view.findViewById(R.id.tv_flag);
            List<CrmClientBean> crmList = JSON.parseArray(list, CrmClientBean.class);
            for (int i = 0; i < crmList.size(); i ++) {
                CrmClientBean bean = crmList.get(i);
                // Clients with an empty flag type get no marker.
                if (!TextUtils.isEmpty(bean.getFlagType())) {
                    Bundle bundle = new Bundle();// 构建Bundle
                    // The bean goes with the marker so onMarkerClick can read it back from
                    // getExtraInfo.
                    bundle.putSerializable(LOCATION, bean);// 往Bundle中存放数据

                    LatLng llA = new LatLng(bean.getLatitude(), bean.getLongitude());

                    // A flag type other than "0" to "4" keeps whatever image the reused view
                    // already shows, from the layout or an earlier client.
                    switch (bean.getFlagType()) { // 0为红色，1为橘色，2为黄色，3为绿色，4为白色
                        case "0":
                            ivMakerFlag.setImageResource(R.drawable.flag_red);
                            break;
                        case "1":
                            ivMakerFlag.setImageResource(R.drawable.flag_orange);
                            break;
                        case "2":
                            ivMakerFlag.setImageResource(R.drawable.flag_yellow);
                            break;
                        case "3":
                            ivMakerFlag.setImageResource(R.drawable.flag_green);
                            break;
                        case "4":
                            ivMakerFlag.setImageResource(R.drawable.flag_white);
                            break;
                    }
                    // 根据单元格数据的状态设置文字颜色
                    if (bean.getFlagType().equals("4")) {
                        tvMakerFlag.setTextColor(Color.parseColor("#000000"));
                    } else {
                        tvMakerFlag.setTextColor(Color.parseColor("#ffffff"));
                    }
                    // The number drawn on the flag, for example signCustNum 12 shows "12".
                    tvMakerFlag.setText(String.valueOf(bean.getSignCustNum()));
                    Bitmap bitmap = getBitmapFromView(view);
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    // Markers are drawn at z-index 9 and can be dragged.
                    MarkerOptions option1 = new MarkerOptions()
                            .position(llA)
                            .icon(descriptor)
                            .zIndex(9)
                            .draggable(true);
                    option1.animateType(MarkerOptions.MarkerAnimateType.drop);
                    option1.extraInfo(bundle);
                    // 在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option1);
                }
            }
        } catch (Exception e) {
            // 解析数据或添加 Overlay 失败时打印异常
            e.printStackTrace();
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at 0,0 at
     * that size, and returns its drawing cache. The old cache is destroyed first so the previous
     * client's rendering is not returned.
     */
    private Bitmap getBitmapFromView(View view) {
        // 释放之前渲染的View的绘制缓存
        view.destroyDrawingCache();
        // 开始渲染 View
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // 手动布局View
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // 获取渲染后的 View 的 Bitmap 对象
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onActivityDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Runs after the client is stopped and the layer turned off, so no new fix arrives while
        // the map is torn down.
        mMapView.onDestroy();
        // The location listener checks for null here and drops any fix that arrives later.
        mMapView = null;
        // 回收 bitmap 资源
        bd.recycle();
        mPoiSearch.destroy();
        super.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Forwards the pause to the MapView, which needs its lifecycle calls.
        mMapView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mMapView.onResume();
        // 为系统的方向传感器注册监听器
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // 取消注册传感器监听
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 定位结果回调，更新定位图层并通过 mapData 事件回传位置信息
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        /**
         * Stores each fix in the shared fields, redraws the location layer, sets its icon, centres
         * the map on the first real fix, and sends the address to JavaScript.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Kept for the locate button and for onSensorChanged, even when the fix is neither GPS
            // nor network.
            mBDLocation = location;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();

            // Only GPS and network fixes are drawn at their own position; any other location type
            // is drawn at the fixed coordinates below.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .build();
                mBaiduMap.setMyLocationData(locData);
            } else {
                // Used only for the drawn point; mCurrentLat and mCurrentLon still hold this fix,
                // and the next heading change redraws with them.
                double mLatitude = 39.945; // 纬度信息
                double mLongitude = 116.404; // 经度信息
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(mCurrentDirection)
                        .latitude(mLatitude)
                        .longitude(mLongitude)
                        .build();
                mBaiduMap.setMyLocationData(locData);
            }

            MyLocationConfiguration.LocationMode mode = MyLocationConfiguration.LocationMode.NORMAL;
            BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.flag_current);
            // Set on every fix, with the flag_current icon and NORMAL mode.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mode, true, marker));

            if (isFirstLoc && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            // Sent for every fix, fallback ones included, with this fix's raw coordinates.
            Map<String, Object> param = new HashMap<>();
            param.put("longitude", mCurrentLon);
            param.put("latitude", mCurrentLat);
            param.put("country", location.getCountry());
            param.put("province", location.getProvince());
            param.put("city", location.getCity());
            param.put("district", location.getDistrict());
            param.put("street", location.getStreet());
            param.put("locationDescribe", location.getLocationDescribe());
            // Parts are joined with no separator, and a null part appears as the text "null".
            param.put("realAddress", location.getCountry() + location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getLocationDescribe());
            fireEvent("mapData", param);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor, DATA_X is the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // Compared with the previous event, not with the last applied heading: from lastX 10.0, a
        // reading of 10.8 changes nothing, but a following 12.0 differs from 10.8 by 1.2 and sets
        // the heading to 12.
        if (Math.abs(x - lastX) > 1.0) {
            // The cast truncates, so 12.9 becomes 12.
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // Updated on every event, whether or not the heading changed.
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (lastMarker == marker) {
            return false;
        }
        Bundle bundle = marker.getExtraInfo();
        if (null == bundle) {
            return false;
        }
        CrmClientBean bean = (CrmClientBean) bundle.getSerializable(LOCATION);
        if (null == bean) {
            return false;
        }
        // Recorded only after the bean is found, so invalid markers never block a repeat tap on a
        // real one.
        lastMarker = marker;
        // 获取 Bundle 传递过来的数据
        Map<String, Object> param = new HashMap<>();
        param.put("address", bean.getAddress());
        param.put("corpName", bean.getCorpName());
        param.put("coverRate", bean.getCoverRate());
        param.put("distance", bean.getDistance());
        param.put("flagType", bean.getFlagType());
        param.put("longitude", bean.getLongitude());
        param.put("latitude", bean.getLatitude());
        param.put("signCustNum", bean.getSignCustNum());
        param.put("tarCustNum", bean.getTarCustNum());
        // Sends every field of the clicked client's bean to JavaScript.
        fireEvent("crmClickAddress", param);
        return true;
    }

}
