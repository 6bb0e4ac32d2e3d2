// Stand-in for the Mtop SDK's network callback (mtopsdk, not served).
package mtopsdk.network;

import mtopsdk.network.domain.Response;

public interface NetworkCallback {
    void onResponse(Call call, Response response);

    /** The call failed before any reply; answered as a request without an HTTP reply (code -1). */
    default void onFailure(Call call, Exception e) {
        onResponse(call, new Response.Builder().request(call.request()).code(-1).message("Network Error").build());
    }
}
