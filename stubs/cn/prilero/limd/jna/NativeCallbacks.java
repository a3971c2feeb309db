/*
 * Stands in for the native "limd" library's callback registry: listeners are kept in a list and
 * onAccessKeyReceived, which the library calls, hands the key to each. With no device (see
 * LimdNative) the library never calls it here.
 */
package cn.prilero.limd.jna;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeCallbacks {

    public static final List<NativeCompleteCallback> listeners = new CopyOnWriteArrayList<>();

    private NativeCallbacks() {
    }

    public static void addListener(NativeCompleteCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void onAccessKeyReceived(String udid, String accessKey) {
        for (NativeCompleteCallback listener : listeners) {
            listener.onAccessKeyReceived(udid, accessKey);
        }
    }
}
