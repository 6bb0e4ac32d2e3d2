// Stand-in for Alibaba EMAS app update (not served): installs a downloaded APK (none is offered here).
package com.taobao.update.apk;

public class ApkUpdater {
}
