// Stand-in for Alibaba EMAS network (anet, not served): one way to reach a host.
package anet.channel.strategy;

public interface IConnStrategy {
    ConnProtocol getProtocol();

    int getConnectionTimeout();

    int getHeartbeat();

    int getIpSource();

    int getIpType();

    int getReadTimeout();

    int getRetryTimes();

    String getIp();

    int getPort();
}
