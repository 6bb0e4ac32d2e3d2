// Stand-in for the Mtop SDK's network call (mtopsdk, not served): one request, run at once
// (execute) or with a callback (enqueue). A Factory set through MtopSetting.setCallFactoryImpl
// carries all the requests of one Mtop instance.
package mtopsdk.network;

import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;

public interface Call {
    Request request();

    Response execute() throws Exception;

    void enqueue(NetworkCallback callback);

    void cancel();

    interface Factory {
        Call newCall(Request request);
    }
}
