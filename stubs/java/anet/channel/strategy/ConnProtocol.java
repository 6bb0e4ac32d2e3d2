// Stand-in for Alibaba EMAS network (anet, not served): how a connection is made.
package anet.channel.strategy;

public class ConnProtocol {
    public final String protocol;
    public final String rtt;
    public final String publicKey;
    public final boolean isHttp;

    private ConnProtocol(String protocol, String rtt, String publicKey, boolean isHttp) {
        this.protocol = protocol;
        this.rtt = rtt;
        this.publicKey = publicKey;
        this.isHttp = isHttp;
    }

    public static ConnProtocol valueOf(String protocol, String rtt, String publicKey, boolean isHttp) {
        return new ConnProtocol(protocol, rtt, publicKey, isHttp);
    }
}
