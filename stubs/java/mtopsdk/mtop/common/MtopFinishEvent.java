// Stand-in for the Mtop SDK's finish event (mtopsdk, not served).
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    public final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse response) {
        mtopResponse = response;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
}
