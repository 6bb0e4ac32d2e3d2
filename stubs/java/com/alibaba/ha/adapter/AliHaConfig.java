// Stand-in for Alibaba EMAS high availability (not served): what AliHaAdapter.start is given.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public boolean isAliyunos;
    public String appKey;
    public String appSecret;
    public String userNick;
    public String channel;
    public String appVersion;
    public Application application;
    public Context context;
    public String rsaPublicKey;
}
