// Stand-in for Alibaba EMAS network (anet, not served): where the network layer asks how to reach a host.
package anet.channel.strategy;

import android.content.Context;

import java.util.List;

public interface IStrategyInstance {
    void initialize(Context context);

    String getUnitByHost(String host);

    String getCNameByHost(String host);

    String getFormalizeUrl(String url);

    void registerListener(IStrategyListener listener);

    void unregisterListener(IStrategyListener listener);

    void saveData();

    void forceRefreshStrategy(String host);

    List<IConnStrategy> getConnStrategyListByHost(String host);

    String getSchemeByHost(String host);

    String getSchemeByHost(String host, String defaultScheme);

    void notifyConnEvent(String host, IConnStrategy strategy, ConnEvent event);

    String getClientIp();

    void switchEnv();
}
