// Stand-in for the Mtop SDK's callback types (mtopsdk, not served).
package mtopsdk.mtop.common;

public interface MtopCallback {
    /** Called once per request, on a background thread, with the parsed response. */
    interface MtopFinishListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
