/*
 * Stand-in for WindVane's parsed bridge call. WVJsBridge fills it from the page's
 * "hybrid://Object:token/method?params" prompt.
 */
package android.taobao.windvane.jsbridge;

public class WVCallMethodContext {
    /** "Object.method" as the page called it, before alias resolution. */
    public String method;
    public String objectName;
    public String methodName;
    public String params;
    public String token;
}
