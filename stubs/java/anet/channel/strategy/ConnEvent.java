// Stand-in for Alibaba EMAS network (anet, not served): the outcome of a connection.
package anet.channel.strategy;

public class ConnEvent {
    public boolean isSuccess;
}
