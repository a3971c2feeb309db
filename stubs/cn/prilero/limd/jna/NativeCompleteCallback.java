/*
 * Stands in for the callback interface of the native "limd" library's JNA binding: the library
 * reports the access key that the inspection app on the device returns. Here it is the same plain
 * interface; with no device (see LimdNative) nothing calls it.
 */
package cn.prilero.limd.jna;

public interface NativeCompleteCallback {
    void onAccessKeyReceived(String udid, String accessKey);
}
