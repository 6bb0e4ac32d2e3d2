// Stand-in for the Baidu map SDK (not served): the map controller. It draws no tiles; it keeps
// overlays, the info window, the "my location" data and the status (centre, zoom) in memory, and
// turns taps, long presses and drags on its MapView into the listeners' calls, placing points with
// a plain Web Mercator projection of the current status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        /** True when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    /** Touch size of a marker without an icon, in pixels. */
    private static final int DEFAULT_ICON_SIZE = 48;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private InfoWindow infoWindow;
    private final int[] viewPadding = new int[4];
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Only stores a flag that no code in this class reads; the real SDK switches on a drawn
     * location layer, which this stub does not draw.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /**
     * The configuration is only stored; in the real SDK it sets how the location layer's icon and
     * mode are drawn, and nothing here draws that layer.
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.showInfoWindow(null);
    }

    /** Replaces the info window shown before, if any. */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showInfoWindow(window);
    }

    /**
     * A tapped point of interest never reaches onMapPoiClick here, since the stub shows no POIs.
     * When bounds are given but the view has not been laid out yet (width or height 0 after
     * padding), fit keeps the current zoom and only centres on the bounds.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            status = fit(update);
        } else {
            MapStatus change = update.status;
            LatLng target = change.target != null ? change.target : status.target;
            float zoom = Float.isNaN(change.zoom) ? status.zoom : clampZoom(change.zoom);
            status = new MapStatus(target, zoom);
        }
        view.requestLayout();
    }

    /** Applied at once: the stand-in draws no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        viewPadding[0] = left;
        viewPadding[1] = top;
        viewPadding[2] = right;
        viewPadding[3] = bottom;
    }

    // ---- touch input from MapView ----

    void onTap(float x, float y) {
        Marker hit = markerAt(x, y);
        if (hit != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(hit);
        } else if (hit == null && mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void onLongPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    void onDrag(float dx, float dy) {
        double scale = scale(status.zoom);
        double wx = worldX(status.target.longitude) + dx / scale;
        double wy = Math.max(0, Math.min(1, worldY(status.target.latitude) + dy / scale));
        status = new MapStatus(new LatLng(latitude(wy), longitude(wx)), status.zoom);
        view.requestLayout();
    }

    void zoomBy(float delta) {
        status = new MapStatus(status.target, clampZoom(status.zoom + delta));
        view.requestLayout();
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** The topmost marker whose icon (anchored bottom centre) covers the point. */
    private Marker markerAt(float x, float y) {
        Marker best = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || (best != null && overlay.zIndex < best.zIndex)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            float[] point = toScreen(marker.position);
            int width = DEFAULT_ICON_SIZE, height = DEFAULT_ICON_SIZE;
            if (marker.icon != null && marker.icon.getBitmap() != null) {
                width = marker.icon.getBitmap().getWidth();
                height = marker.icon.getBitmap().getHeight();
            }
            if (Math.abs(x - point[0]) <= width / 2f && y <= point[1] && y >= point[1] - height) {
                best = marker;
            }
        }
        return best;
    }

    // ---- projection: Web Mercator, 256 px world at zoom 0, status target at the view centre ----

    float[] toScreen(LatLng point) {
        double scale = scale(status.zoom);
        double x = (worldX(point.longitude) - worldX(status.target.longitude)) * scale;
        double y = (worldY(point.latitude) - worldY(status.target.latitude)) * scale;
        return new float[]{(float) (view.getWidth() / 2.0 + x), (float) (view.getHeight() / 2.0 + y)};
    }

    private LatLng fromScreen(float x, float y) {
        double scale = scale(status.zoom);
        double wx = worldX(status.target.longitude) + (x - view.getWidth() / 2.0) / scale;
        double wy = worldY(status.target.latitude) + (y - view.getHeight() / 2.0) / scale;
        return new LatLng(latitude(wy), longitude(wx));
    }

    private MapStatus fit(MapStatusUpdate update) {
        LatLngBounds bounds = update.bounds;
        double x1 = worldX(bounds.southwest.longitude), x2 = worldX(bounds.northeast.longitude);
        double y1 = worldY(bounds.northeast.latitude), y2 = worldY(bounds.southwest.latitude);
        int width = view.getWidth() - update.paddingLeft - update.paddingRight;
        int height = view.getHeight() - update.paddingTop - update.paddingBottom;
        float zoom = status.zoom;
        if (width > 0 && height > 0) {
            double perPixel = Math.max((x2 - x1) / width, (y2 - y1) / height);
            zoom = perPixel > 0 ? clampZoom((float) (Math.log(1 / (256 * perPixel)) / Math.log(2)))
                    : MAX_ZOOM;
        }
        // The centre of the padded area shows the centre of the bounds.
        double scale = scale(zoom);
        double cx = (x1 + x2) / 2 - (update.paddingLeft - update.paddingRight) / 2.0 / scale;
        double cy = (y1 + y2) / 2 - (update.paddingTop - update.paddingBottom) / 2.0 / scale;
        return new MapStatus(new LatLng(latitude(cy), longitude(cx)), zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
