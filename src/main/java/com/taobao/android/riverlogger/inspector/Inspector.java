/*
 * Keeps process-wide inspector state: a JSON client-info string, two connection flags and a map of
 * open Java sessions keyed by session id. Sessions enter the map through openSession, which asks
 * the native agent for a scene id and marks the session connected. They leave through
 * closeSession, which tells the native agent. sendClientInfo replays the client info and a
 * Dev.pageOpen for every Java and native session onto a given channel. setConnected forwards
 * connection changes to the native agent.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import com.taobao.android.riverlogger.channel.Channel;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Inspector {
    /**
     * Java-side sessions by id; opening a second session with the same id replaces the earlier
     * entry.
     */
    private static final ConcurrentHashMap<String, InspectorSession> _sessions;
    private static final Object _infoSync;
    private static final String Dev_ClientInfo = "Dev.clientInfo";
    /**
     * Serialized JSON object of client info, starting with only the os key. It is rewritten only
     * under _infoSync, so concurrent registerInfo calls cannot lose each other's keys.
     */
    private static String _info;
    private static boolean _connected;
    private static boolean _verifiedConnected;

    static {
        _sessions = new ConcurrentHashMap<>();
        _infoSync = new Object();
        _info = "{\"os\":\"Android\"}";
        _connected = false;
        _verifiedConnected = false;
    }

    public static void registerInfo(String name, String value) {
        if (name == null || name.length() == 0 || value == null || value.length() == 0) {
            return;
        }
        synchronized (_infoSync) {
            try {
                // Parses and re-serializes the whole object, so a repeated name overwrites its old
                // value; if parsing or put fails, _info stays as it was.
                JSONObject info = new JSONObject(_info);
                info.put(name, value);
                _info = info.toString();
            } catch (JSONException e) {
            }
        }
        Channel channel = Channel.current();
        if (channel != null) {
            // Pushes the full merged info, not just the new pair.
            channel.sendMessage(Dev_ClientInfo, null, _info, MessagePriority.Normal, null);
        }
    }

    public static boolean connected() {
        return _connected;
    }

    public static boolean verifiedConnected() {
        return _verifiedConnected;
    }

    public static void openSession(InspectorSession session, String scenes) {
        Channel channel = Channel.current();
        if (channel == null) {
            return;
        }
        // Each unmet condition (no current channel, no id, empty scenes) returns silently and
        // leaves the session unregistered and unconnected.
        if (session == null || session.getSessionId() == null) {
            return;
        }
        if (TextUtils.isEmpty(scenes)) {
            return;
        }
        _sessions.put(session.getSessionId(), session);
        session.setConnected(InspectorNativeAgent.getSceneId(scenes));
    }

    public static InspectorSession openSession(String sessionId, String url, String type, String scenes) {
        InspectorSession session = new InspectorSession(sessionId, url, type);
        openSession(session, scenes);
        return session;
    }

    @Deprecated
    public static void openSession(InspectorSession session, Set<String> scenes) {
        // Scenes are joined with commas and take the string path, e.g. {"a","b"} becomes "a,b" in
        // the set's iteration order.
        openSession(session, TextUtils.join(",", scenes));
    }

    @Deprecated
    public static InspectorSession openSession(String sessionId, String url, String type, Set<String> scenes) {
        InspectorSession session = new InspectorSession(sessionId, url, type);
        openSession(session, TextUtils.join(",", scenes));
        return session;
    }

    /**
     * Called from InspectorSession.close. The native agent is told only if the id was registered
     * and a channel still exists.
     */
    static void closeSession(String sessionId) {
        InspectorSession session = _sessions.remove(sessionId);
        if (session == null) {
            return;
        }
        Channel channel = Channel.current();
        if (channel == null) {
            return;
        }
        InspectorNativeAgent.sessionClosed(sessionId, session.getScenes());
    }

    public static void handleCommand(String sessionId, int scenes, String method, JSONObject params) {
        InspectorNativeAgent.handleCommand(sessionId, scenes, method, params);
    }

    /**
     * Replays state onto the given channel: client info first, then a Dev.pageOpen for each Java
     * session, then one for each session the native agent reports.
     */
    public static void sendClientInfo(Channel channel) {
        channel.sendMessage(Dev_ClientInfo, null, _info, MessagePriority.Normal, null);
        Enumeration<InspectorSession> e = _sessions.elements();
        while (e.hasMoreElements()) {
            InspectorSession session = e.nextElement();
            InspectorSession.sendPageOpenEvent(session.getSessionId(), session.getInfo(), channel);
        }
        HashMap<String, String> allSessionInfo = InspectorNativeAgent.getAllSessionInfo();
        for (Map.Entry<String, String> entry : allSessionInfo.entrySet()) {
            InspectorSession.sendPageOpenEvent(entry.getKey(), entry.getValue(), channel);
        }
    }

    /**
     * The verified flag is stored on every call, but the native agent is notified only when the
     * connected flag actually changes.
     */
    public static void setConnected(boolean connected, boolean verified) {
        _verifiedConnected = verified;
        if (connected == _connected) {
            return;
        }
        _connected = connected;
        InspectorNativeAgent.setConnected(connected);
    }
}
