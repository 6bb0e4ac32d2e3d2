/*
 * Process-wide singleton holding one int status that starts at -1, so a freshly created process
 * reads -1 until something sets it.
 */
package com.bravero.im.util;

/**
 * 应用状态：-1 进程被回收后重建（未经过启动页），1 正常启动。
 * BaseActivity 见到 -1 时回到 SplashActivity，SplashActivity 置为 1。
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    /**
     * Only the initial -1 is set here; every other value comes from setAppStatus.
     */
    private int appStatus = -1;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
