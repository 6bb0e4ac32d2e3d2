// Stand-in for the Baidu map SDK (not served): the map view. It draws no map; like the SDK's view
// it holds the map surface (child 0), the logo (child 1) and the zoom controls (child 2), shows the
// info window's view at its point, and hands taps, long presses and drags to its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private BaiduMap map;
    private GestureDetector gestures;
    private View infoWindowView;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, new BaiduMapOptions());
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        init(context, options != null ? options : new BaiduMapOptions());
    }

    private void init(Context context, BaiduMapOptions options) {
        map = new BaiduMap(this);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ZoomControls zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(-1);
            }
        });
        zoomControls.setVisibility(options.zoomControlsEnabled ? VISIBLE : GONE);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                map.onDrag(distanceX, distanceY);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is drawn continuously, so there is nothing to pause. */
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * In this stub onDestroy only clears the map's overlays; the SDK's onDestroy also releases the
     * map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        if (window != null && window.view != null) {
            if (window.view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
            }
            infoWindowView = window.view;
            addView(infoWindowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Only taps, long presses and drags reach the map here; pinch and double-tap zooming, which
     * the SDK's view handles, are not recognized.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoWindowView != null && window != null && window.position != null) {
            // Bottom centre of the window at the point, moved by its offset.
            float[] point = map.toScreen(window.position);
            int width = infoWindowView.getMeasuredWidth();
            int height = infoWindowView.getMeasuredHeight();
            int x = Math.round(point[0] - width / 2f);
            int y = Math.round(point[1] + window.yOffset - height);
            infoWindowView.layout(x, y, x + width, y + height);
        }
    }
}
