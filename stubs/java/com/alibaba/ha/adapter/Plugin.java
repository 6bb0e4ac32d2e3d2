// Stand-in for Alibaba EMAS high availability (not served): the HA plug-ins an app can add.
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter, tlog, apm, ut
}
