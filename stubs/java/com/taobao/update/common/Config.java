// Stand-in for Alibaba EMAS app update (not served): the update client's settings.
package com.taobao.update.common;

public class Config {
    public String group;
    public String ttid;
    public boolean isOutApk;
    public String appName;
}
