/*
 * Stand-in for an mtop response. It is built from the whole response text the replacement server answers
 * ({"api","v","ret":["CODE::msg"],"data":{...}}): the ret code and message come from the first ret entry,
 * the body bytes are that text, the data object is read with org.json, and the headers are those the
 * request stand-in sets (Date, eagleeye-traceid). A request that got no answer is a network error.
 */
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MtopResponse {

    /** Ret code of a request the server did not answer. */
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    private static final String SUCCESS = "SUCCESS";

    private String api;
    private String v;
    private String[] ret;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;
    private int responseCode;

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.ret = new String[]{retCode + "::" + retMsg};
    }

    /** Reads the server's response text; text that is not a response object throws JSONException. */
    public static MtopResponse parse(String text, int responseCode, Map<String, List<String>> headers)
            throws org.json.JSONException {
        JSONObject json = new JSONObject(text);
        JSONArray retArray = json.optJSONArray("ret");
        String first = retArray != null && retArray.length() > 0 ? retArray.optString(0, "") : "";
        int sep = first.indexOf("::");
        MtopResponse response = new MtopResponse(json.optString("api", null), json.optString("v", null),
                sep >= 0 ? first.substring(0, sep) : first, sep >= 0 ? first.substring(sep + 2) : "");
        if (retArray != null) {
            response.ret = new String[retArray.length()];
            for (int i = 0; i < retArray.length(); i++) {
                response.ret[i] = retArray.optString(i, "");
            }
        }
        response.dataJsonObject = json.optJSONObject("data");
        response.bytedata = text.getBytes(StandardCharsets.UTF_8);
        response.responseCode = responseCode;
        response.headerFields = headers;
        return response;
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String[] getRet() {
        return ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    /** An error of the server system (ret codes FAIL_SYS...) or of the network, not of the business. */
    public boolean isSystemError() {
        return isNetworkError() || (retCode != null && retCode.startsWith("FAIL_SYS"));
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + ", data=" + dataJsonObject + "]";
    }
}
