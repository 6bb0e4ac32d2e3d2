/*
 * Base class for one named config. It holds the updating flag and a version that starts at "0";
 * BaseConfigManager.updateConfig sets both before it calls update.
 */
package com.taobao.zcache.config;

public abstract class ZCacheConfigHandler {

  public boolean updating       = false;
  public String version        = "0";


  public void setUpdating(boolean isUpdating) {
    this.updating = isUpdating;
  }

  public boolean isUpdating() {
    return this.updating;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return this.version;
  }

  public abstract void update(String url, ZCacheConfigUpdateCallback callback);

}
