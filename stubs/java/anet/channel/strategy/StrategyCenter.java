// Stand-in for Alibaba EMAS network (anet, not served): holds the strategy instance. The default one knows no
// strategies (hosts are reached as named) and keeps the scheme it is given.
package anet.channel.strategy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StrategyCenter {
    private static volatile IStrategyInstance instance = new IStrategyInstance() {
        @Override
        public void initialize(Context context) {
        }

        @Override
        public String getUnitByHost(String host) {
            return null;
        }

        @Override
        public String getCNameByHost(String host) {
            return host;
        }

        @Override
        public String getFormalizeUrl(String url) {
            return url;
        }

        @Override
        public void registerListener(IStrategyListener listener) {
        }

        @Override
        public void unregisterListener(IStrategyListener listener) {
        }

        @Override
        public void saveData() {
        }

        @Override
        public void forceRefreshStrategy(String host) {
        }

        @Override
        public List<IConnStrategy> getConnStrategyListByHost(String host) {
            return new ArrayList<>();
        }

        @Override
        public String getSchemeByHost(String host) {
            return null;
        }

        @Override
        public String getSchemeByHost(String host, String defaultScheme) {
            return defaultScheme;
        }

        @Override
        public void notifyConnEvent(String host, IConnStrategy strategy, ConnEvent event) {
        }

        @Override
        public String getClientIp() {
            return null;
        }

        @Override
        public void switchEnv() {
        }
    };

    public static IStrategyInstance getInstance() {
        return instance;
    }

    public static void setInstance(IStrategyInstance strategyInstance) {
        instance = strategyInstance;
    }
}
