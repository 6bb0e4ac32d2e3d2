// Stand-in for the Mtop SDK's per-request network statistics (mtopsdk, not served).
package mtopsdk.network.domain;

public class NetworkStats {
    public long totalTimeMs;
}
