/*
 * Refreshes named remote configs in rounds. requestUpdate filters requests by their source and by
 * the time since the last round, then runs the subclass's performUpdate on an AsyncTask worker.
 * updateConfig compares a reported version with the stored one and starts the registered handler
 * for that key. Its completion callback stores the version, reports to the monitor and counts
 * finished keys. When the count reaches the number of handlers, the round ends with event 6002 and
 * a zip app update. lastUpdateTime and updateInterval are static, so every manager instance shares
 * them.
 */
package com.taobao.zcache.config;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.zcache.ZCache;
import com.taobao.zcache.config.entries.ZCacheLocaleConfig;
import com.taobao.zcache.connect.HttpResponse;
import com.taobao.zcache.events.ZCacheEventProxy;
import com.taobao.zcache.monitor.ZCacheConfigMonitorInterface;
import com.taobao.zcache.monitor.ZCacheMonitor;
import com.taobao.zcache.utils.CommonUtils;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.utils.WVConfigUtils;
import com.taobao.zcache.utils.ZLog;
import com.taobao.zcache.zipapp.ZipAppDownloaderQueue;

import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseConfigManager {

  public static final String SPNAME_CONFIG = "wv_main_config";
  public static final String CONFIG_UPDATETIME = "_updateTime";
  /**
   * Set when requestUpdate schedules a round and reset to 0 by resetConfigs. Because it is static,
   * one manager's round holds back requests made to the others.
   */
  public static long lastUpdateTime = 0;
  /**
   * Milliseconds, so 300000 is five minutes. setUpdateInterval writes this static field through an
   * instance, which changes it for every manager.
   */
  public static long updateInterval = 300_000;

  public static final String CONFIGNAME_COMMON = "common";
  public static final String CONFIGNAME_CUSTOM = "customs";
  public static final String CONFIGNAME_PREFIXES = "prefixes";
  public static final String CONFIGNAME_PACKAGE = "package";
  public static final String CONFIGNAME_MONITOR = "monitor";
  public static final String CONFIGNAME_LOCALE = "locale";
  public static final String CONFIGNAME_DOMAIN = "domain";

  /**
   * Keyed by config name. Its size is the number of finished or skipped keys that ends a round.
   */
  public ConcurrentHashMap<String, ZCacheConfigHandler> handlers = new ConcurrentHashMap<String, ZCacheConfigHandler>();
  public boolean enabled = true;
  /**
   * Counts keys finished or skipped in the current round. It goes back to 0 once it reaches
   * handlers.size().
   */
  public int pendingCount = 0;

  public class WVPageEventListener implements ZCacheEventProxy.ZCacheEventReceiver {}


  public enum ZCacheConfigUpdateFromType {
    CUSTOM,
    PAGE_ACTIVE,
    PAGE_FINISH,
    PUSH,
    LAUNCH,
    APP_ACTIVE,
    FORCE,

    LOCALE_CHANGE,

    OTHERS
  }

  /**
   * Each instance adds its own listener, so every manager created registers one more receiver.
   */
  public BaseConfigManager() {
    ZCacheEventProxy.getInstance().addEventListener(new WVPageEventListener());
  }

  abstract public String getBaseUrl();

  abstract public void performUpdate(ZCacheConfigUpdateFromType fromType);

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Also clears lastUpdateTime, so the next requestUpdate passes the interval check whatever its
   * source.
   */
  public void resetConfigs() {
    if (handlers != null) {
      for (Enumeration<String> e = handlers.keys(); e.hasMoreElements(); ) {
        ConfigStorage.putString(SPNAME_CONFIG, e.nextElement(), "0");// set zero to force update
      }
    }
    lastUpdateTime = 0;
  }


  public void updateZipApps() {
    ZLog.info("BaseConfigManager", "start update zip apps");
    ZipAppDownloaderQueue.getInstance().startUpdateAppsTask();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void requestUpdate(final ZCacheConfigUpdateFromType fromType) {
    if(!ZCache.isInitialized()){
      ZLog.warn("BaseConfigManager", "ZCache not initialize, ignore update config");
      return;
    }
    boolean shouldUpdate = false;
    long nowTime = System.currentTimeMillis();
    // APP_ACTIVE, FORCE and LOCALE_CHANGE skip the time check. With the default interval, a
    // PAGE_ACTIVE request 200000 ms after the last round is dropped, and one 300001 ms after it
    // goes ahead.
    if(fromType.equals(ZCacheConfigUpdateFromType.APP_ACTIVE)
            || fromType.equals(ZCacheConfigUpdateFromType.FORCE)
            || fromType.equals(ZCacheConfigUpdateFromType.LOCALE_CHANGE)
            || (nowTime - lastUpdateTime) > updateInterval){
      shouldUpdate = true;
    }
    if(shouldUpdate) {
      if(WVConfigUtils.isUpdateAllowed()){
        ZLog.info("BaseConfigManager", "start update all config");
        // The time is recorded before the task runs, so requests that arrive while it is still
        // queued are also held back by the interval.
        lastUpdateTime = nowTime;
        AsyncTask.execute(new Runnable() {
          @Override
          public void run() {
            // enabled and the allow check are tested again on the worker, because either may
            // change between scheduling and running.
            if (isEnabled() && WVConfigUtils.isUpdateAllowed()) {
              performUpdate(fromType);
            }
          }
        });
      }
    }
  }

  public void registerHandler(String name, ZCacheConfigHandler handler) {
    this.handlers.put(name, handler);
  }

  public void setUpdateInterval(long interval ){
    this.updateInterval = interval;
  }

  public Map<String, ZCacheConfigHandler> getHandlers() {
    return handlers;
  }


  /**
   * An empty key or version returns before pendingCount is touched, so that key does not count
   * toward ending the round.
   */
  public void updateConfig(final String key, final String version, String url,
                            final ZCacheConfigUpdateFromType fromType) {
    if(TextUtils.isEmpty(key) || TextUtils.isEmpty(version)){
      return;
    }

    boolean shouldUpdate = false;
    // A non-empty url always updates. Only without a url is the reported version compared with the
    // stored one.
    if(!TextUtils.isEmpty(url)){
      shouldUpdate = true;
    }else{
      try {
        shouldUpdate = WVConfigUtils.isNeedUpdate(version, key);
      }catch(Exception e){
        // a failed version check means no update
      }
    }

    // A locale change reloads the config even when the version is unchanged.
    shouldUpdate = BaseConfigManager.ZCacheConfigUpdateFromType.LOCALE_CHANGE == fromType ? true : shouldUpdate;
    if(shouldUpdate) {
      // A key with no registered handler starts nothing and adds nothing to pendingCount.
      final ZCacheConfigHandler handler = handlers.get(key);
      if (handler != null) {
        // this config is still being updated within the interval
        if (handler.isUpdating() && System.currentTimeMillis() - lastUpdateTime < updateInterval) {
          return;
        }
        // The flag is set before update runs, so a second call for this key within the interval
        // returns early at the check above.
        handler.setUpdating(true);
        handler.setVersion(version);
        final long currentTimeMillis = System.currentTimeMillis();
        handler.update(url, new ZCacheConfigUpdateCallback() {
          @Override
          public void onUpdateFinished(ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS status, int delayTimes) {
            handler.setUpdating(false);
            // Every completion counts, whatever its status. With three handlers, the third
            // completion fires 6002 and starts the zip app update.
            if (++pendingCount >= handlers.size()) {
              pendingCount = 0;
              ZCacheEventProxy.getInstance()
                              .onEvent(6002, new Object[0]);
              ZLog.info("BaseConfigManager", "update all config complete");
              updateZipApps();
            }

            boolean isUpdateSuccess = CONFIG_UPDATE_STATUS.SUCCESS.equals(status);
            ZCacheConfigMonitorInterface monitor = ZCacheMonitor.getConfigMonitor();
            if (isUpdateSuccess) {
              // The version is stored only on success. After a failure the stored version stays
              // old, so a later version check can still ask for the update.
              ConfigStorage.putString(SPNAME_CONFIG, key, version);
              if (monitor != null) monitor.reportSuccess(key);
            }

            if (!isUpdateSuccess) {
              if (monitor != null)
                if(!status.equals(CONFIG_UPDATE_STATUS.UNKNOWN_ERROR)){
                  monitor.reportFailure(key, status.ordinal() , key + ":" + version + ":" + status);
                }

            }

            if (monitor != null) {
              // The duration is measured from just before handler.update was called.
              monitor.updateConfig(key, fromType.ordinal(), System.currentTimeMillis() - currentTimeMillis,
                                   isUpdateSuccess ? 1 : 0, delayTimes);
            }
            ZLog.debug("BaseConfigManager", "isUpdateSuccess " + key + " : " + status);
          }

          @Override
          public void onUpdateEvent(String event, String data) {
            ZCacheConfigMonitorInterface monitor = ZCacheMonitor.getConfigMonitor();
            // Intermediate events from a handler go to the monitor as failures with code 7,
            // carrying the event and its data.
            if (monitor != null) monitor.reportFailure(key, 7, event + ":" + data);
          }
        });
      }
    } else {
      // A key with no newer version counts as done straight away.
      pendingCount++;
    }
    // This check runs after every call. So a round in which every key is skipped ends here, firing
    // 6002 without calling updateZipApps.
    if (pendingCount >= handlers.size()) {
      pendingCount = 0;
      ZCacheEventProxy.getInstance().onEvent(6002, new Object[0]);
    }
  }


  /**
   * Estimates the server's clock from the Date header plus Age in milliseconds, and passes the gap
   * to the current local time to the monitor. For example, an Age of "5" adds 5000. The
   * capitalised header name is tried first, then the lower-case one. If both headers are missing,
   * the total stays 0 and nothing is reported.
   */
  public void updateTimeDiffFromHeaders(Map headers){
    if(ZCacheMonitor.getMonitor() != null && headers != null){
      long nowTime = System.currentTimeMillis();
      String ageStr = headers.get("Age") == null ? null : headers.get("Age").toString();
      if(TextUtils.isEmpty(ageStr)){
        ageStr = headers.get("age") == null ? null : headers.get("age").toString();
      }
      String dateStr = headers.get("Date") == null ? null : headers.get("Date").toString();
      if(TextUtils.isEmpty(dateStr)){
        dateStr = headers.get("date") == null ? null : headers.get("date").toString();
      }
      long age = 0;
      if(!TextUtils.isEmpty(ageStr)){
        age = Long.valueOf(ageStr) * 1000;
      }
      if(!TextUtils.isEmpty(dateStr)){
        age += CommonUtils.parseDateTime(dateStr);
      }
      if(age != 0){
        long diffTime = nowTime - age;
        ZLog.verbose("BaseConfigManager", "updateDiffTime by config : " + diffTime);
        ZCacheMonitor.getMonitor().updateDiffTime(diffTime);
      }
    }
  }

  public void updateFromResponse(HttpResponse response){
    if(response != null){
      updateTimeDiffFromHeaders(response.getHeaders());
    }
  }


  /**
   * The URL is base + host/version-channelSuffix/env-versionCode[-locale]/abt/settings.json. For
   * example, base B, host h, version 2, suffix c, env E, code 100, no locale and abt "b" give
   * "Bh/2-c/E-100/b/settings.json".
   */
  public String buildConfigUrl(final String host, final String version, final String abt, final String channelSuffix) {
    String locale = ZCacheLocaleConfig.getInstance().locale;
    boolean skipLocale = false;
    if (locale == null) {
      skipLocale = true;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(getBaseUrl())
      .append(host).append("/")
      .append(version).append("-")
      .append(channelSuffix)
      .append("/")
      .append(ZCacheEnvironment.getInstance().getEnv()).append("-")
      .append(WVConfigUtils.getVersionCode());
    if (!skipLocale) {
      sb.append("-").append(locale);
    }

    sb.append("/");

    if (abt != null) {
      sb.append(abt);
    } else {
      // With no abt argument, the stored value is used whole when its first character is a, b or
      // c. So "b2" is kept, and anything else becomes "a".
      String storedAbt = ConfigStorage.getString(SPNAME_CONFIG, "abt", "a");
      char cur_abt = storedAbt.charAt(0);
      sb.append((cur_abt >= 'a' && cur_abt <= 'c') ? storedAbt : "a");
    }
    sb.append("/").append("settings.json");
    return sb.toString();
  }
}
