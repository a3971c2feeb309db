/*
 * Stand-in for WindVane's call result: a JSON object of data fields plus the result code under
 * "ret" (HY_SUCCESS / HY_FAILED unless the plugin sets another). WVCallBackContext sends its JSON
 * text back to the page. Values are converted with org.json's JSONObject.wrap (maps, lists,
 * arrays, JSON types, primitives).
 */
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String NO_METHOD = "HY_NO_HANDLER";

    private String ret;
    private JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Replaces the data with the given object's fields (a map, JSON object or JSON text). */
    public void setData(Object value) {
        Object wrapped = JSONObject.wrap(value);
        if (value instanceof String) {
            try {
                wrapped = new JSONObject((String) value);
            } catch (JSONException ignored) {
            }
        }
        data = wrapped instanceof JSONObject ? (JSONObject) wrapped : new JSONObject();
    }

    String toJsonString(String defaultRet) {
        try {
            JSONObject out = new JSONObject(data.toString());
            out.put("ret", ret != null ? ret : defaultRet);
            return out.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
