package com.melvotra.android.recording;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.navigation.fragment.NavHostFragment;

import com.melvotra.android.ActivityTracker;
import com.melvotra.android.AppInsight;
import com.melvotra.android.AppInsightCore;
import com.melvotra.android.RemoteConfig;
import com.melvotra.android.RenderType;
import com.melvotra.android.encoder.EncodeTimer;
import com.melvotra.android.encoder.TimerRegistry;
import com.melvotra.android.model.BitmapCanvas;
import com.melvotra.android.model.DeviceOrientation;
import com.melvotra.android.model.DisplayHelper;
import com.melvotra.android.model.GestureTracker;
import com.melvotra.android.model.HiddenViewFinder;
import com.melvotra.android.model.RootView;
import com.melvotra.android.model.ScreenSize;
import com.melvotra.android.model.ScreenState;
import com.melvotra.android.model.ScreenTracker;
import com.melvotra.android.model.ScreenType;
import com.melvotra.android.model.ViewUtils;
import com.melvotra.android.model.WindowHook;
import com.melvotra.android.model.WindowMonitor;
import com.melvotra.android.util.FileUtils;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.NetworkEvent;

import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterTextureView;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class VideoRecorder {
    public static VideoRecorder instance; //单例
    public static boolean flutterEnabled;
    public volatile boolean inRecording = false;
    public Thread videoThread;
    public boolean paused;
    public final ReentrantLock frameLock = new ReentrantLock();
    public final Condition frameLockCondition = frameLock.newCondition();
    public final Rect clipRect = new Rect();
    public static List<String> visibleFragmentNames = new ArrayList<>();
    public long lastScreenshotTime = -1;
    public final List<ScreenState> frameQueue = new ArrayList<>(); //保存需要写入视频文件的图片信息
    public Paint blackPaint = new Paint(); //黑色填充 用来渲染需要隐藏的区域
    public List<RootView> rootViews; //保存需要写入视频的根view
    public ScreenSize deviceDimension; //设备的分辨率
    public ScreenSize videoDimension; //视频的分辨率

    public long lastFrameTime; //上一帧视频写入时间
    public int frameCount; //已经写入视频的帧数
    public int lastVideoMinute; //上一次写入视频的时间，单位分钟
    public CaptureLoop mainHandlerHolder;

    //性能监控时长
    public EncodeTimer rootViewsTimer;
    public EncodeTimer listenerTimer;
    public EncodeTimer orientationTimer;
    public EncodeTimer privacyTimer;
    public EncodeTimer hideViewsTimer;
    public EncodeTimer appendTimer;
    public EncodeTimer screenshotTimer;
    public EncodeTimer screenshotTaskTimer;

    public VideoRecorder() {
        rootViewsTimer = TimerRegistry.getInstance().getTimer("VideoRecorder RootViewsFetching");
        listenerTimer = TimerRegistry.getInstance().getTimer("VideoRecorder SystemEventListener_tick");
        orientationTimer = TimerRegistry.getInstance().getTimer("VideoRecorder OrientationDetection");
        privacyTimer = TimerRegistry.getInstance().getTimer("VideoRecorder PrivacyCheck");
        appendTimer = TimerRegistry.getInstance().getTimer("VideoRecorder VideoAppend");
        screenshotTimer = TimerRegistry.getInstance().getTimer("ScreenShot Timer_tick");
        screenshotTaskTimer = TimerRegistry.getInstance().getTimer("VideoRecorder Screenshot");
        TimerRegistry.getInstance().getTimer("NonGLMix");
        hideViewsTimer = TimerRegistry.getInstance().getTimer("HideViews");
        frameCount = 0;
        lastVideoMinute = -1;
        blackPaint.setColor(Color.BLACK);
        deviceDimension = DisplayHelper.getOrientationTracker().getSize(true);

        initVideoDimension();
        startRootViewsTimer();
    }

    public static VideoRecorder getInstance() {
        synchronized (VideoRecorder.class) {
            synchronized (VideoRecorder.class) {
                if (instance == null)
                    instance = new VideoRecorder();

                return instance;
            }
        }
    }

    public void runVideoLoop() {
        Logger2.i("--------------"+inRecording);
        final AtomicCounter atomicCounter = new AtomicCounter(0);
        while (inRecording && !Thread.interrupted()) {
            try {
                long startTime = DisplayHelper.currentTime();
                drainFrames(atomicCounter);
                long processTime = DisplayHelper.currentTime() - startTime;
                long waitTimeMs = 1000 - processTime;
                if (waitTimeMs > 0) {
                    frameLock.lock();
                    frameLockCondition.await(waitTimeMs, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable t) {
                Logger2.e("Fatal error in video thread." + t.getMessage());
                return;
            } finally {
                // 只有等待过才持有锁
                if (frameLock.isHeldByCurrentThread()) {
                    frameLock.unlock();
                }
            }
        }
        Logger2.i("stop write image to video, image left:" + frameQueue.size());
        //查看还有没有数据需要写入视频
        while (frameQueue.size() > 0) {
            drainFrames(atomicCounter);
        }
        //补足空白帧并结束录制
        try {
            finishVideoRecording(atomicCounter.currentValue());
            frameLock.lock();
            Logger2.i("---loopScreenShotToVideo---in-2");
            frameLockCondition.signalAll();//标记视频完成写入
        } catch (Exception e) {
            Logger2.i(e.getMessage());
            e.printStackTrace();
        } finally {
            Logger2.i("---loopScreenShotToVideo---out-2");
            frameLock.unlock();
        }
    }

    /**
     * A new session writes its own per-minute files from the start.
     */
    public void onSessionStart() {
        frameCount = 0;
        lastVideoMinute = -1;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * 截图并将数据放入队列
     * 通过定时的方式对当前activity进行截屏
     *
     * @throws Exception
     */
    public void doScreenShot() throws Exception {
        try {
            listenerTimer.start();
            Logger2.i("install listener, current framecount:" + listenerTimer.getCount());
            try {
                WindowMonitor.getInstance().refreshWindows();
            } catch (Exception e) {
                Logger2.i("install listener error !" + e.toString());
            }
            listenerTimer.stop();
            AppInsightCore agent = AppInsightCore.getInstance();
            if (agent == null) {
                return;
            }
            /**只缓存单列模式**/
            if (agent.getRenderType() != RenderType.RENDER_TYPE_ONE_SECOND) {
                return;
            }
            /***在滚动事件中不进行截屏**/
            if (!AppInsightCore.getConfiguration().isRecordWhileScrolling() && GestureTracker.scrolling) {
                Logger2.i("return in scrolling state");
                return;
            }

            if (lastScreenshotTime == -1) {
                lastScreenshotTime = System.currentTimeMillis();
            } else {
                lastScreenshotTime = System.currentTimeMillis();
            }

            orientationTimer.start();
            DisplayHelper.getOrientationTracker().updateSize();
            orientationTimer.stop();

            //收集fragment  start
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                FragmentManager manager = activity.getFragmentManager();
                if ((manager != null) && (Build.VERSION.SDK_INT >= 26)) {
                    List<Fragment> fragments = manager.getFragments();
                    if (fragments != null && fragments.size() > 0) {
                        List<String> activityFragmentNames = new ArrayList<>();
                        for (Fragment fragment : fragments) {
                            if (fragment.isVisible() && fragment.getUserVisibleHint()) {
                                activityFragmentNames.add(fragment.getClass().getName());
                                Logger2.d("fragment", " fragment visible and hint true: " + fragment);
                            }
                        }

                        if (!visibleFragmentNames.containsAll(activityFragmentNames)) {
                            visibleFragmentNames.clear();
                            visibleFragmentNames.addAll(activityFragmentNames);
                            for (String fullName : activityFragmentNames) {
                                Logger2.d("fragment", "add fragment info: " + fullName);
                                int index = fullName.lastIndexOf(".");
                                if (index != -1) {
                                    String name = fullName.substring(index + 1);
                                    //记录页面
                                    ScreenTracker.getInstance().trackScreen(name, 0, ScreenType.SCREEN_REGULAR, null, null);
                                }
                            }
                        }
                    }
                }
            }
            //收集fragment  end
            try {
                //反射的方式收集fragment的信息  start
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null) {
                    Class act = currentActivity.getClass();
                    Method getSupportFragmentManager = act.getMethod("getSupportFragmentManager");
                    Object getFragmentManager = getSupportFragmentManager.invoke(currentActivity);
                    if (getFragmentManager != null) {
                        Class cl = getFragmentManager.getClass();
                        Method getFragments = cl.getMethod("getFragments");
                        List fragments = (List) getFragments.invoke(getFragmentManager);
                        if (fragments != null && fragments.size() > 0) {
                            List<String> activityFragmentNames = new ArrayList<>();
                            for (Object fragment : fragments) {
                                if (fragment.getClass().getName().equals("androidx.navigation.fragment.NavHostFragment")) {
                                    //获取NavHostFragment下面的childFragment是否显示
                                    NavHostFragment navFrag = (NavHostFragment) fragment;
                                    for (Object childFrag : navFrag.getChildFragmentManager().getFragments()) {
                                        Method isVisible = childFrag.getClass().getMethod("isVisible");
                                        Boolean isChildFragmentVisible = (Boolean)isVisible.invoke(childFrag);
                                        if (isChildFragmentVisible && (Boolean) childFrag.getClass().getMethod("getUserVisibleHint").invoke(childFrag)) {
                                            activityFragmentNames.add(childFrag.getClass().getName());
                                            Logger2.d("fragment", "NavHostFragment reflect fragment visible and hint true: " + childFrag);
                                        }
                                    }
                                    continue;
                                }
                                Method isVisible = fragment.getClass().getMethod("isVisible");
                                Boolean isChildFragmentVisible = (Boolean)isVisible.invoke(fragment);
                                if (isChildFragmentVisible && (Boolean) fragment.getClass().getMethod("getUserVisibleHint").invoke(fragment)) {
                                    activityFragmentNames.add(fragment.getClass().getName());
                                    Logger2.d("fragment", "reflect fragment visible and hint true: " + fragment);
                                }
                            }
                            if (!visibleFragmentNames.containsAll(activityFragmentNames)) {
                                visibleFragmentNames.clear();
                                visibleFragmentNames.addAll(activityFragmentNames);
                                for (String fullName : activityFragmentNames) {
                                    Logger2.d("fragment", "reflect add fragment info: " + fullName + ", visitFragment size:" + activityFragmentNames.size());
                                    int index = fullName.lastIndexOf(".");
                                    if (index != -1) {
                                        String name = fullName.substring(index + 1);
                                        Logger2.d("fragment", "reflect addScreenInfo: " + name);
                                        //记录页面
                                        ScreenTracker.getInstance().trackScreen(name, 0, ScreenType.SCREEN_REGULAR, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.w("fragment", "reflect isFragmentVisible error:" + e);
            }
            //反射的方式收集fragment的信息  end
            Logger2.i("doScreenShot mInRecording:" + inRecording + ", isAppInForeground:" + AppInsightCore.getInstance().isActivityResumed() + ", isActivityInPause:" + AppInsightCore.getInstance().isTracking());
            if (inRecording && AppInsightCore.getInstance().isActivityResumed() && !AppInsightCore.getInstance().isTracking()) {
                try {
                    rootViewsTimer.start();
                    //返回解析好的根view
                    ArrayList<RootView> rootViewsList = WindowMonitor.getInstance().getRootViews();
                    if (rootViewsList == null) {
                        return;
                    }
                    //将根view取出
                    Object[] arrayObj = rootViewsList.toArray();
                    View[] arrayView = new View[arrayObj.length];
                    for (int index = 0; index < arrayObj.length; index++) {
                        arrayView[index] = ((RootView) arrayObj[index]).getView();
                    }

                    if (rootViews != null) {
                        rootViews.clear();
                    }

                    rootViews = rootViewsList;

                    //collect hidden views  隐私保护收集需要隐藏的区域
                    privacyTimer.start();
                    //获取需要隐藏的区域
                    boolean containWebView = HiddenViewFinder.getInstance().collectHiddenRects(rootViews);
                    Logger2.i("containWebView is " + containWebView);

                    privacyTimer.stop();
                    try {
                        if (paused || rootViews.isEmpty()) {
                            Logger2.i("Adding empty screenshot because:" + (rootViews.isEmpty() ? "root views are empty" : "video is paused"));
                            addEmptyScreenshot();
                            rootViews.clear();
                            HiddenViewFinder.getInstance().clearRects();
                            return;
                        }
                        //绘制当前帧
                        drawFrameToVideo(rootViews, containWebView);
                        AppInsightCore.getInstance().setLastFrameTime(System.currentTimeMillis());
                        rootViews.clear();
                        HiddenViewFinder.getInstance().clearRects();
                        return;
                    } catch (Throwable e) {
                        Logger2.i("doScreenShot error:" + e.getMessage());
                        rootViews.clear();
                        return;
                    }
                } finally {
                    rootViewsTimer.stop();
                }
            }
            if (inRecording) {
                addEmptyScreenshot();
            } else {
                Logger2.i("not in recording status");
            }
        } catch (Throwable e) {
            Logger2.i("doScreenShot error", e);
        }
    }


    public void stopRecording() {
        if (inRecording) {
            inRecording = false;
            waitVideoProcessorJoin();
        }
    }

    public void startRootViewsTimer() {
        mainHandlerHolder = new MainCaptureLoop(new TimedCapture(this), 1000);
        mainHandlerHolder.start();
    }

    public void initVideoDimension() {
        int width = NetworkEvent.getScreenWidth();
        int height = NetworkEvent.getScreenHeight();
        videoDimension = new ScreenSize(width, height);
    }

    public boolean isRecording() {
        return inRecording;
    }

    public final void addEmptyScreenshot() {
        if (AppInsightCore.getConfiguration().isLogEnabled()) {
            Logger2.i("call addEmptyScreenshot");
            ScreenState info = createEmptyFrame();
            enqueueFrame(info);
        }
    }

    public final void installListener() {
        listenerTimer.start();
        try {
            WindowMonitor.getInstance().refreshWindows();
        } catch (Exception e) {
            Logger2.i("install listener error !" + e.toString());
        }
        listenerTimer.stop();
    }

    public final void waitVideoProcessorJoin() {
        try {
            frameLock.lock();
            Logger2.i("---waitVideoProcessorJoin---in-1");
            frameLockCondition.signalAll();//唤醒视频线程
        } finally {
            Logger2.i("---waitVideoProcessorJoin---out-1");
            frameLock.unlock();
        }
        try {
            frameLock.lock();
            Logger2.i("---waitVideoProcessorJoin---in-2");
            frameLockCondition.await(1500, TimeUnit.MILLISECONDS);//等待视频线程结束
        } catch (InterruptedException e) {
            Logger2.w("wait video processor interrupted!" + e);
        } finally {
            Logger2.i("---waitVideoProcessorJoin---out-2");
            frameLock.unlock();
        }
    }

    public final ScreenState createEmptyFrame() {
        ScreenState frame = new ScreenState();
        DeviceOrientation orient = DisplayHelper.getOrientationTracker().getCurrentOrientation();
        frame.setInfo(orient);
        int width = NetworkEvent.getScreenWidth();
        int height = NetworkEvent.getScreenHeight();
        BitmapCanvas bc = new BitmapCanvas(width, height);
        frame.setDelegate(bc);
        if (frame.getDelegate() == null) {
            return null;
        }
        return frame;
    }

    public void takeSnapshotImpl(boolean intervalSnapShot) {
        if (!inRecording) {
            return;
        }

        if (lastScreenshotTime == -1) {
            lastScreenshotTime = System.currentTimeMillis();
        } else {
            long curTime = System.currentTimeMillis();
            long diff = curTime - lastScreenshotTime;
            if (intervalSnapShot && diff < 900) {
                return;
            } else {
                lastScreenshotTime = curTime;
            }
        }

        orientationTimer.start();
        DisplayHelper.getOrientationTracker().updateSize();
        orientationTimer.stop();
        Logger2.i("takeSnapshotImpl mInRecording:" + inRecording + ", isAppInForeground:" + AppInsightCore.getInstance().isActivityResumed() + ", isActivityInPause:" + AppInsightCore.getInstance().isTracking());
        if (inRecording && AppInsightCore.getInstance().isActivityResumed() && !AppInsightCore.getInstance().isTracking()) {
            try {
                rootViewsTimer.start();
                ArrayList<RootView> rootViewsList = WindowMonitor.getInstance().getRootViews();
                if (rootViewsList == null) {
                    return;
                }
                //将根view取出
                Object[] arrayObj = rootViewsList.toArray();
                View[] arrayView = new View[arrayObj.length];
                for (int index = 0; index < arrayObj.length; index++) {
                    arrayView[index] = ((RootView) arrayObj[index]).getView();
                }

                if (rootViews != null) {
                    rootViews.clear();
                }

                rootViews = rootViewsList;
                //collect hidden views  隐私保护收集需要隐藏的区域
                privacyTimer.start();
                //获取需要隐藏的区域
                boolean containWebView = HiddenViewFinder.getInstance().collectHiddenRects(rootViews);
                Logger2.i("containWebView is:" + containWebView);
                privacyTimer.stop();
                try {
                    if (paused || rootViews.isEmpty()) {
                        Logger2.i("Adding empty screenshot because:" + (rootViews.isEmpty() ? "root views are empty" : "video is paused"));
                        addEmptyScreenshot();
                        rootViews.clear();
                        HiddenViewFinder.getInstance().clearRects();
                        return;
                    }

                    //绘制当前帧
                    drawFrameToVideo(rootViews, containWebView);
                    AppInsightCore.getInstance().setLastFrameTime(System.currentTimeMillis());
                    rootViews.clear();
                    HiddenViewFinder.getInstance().clearRects();
                } catch (Throwable e) {
                    Logger2.i("doScreenShot error:" + e.getMessage());
                    rootViews.clear();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                rootViewsTimer.stop();
            }
        } else if (inRecording){
            Logger2.i("mInRecording Adding empty screenshot");
            addEmptyScreenshot();
        } else {
            Logger2.i("not in recording status");
        }
    }

    public void postToMainThread(Runnable ru) {
        mainHandlerHolder.getHandler().post(ru);
    }

    public void takeSnapshot(boolean intervalSnapShot) {
        if (AppInsightCore.getInstance().isActivityResumed()) {
            installListener();
        }

        if (AppInsightCore.getInstance().getRenderType() != RenderType.RENDER_TYPE_UI_CHANGE) {
            Logger2.i("rentType is not RENDER_TYPE_UI_CHANGE");
            return;
        }

        mainHandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    takeSnapshotImpl(intervalSnapShot);
                } catch (Throwable t) {
                    Logger2.i("takeSnapshotImpl error", t);
                }
            }
        }, 100);
    }

    /**
     * 保存数据到视频本地
     *
     * @param bytes
     * @param seq      第几张图片
     * @param fileName 帧相对时间，单位毫秒
     */
    public final void writeFrameToFile(byte[] bytes, int seq, long fileName) {
        try {
            String sessionId = AppInsight.getSessionId();
            String webpName = buildWebpName(sessionId, seq, fileName);
            Logger2.i("video new SessionId:" + sessionId + ", webpName:" + webpName);
            //打包图片数据
            byte[] zipdata = VideoUploader.buildGzipPayload(bytes, sessionId, webpName);
            //时间转化成分钟
            int curminternum = (int) (fileName / 1000 / 60);
            if (curminternum > lastVideoMinute) {
                if (lastVideoMinute != -1) {
                    AppInsightCore.getInstance().setFlushInterval(lastVideoMinute);
                }
                lastVideoMinute = curminternum;
            }
            File file = FileUtils.getVideoFile(sessionId, curminternum);
            Logger2.i("write " + webpName + " to file:" + file.getAbsolutePath());
            //追加写入
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(zipdata);
            fos.close();
        } catch (Exception e) {
            Logger2.i("error writeByteArrayToFileNew:", e);
        }
    }

    public final String buildWebpName(String sessionId, int seq, long time) {
        return sessionId + "-" + seq + "-" + time;
    }

    /**
     * 将数据写入视频文件中
     *
     * @param info
     * @param seq
     */
    public final void writeScreenShotToVideo(ScreenState info, int seq) {
        BitmapCanvas bc = info.getDelegate();
        if (bc == null || bc.getBitmap() == null) {
            Logger2.w("bitmap with canvas is null");
            return;
        }

        hideViewsTimer.start();
        applyHiddenRects(info);
        hideViewsTimer.stop();

        appendTimer.start();
        Logger2.i("writeScreenShotToVideo");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bc.getBitmap().compress(Bitmap.CompressFormat.WEBP, RemoteConfig.getInstance().getImageQuality(), stream);

        //写入到视频文件
        long tmpTime = info.getStartTime();
        long seesionDuration = AppInsight.getSessionDuration();
        writeFrameToFile(stream.toByteArray(), seq, tmpTime - seesionDuration);

        //将秒变成毫秒
        long delta2 = (info.getStartTime() - seesionDuration) * 1000;
        if (delta2 > lastFrameTime || lastFrameTime == 0) {
            try {
                //记录写入的帧数
                frameCount++;
                lastFrameTime = delta2;
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.w("Unable to write buffer to video");
            }
        }
        info.getDelegate().recycle();
        info.setDelegate(null);
        appendTimer.stop();

    }

    /**
     * 黑色填充需要隐藏的区域
     *
     * @param state
     */
    public final void drawBlackRects(ScreenState state) {
        List<Rect> rects = state.getRects();
        if (rects == null || rects.size() <= 0) {
            return;
        }

        BitmapCanvas bc = state.getDelegate();
        if (bc == null) {
            return;
        }

        try {
            Canvas c = bc.getCanvas();
            for (Rect r : rects) {
                int count = c.save();

                applyOrientation(r, state.getInfo(), c);
                clipRect.set(0, 0, r.width(), r.height());
                c.drawRect(clipRect, blackPaint);
                c.restoreToCount(count);
            }

            state.getRects().clear();
        } catch (Throwable e) {
            Logger2.w(e.getMessage());
        }
    }

    public final synchronized void drainFrames(AtomicCounter ctr) {
        while (true) {
            ScreenState frame;
            synchronized (frameQueue) {
                if (frameQueue.isEmpty()) {
                    return;
                }
                frame = frameQueue.remove(0);
            }
            writeScreenShotToVideo(frame, ctr.nextValue());
        }
    }

    /**
     * 结束录制
     * 写入的帧数不足时补充空白帧
     *
     * @param ctr
     */
    public final void finishVideoRecording(int ctr) {
        Logger2.i("finish video recording");
        Logger2.i("current frame count:" + frameCount);
        if (AppInsightCore.getConfiguration().isLogEnabled()) {//如果没有截屏到，添加空的视频文件
            while (frameCount <= 2) {
                if (Thread.currentThread().isInterrupted()) {
                    Logger2.i("screen to video thread is Interrupted");
                    return;
                }
                frameCount++;
                ScreenState frame = createEmptyFrame();
                if (frame != null) {
                    Logger2.i("Adding forced empty frame at:%d", frame.getStartTime());
                    writeScreenShotToVideo(frame, ctr);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void drawFrameToVideo(List<RootView> views, boolean containHybridType) {
        if (views != null && views.size() > 0) {
            screenshotTaskTimer.start();
            ScreenState frame = new ScreenState();
            DeviceOrientation orient = DisplayHelper.getOrientationTracker().getCurrentOrientation();
            frame.setInfo(orient);
            int videoWidth = videoDimension.getWidth();
            int videoHeight = videoDimension.getHeight();
            //创建一个可写的bitmap图片
            BitmapCanvas bc = new BitmapCanvas(videoWidth, videoHeight);
            frame.setDelegate(bc);

            try {
                for (RootView rv : views) {
                    View viewItem = rv.getView();
                    //跳过不可见或没有窗口的根视图
                    if (viewItem == null || !viewItem.isShown() || ViewUtils.getViewWindow(viewItem) == null) {
                        continue;
                    }
                    /***检查这个AttachedSurfaceWindows是否还在显示如果不是显示就不在截屏**/
                    WindowHook windowHook = WindowMonitor.getInstance().findWindowHook(viewItem);
                    if (windowHook != null) {
                        Window hookWindow = windowHook.getWindow();
                        if (hookWindow == null)
                            continue;
                        // 跳过设置了 FLAG_SECURE 的窗口
                        WindowManager.LayoutParams attrs = hookWindow.getAttributes();
                        if (attrs != null && (attrs.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
                            continue;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        Logger2.i("do screen Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
                        Activity activity = ActivityTracker.getCurrentActivity();
                        if (activity != null) {
                            Logger2.i("find currentActivity");
                            copyWindowPixels(rv.getView(), activity.getWindow(), frame.getDelegate().getBitmap());
                        }
                    } else {
                        drawViewToCanvas(frame, frame.getDelegate().getCanvas(), rv, containHybridType);
                    }

                    //记录需要屏蔽的区域
                    ArrayList<Rect> hideRects = HiddenViewFinder.getInstance().getRects();
                    if (hideRects != null && hideRects.size() > 0) {
                        for (Rect rect : hideRects) {
                            Logger2.d("hide", rect.toString());
                        }
                    }

                    frame.addRects(hideRects, true);

                    //绘制最近的触摸点
                    GestureTracker.TouchPoint[] recentTouchEvents = GestureTracker.recentEvents;
                    Paint drawPaint = new Paint();
                    drawPaint.setAntiAlias(true);
                    drawPaint.setColor(Color.RED);
                    drawPaint.setStyle(Paint.Style.FILL);
                    drawPaint.setAlpha(252);
                    int evCount = 0;
                    float downX = 0;
                    float downY = 0;
                    float upX = 0;
                    float upY = 0;

                    for (GestureTracker.TouchPoint event : recentTouchEvents) {
                        if (event != null) {
                            long delTime = frame.getStartTime() - event.timeMillis;
                            if (event.timeMillis != 0 && frame.getStartTime() - event.timeMillis < 1000) {
                                float x = event.rawX;
                                float y = event.rawY;
                                if (evCount == 0) {
                                    downX = x * ((float) videoWidth / deviceDimension.getWidth());
                                    downY = y * ((float) videoHeight / deviceDimension.getHeight());
                                    evCount++;
                                } else {
                                    upX = x * ((float) videoWidth / deviceDimension.getWidth());
                                    upY = y * ((float) videoHeight / deviceDimension.getHeight());
                                }
                                Logger2.i("delta time:" + delTime + ", draw circle at x:" + x + ", y:" + y);
                                frame.getDelegate().getCanvas().drawCircle(x * ((float) videoWidth / deviceDimension.getWidth()), y * ((float) videoHeight / deviceDimension.getHeight()), 8, drawPaint);
                            }
                        }
                    }
                    if (downX > 0 && downY > 0 && upX > 0 && upY > 0) {
                        Logger2.i("canvas drawline");
                        drawPaint.setColor(Color.BLUE);
                        drawPaint.setStrokeWidth(3);
                        frame.getDelegate().getCanvas().drawLine(downX, downY, upX, upY, drawPaint);
                    }
                }
            } catch (Throwable t) {
                Logger2.i("Error drawing video frame ", t);
            }
            enqueueFrame(frame);
            screenshotTaskTimer.stop();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void applyHiddenRects(ScreenState frame) {
        drawBlackRects(frame);
    }

    public static void copyWindowPixels(View tempView, Window window, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 26) {
            PixelCopy.request(window, ViewUtils.getScreenBounds(tempView), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    Logger2.i("onPixelCopyFinished result is:" + copyResult);
                    if (copyResult == PixelCopy.SUCCESS) {
                        Logger2.i("PixelCopy.SUCCESS");
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * 开始向视频文件写入数据
     */
    public void startRecording(String firstScreenId,boolean isRecording) {
        if (videoThread != null) {
            videoThread.interrupt();
            inRecording = false;
        }
        inRecording = isRecording;
        synchronized (frameQueue) {
            frameQueue.clear();
        }

        AppInsightCore.getInstance().getRenderType();
        if (isRecording) {
            inRecording = true;
            videoThread = new Thread(new RecorderResetTask(this),"VideoProcessorThread");
            videoThread.start();
        }
    }


    @TargetApi(21)
    public final void drawViewToCanvas(ScreenState frame, Canvas c, RootView rootViewInfo, boolean hybridType) {
        int count = c.save();
        try {
            if ((rootViewInfo.layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
                int alpha = (int) (rootViewInfo.layoutParams.dimAmount * 255);
                c.drawARGB(alpha, 0, 0, 0);
            }

            // flutter 视图单独绘制
            if (flutterEnabled && isFlutterView(rootViewInfo)) {
                Logger2.i("draw with flutter info");
                drawFlutterRootView(frame, c, rootViewInfo);
            } else {
                View view = rootViewInfo.getView();
                if (view != null) {
                    applyOrientation(ViewUtils.getScreenBounds(view), frame.getInfo(), c);
                    view.draw(c);
                    drawFlutterTextureView(frame, c, view);
                }
            }
            c.restoreToCount(count);
        } catch (Throwable t) {
            c.restoreToCount(count);
            Logger2.i("error drawViewToCanvas e:", t);
        }
    }

    public final void drawFlutterTextureView(ScreenState frame, Canvas c, View viewGroup) {
        if (viewGroup instanceof ViewGroup && flutterEnabled) {
            FlutterViewTracker.scanViews((ViewGroup) viewGroup);
            if (FlutterViewTracker.flutterTextureRef != null) {
                Logger2.i("FlutterViewProcess.flutterTextureView is not null");
                FlutterTextureView flutterTextureView = (FlutterTextureView) FlutterViewTracker.flutterTextureRef.get();
                if (flutterTextureView != null) {
                    Logger2.i("draw textureview to canvas, width:" + flutterTextureView.getWidth() + ", height:" + flutterTextureView.getHeight());
                    try {
                        if(flutterTextureView.getAttachedRenderer()!=null){
                            applyOrientation(ViewUtils.getScreenBounds(viewGroup), frame.getInfo(), c);
                            int[] textureViewLocations = new int[2];
                            flutterTextureView.getLocationOnScreen(textureViewLocations);
                            Logger2.i("textureView location[0] :" + textureViewLocations[0] + ", location[1]:" + textureViewLocations[1]);
                            Bitmap flutterBmp = flutterTextureView.getBitmap();
                            if (flutterBmp != null) {
                                Logger2.i("flutterBmp != null, width:" + flutterBmp.getWidth() + ", height:" + flutterBmp.getHeight());
                                Rect rect = new Rect();
                                c.getClipBounds(rect);
                                c.drawBitmap(flutterBmp, null, rect, null);
                            } else {
                                Logger2.i("flutterBmp == null");
                            }
                        } else {
                            Logger2.i("error get flutterRenderer field failed");
                        }
                    } catch (Exception e) {
                        Logger2.d("error draw FlutterTextureView", e);
                    }
                } else {
                    Logger2.i("FlutterTextureView is null");
                }
            }
        }
    }

    public final boolean isFlutterView(RootView rootViewInfo) {
        if (rootViewInfo != null && rootViewInfo.getView() != null) {
            View rootview = rootViewInfo.getView();
            if (rootview instanceof ViewGroup) {
                FlutterViewTracker.scanViews((ViewGroup) rootview);
                if (FlutterViewTracker.flutterViewRef != null || FlutterViewTracker.flutterSurfaceRef != null) {
                    Logger2.i("flutter view has found");
                    return true;
                }
            }
        }
        return false;
    }


    public final void drawFlutterRootView(ScreenState frame, Canvas c, RootView rootViewInfo) {
        if (rootViewInfo != null) {//获取到当前的根布局view
            View rootView = rootViewInfo.getView();
            if (rootView == null) {
                return;
            }
            Logger2.i("rootViewInfo class111:" + rootView.getClass().getName());
            if (rootView instanceof ViewGroup) {//根布局必须是viewgroup
                WeakReference flutterViewRef = FlutterViewTracker.flutterViewRef;
                if (flutterViewRef != null) {//是flutter类型
                    FlutterView viewItem = (FlutterView) flutterViewRef.get();
                    if (viewItem != null && viewItem instanceof FlutterView) {//是FlutterView
                        Logger2.i("viewItem instanceof FlutterView");
                        applyOrientation(ViewUtils.getScreenBounds(viewItem), frame.getInfo(), c);
                        int[] location = new int[2];
                        viewItem.getLocationOnScreen(location);
                        try {
                            Logger2.i("location[0] :" + location[0] + ", location[1]:" + location[1]);
                            FlutterNativeView mNativeView = viewItem.getFlutterNativeView();
                            Method method = mNativeView.getClass().getDeclaredMethod("getFlutterJNI");
                            method.setAccessible(true);
                            FlutterJNI mFlutterJNI = (FlutterJNI) method.invoke(mNativeView);

                            Bitmap flutterBmp = mFlutterJNI.getBitmap();

                            if (flutterBmp != null) {
                                Logger2.i("flutterBmp != null");
                                c.drawBitmap(flutterBmp, location[0], location[1], null);
                            } else {
                                Logger2.i("flutterBmp == null");
                            }
                        } catch (Exception e) {
                            Logger2.d("error draw flutter view", e);
                        }
                    } else {
                        Logger2.i("FlutterView viewItem == null");
                    }
                }
                WeakReference flutterSurfaceRef = FlutterViewTracker.flutterSurfaceRef;
                if (flutterSurfaceRef != null) {//是flutter类型
                    FlutterSurfaceView viewItem = (FlutterSurfaceView) flutterSurfaceRef.get();
                    if (viewItem != null) {
                        Logger2.i("FlutterSurfaceView surfaceView is not null");
                        try {
                            FlutterRenderer mFlutterRenderer = (FlutterRenderer) FlutterViewTracker.getFieldValue("flutterRenderer", viewItem);
                            if (mFlutterRenderer != null) {
                                applyOrientation(ViewUtils.getScreenBounds(viewItem), frame.getInfo(), c);
                                int[] location = new int[2];
                                viewItem.getLocationOnScreen(location);
                                Logger2.i("location[0] :" + location[0] + ", location[1]:" + location[1]);
                                Bitmap flutterBmp = mFlutterRenderer.getBitmap();
                                if (flutterBmp != null) {
                                    Logger2.i("flutterBmp != null");
                                    c.drawBitmap(flutterBmp, location[0], location[1], null);
                                } else {
                                    Logger2.i("flutterBmp == null");
                                }
                            } else {
                                Logger2.i("error get flutterRenderer field failed");
                            }
                        } catch (Exception e) {
                            Logger2.d("error draw FlutterSurfaceView", e);
                        }
                    } else {
                        Logger2.i("FlutterSurfaceView surfaceView is null");
                    }
                }
                FlutterViewTracker.clearReferences();
            }
        }
    }

    public final void applyOrientation(Rect screenBounds, DeviceOrientation orientation, Canvas canvas) {
        int angel = 0;
        switch (orientation) {
            case DEV_ORIENT_LANDSCAPE_LEFT:
                angel = 90;
                break;
            case DEV_ORIENT_PORTRAIT_UPSIDEDOWN:
                angel = 180;
                break;
            case DEV_ORIENT_LANDSCAPE_RIGHT:
                angel = 270;
                break;
        }
        Logger2.i("drawWithOrientation video width:" + videoDimension.getWidth() + ", height:" + videoDimension.getHeight() + ", mDeviceDimension width:" + deviceDimension.getWidth() + ", height:" + deviceDimension.getHeight());
        canvas.scale((float) videoDimension.getWidth() / (float) deviceDimension.getWidth(), (float) videoDimension.getHeight() / (float) deviceDimension.getHeight());
        if (angel > 0) {
            float middleX = screenBounds.width() / 2.0F;
            float middleY = screenBounds.height() / 2.0F;
            canvas.rotate(angel, middleX, middleY);

            if (angel == 90) {
                float boundsWidth = screenBounds.width();
                float boundsHeight = screenBounds.height();
                float differ = (boundsWidth - boundsHeight) / 2;
                canvas.translate(differ, differ);
                canvas.translate(screenBounds.left, screenBounds.bottom - deviceDimension.getWidth());
            }

            if (angel == 270) {
                float boundsWidth = screenBounds.width();
                float boundsHeight = screenBounds.height();
                float differ = (boundsWidth - boundsHeight) / -2;
                canvas.translate(differ, differ);
                canvas.translate(screenBounds.right - deviceDimension.getHeight(), screenBounds.top);
            }

            if (angel == 180) {
                canvas.translate(screenBounds.right - deviceDimension.getWidth(), screenBounds.bottom - deviceDimension.getHeight());
            }
        } else {
            canvas.translate(screenBounds.left, screenBounds.top);
        }
    }

    public void enqueueFrame(ScreenState frame) {
        if (frame != null) {
            synchronized (frameQueue) {
                if (frameQueue.size() > 10) {
                    Logger2.i("Image queue too big, skipping.");
                } else {
                    frameQueue.add(frame);
                }
            }
        }
    }

}
