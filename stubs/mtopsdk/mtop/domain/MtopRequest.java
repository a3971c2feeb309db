/*
 * Stand-in for an mtop request: API name, version, JSON data text and the ecode/session flags, as the
 * request stand-in (MtopBusiness) hands them to the replacement server.
 */
package mtopsdk.mtop.domain;

public class MtopRequest {

    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + data
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
