/* Stand-in for a failed Phenix load: the URL and the cause (HTTP status, or -1 for anything else). */
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    private final String mUrl;
    private final int mResultCode;

    public FailPhenixEvent(String url, int resultCode) {
        mUrl = url;
        mResultCode = resultCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
