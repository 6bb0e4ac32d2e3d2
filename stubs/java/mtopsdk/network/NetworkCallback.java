// Stand-in for the Mtop SDK's network callback (mtopsdk, not served).
package mtopsdk.network;

import mtopsdk.network.domain.Response;

public interface NetworkCallback {
    void onResponse(Call call, Response response);
}
