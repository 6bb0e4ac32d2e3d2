// Stand-in for Alibaba EMAS high availability (not served): crash, log and performance reporting to the EMAS
// service, which is not part of this app: the adapter keeps its settings and plug-ins and reports nothing.
package com.alibaba.ha.adapter;

import android.app.Application;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();
    public final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    public volatile String host;
    public volatile boolean debug;
    public volatile boolean http;
    public volatile AliHaConfig config;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void preStart(Application application) {
    }

    public void openDebug(boolean open) {
        debug = open;
    }

    public void changeHost(String newHost) {
        host = newHost;
    }

    public void openHttp(boolean open) {
        http = open;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void start(AliHaConfig haConfig) {
        config = haConfig;
    }
}
