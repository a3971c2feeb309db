/* Stand-in for the answer channel of one API call: the JSON result goes back to the caller. */
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);
}
