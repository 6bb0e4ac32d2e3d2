// Stand-in for the Mtop SDK's request body (mtopsdk, not served): bytes with their content type.
package mtopsdk.network.domain;

import java.io.IOException;
import java.io.OutputStream;

public class RequestBody {
    public final String contentType;
    public final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String contentType() {
        return contentType;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
