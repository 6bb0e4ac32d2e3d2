// Stand-in for Alibaba EMAS network (anet, not served): told when the strategies change.
package anet.channel.strategy;

public interface IStrategyListener {
}
