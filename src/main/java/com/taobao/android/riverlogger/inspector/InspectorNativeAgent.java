/*
 * Bridges the inspector to its native library. Methods that call into native code first load the
 * library through SoLoader, while registerInfo, getPlugins, sendMessage and callbackMethod forward
 * to the Java inspector, the config and the current channel. A native message callback travels as
 * a long handle, which is either handed back with a result or released.
 */
package com.taobao.android.riverlogger.inspector;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.CommandCallback;
import com.taobao.android.riverlogger.internal.SoLoader;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class InspectorNativeAgent {
    /**
     * Caches scene ids by the exact scenes string, so repeated lookups of the same string skip the
     * native call.
     */
    static final ConcurrentHashMap<String, Integer> sceneMap = new ConcurrentHashMap<>();

    static int getSceneId(String scenes) {
        // Null or empty scenes map to 0 without loading the library.
        if (scenes == null || scenes.length() == 0) {
            return 0;
        }

        Integer result = sceneMap.get(scenes);
        if (result != null) {
            return result;
        }

        SoLoader.loadSO();
        result = getSceneIdNative(scenes);
        sceneMap.put(scenes, result);
        return result;
    }

    static void setConnected(boolean connected) {
        SoLoader.loadSO();
        setConnectedNative(connected);
    }

    static void sessionClosed(String sessionId, int scenes) {
        SoLoader.loadSO();
        sessionClosedNative(sessionId, scenes);
    }

    static void handleCommand(String sessionId, int scenes, String method, JSONObject params) {
        SoLoader.loadSO();
        handleCommandNative(sessionId, scenes, method, params);
    }

    static HashMap<String, String> getAllSessionInfo() {
        SoLoader.loadSO();
        return getAllSessionInfoNative();
    }

    static void registerInfo(String name, String info) {
        Inspector.registerInfo(name, info);
    }

    static String getPlugins(String scene) {
        return InspectorConfig.getPlugins(scene);
    }

    /**
     * A callback of 0 means no reply is wanted. Otherwise the handle is released when there is no
     * channel, or wrapped so the reply result goes back to native code.
     */
    static void sendMessage(String method, String sessionId, JSONObject params, int priority, final long callback) {
        Channel channel = Channel.current();
        if (channel == null) {
            if (callback != 0) {
                releaseMessageCallbackNative(callback);
            }
            return;
        }

        CommandCallback commandCallback = null;
        if (callback != 0) {
            commandCallback = new CommandCallback() {
                @Override
                public void invoke(JSONObject result) {
                    onMessageCallbackNative(callback, result);
                }
            };
        }
        channel.sendMessage(method, sessionId, params, MessagePriority.valueOf(priority), commandCallback);
    }

    /**
     * Dropped silently when no channel is current.
     */
    static void callbackMethod(int callbackId, String sessionId, JSONObject message, int priority) {
        Channel channel = Channel.current();
        if (channel != null) {
            channel.callbackMethod(callbackId, sessionId, message, MessagePriority.valueOf(priority));
        }
    }

    private static native int getSceneIdNative(String scenes);

    private static native void setConnectedNative(boolean connected);

    private static native void sessionClosedNative(String sessionId, int scenes);

    private static native void handleCommandNative(String sessionId, int scenes, String method, JSONObject params);

    private static native HashMap<String, String> getAllSessionInfoNative();

    private static native void releaseMessageCallbackNative(long callback);

    private static native void onMessageCallbackNative(long callback, JSONObject result);
}
