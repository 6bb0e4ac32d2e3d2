// Stand-in for the Mtop SDK's response body (mtopsdk, not served).
package mtopsdk.network.domain;

import java.io.IOException;
import java.io.InputStream;

public abstract class ResponseBody {
    public abstract String contentType();

    public abstract long contentLength() throws IOException;

    public abstract byte[] getBytes() throws IOException;

    public abstract InputStream byteStream();
}
