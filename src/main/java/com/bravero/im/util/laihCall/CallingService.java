/*
 * Shows a small draggable overlay window during an active call; it displays the elapsed call time
 * and returns to the calling screen when tapped. onCreate takes the current session from
 * QualeNexManager and registers its handler so the manager's timer can update the time label. It
 * then builds the window parameters, inflates the view and adds it to the WindowManager. It also
 * registers itself as the manager's secondary session listener so the service stops when the call
 * ends. Stopping the service, by a tap or by call termination, removes the window in onDestroy.
 */
package com.bravero.im.util.laihCall;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravero.im.R;
import com.bravero.im.activity.QualeNexCallingActivity;
import com.bravero.im.util.AppUtils;
import com.qualenex.webrtcsdk.session.CallConnectState;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.session.QualenexSessionEventListener;

/**
 * @description:悬浮窗口
 */
public class CallingService extends Service implements View.OnClickListener {

    public WindowManager windowManager;

    public View contentView;
    public LinearLayout llFloatWindow;
    public TextView tvCallingTime;
    public WindowManager.LayoutParams paramsWindow;

    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into a delta.
     */
    public float mLastTx = 0;
    public float mLastTy = 0;
    public int     screenWidth;
    public int     screenHeight;
    public int     statusBarHeight = 0;

    /**
     * Set once a drag actually moves the window, so the lift that ends the drag is not treated as
     * a tap.
     */
    public boolean isMove = false;
    public Context mContext;
    public QualenexSession session;
    public QualenexSessionEventListener qualenexSessionEventListener;


    /**
     * This handler is created on the main thread, so it runs there. QualeNexManager's timer thread
     * posts what 1 with the formatted call time, and this updates the label.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String time = (String) msg.obj;
                tvCallingTime.setText(time);
            }
        }
    };


    private void initScreenDisplay(){
        // Looks up the platform status bar dimension by name; if it is not found, statusBarHeight
        // stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        screenWidth = AppUtils.getDisplayWidth(this);
        screenHeight = AppUtils.getDisplayHeight(this);
        paramsWindow.width = AppUtils.dip2px(mContext, 80);
        paramsWindow.height = AppUtils.dip2px(mContext, 80);
        // Places the window near the top-right corner: with a 1080-pixel screen and a 240-pixel
        // window, x is 1080 - 240 - 20 = 820, and y sits 50 pixels below the status bar.
        paramsWindow.x = screenWidth - paramsWindow.width - 20;
        paramsWindow.y = statusBarHeight + 50;
    }

    @SuppressLint("WrongConstant")
    private void initWindow() {
        windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        paramsWindow = new WindowManager.LayoutParams();
        paramsWindow.format = PixelFormat.RGBA_8888;
        // From Android O, apps can only add overlays with TYPE_APPLICATION_OVERLAY, and older
        // releases use TYPE_SYSTEM_ALERT; either type needs the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            paramsWindow.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            paramsWindow.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // FLAG_NOT_FOCUSABLE leaves key input with the windows underneath, so other screens keep
        // working while the bubble is shown.
        paramsWindow.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which the drag
        // handler adjusts directly.
        paramsWindow.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Starting a service that is already running only delivers onStartCommand, so a second call
     * doesn't add another window.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, CallingService.class));
    }

    public CallingService() {
    }

    public void initView() {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        contentView = inflater.inflate(R.layout.calling_floating_window, null, false);
        llFloatWindow = (LinearLayout) contentView.findViewById(R.id.ll_float_window);
        tvCallingTime = (TextView) contentView.findViewById(R.id.tv_calling_time);

        //添加控件拖动处理事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mLastTx = event.getRawX();
                        mLastTy = event.getRawY();
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are measured from the previous event, not from the touch-down
                        // point, so each move shifts the window by the distance just travelled;
                        // for example, raw x going from 500 to 512 moves it right by 12.
                        float dx = event.getRawX() - mLastTx;
                        float dy = event.getRawY() - mLastTy;
                        mLastTx = event.getRawX();
                        mLastTy = event.getRawY();
                        paramsWindow.x += dx;
                        paramsWindow.y += dy;
                        if (contentView != null) {
                            windowManager.updateViewLayout(contentView, paramsWindow);
                        }
                        if(dx != 0 || dy != 0){
                            isMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 拖动结束时消费事件，避免触发点击
                        if(isMove){
                            return true;
                        }
                        break;
                }
                // Returning false on down and on a lift without movement lets the view's own click
                // handling run, so a tap reaches the click listener.
                return false;
            }
        });

        //添加控件的点击处理时间
        contentView.setOnClickListener(v -> {
            // 点击后返回通话界面
            Intent intent = new Intent(mContext, QualeNexCallingActivity.class);
            intent.putExtra("callPhone", QualeNexManager.INSTANCE.getCallPhone());
            intent.putExtra("callName", QualeNexManager.INSTANCE.getCallName());
            // A new-task flag is required to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Stopping the service triggers onDestroy, which removes the overlay once the call
            // screen is back.
            stopSelf();
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        session =  QualeNexManager.INSTANCE.getSession();
        // Replaces whatever handler was registered before, so timer ticks now update this window's
        // label.
        QualeNexManager.INSTANCE.setHandler(handler);
        // Order matters: initWindow creates paramsWindow, initScreenDisplay sizes and positions
        // it, and initView creates contentView before it is added.
        initWindow();
        initScreenDisplay();
        initView();
        windowManager.addView(contentView, paramsWindow);
        contentView.measure(0, 0);

        // Replaces any listener set earlier on QualeNexManager. When the call ends, the service stops
        // itself and the window is removed.
        QualeNexManager.INSTANCE.setQualenexSessionEventListener(new QualenexSessionEventListener() {

            @Override
            public void callProgress(QualenexSession session) {

            }

            @Override
            public void callChangeConnectState(CallConnectState state) {

            }

            @Override
            public void callTerminated(QualenexSession session) {
                stopSelf();
            }

            @Override
            public void cameraSwitched(boolean isSwitched) {

            }

            @Override
            public void reinviteWithVideoCallback(QualenexSession session) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Guards against removing a view that was never inflated.
        if (contentView != null) {
            windowManager.removeView(contentView);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onClick(View v) {

    }
}
