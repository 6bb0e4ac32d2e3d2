// Stand-in for the Mtop SDK's request (mtopsdk, not served): API name, version and JSON data.
package mtopsdk.mtop.domain;

public class MtopRequest {
    public String apiName;
    public String version;
    public String data = "{}";
    /**
     * Kept only; MtopBuilder in these stubs never reads it, so nothing sent changes.
     */
    public boolean needEcode;

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }
}
