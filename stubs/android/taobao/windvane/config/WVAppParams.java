/*
 * Stand-in for WindVane's init parameters (app key, ttid, tag, version, device id, UC engine keys).
 * Nothing here needs them (no maker's service is contacted, and the
 * pages run on the platform WebView, not the UC engine).
 */
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
    public String deviceId;
    public String[] ucsdkappkeySec;
}
