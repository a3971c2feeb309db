/*
 * Represents one inspectable page: a session id plus a JSON info object (url, type, title, status)
 * that is sent as the payload of Dev.pageOpen. Inspector.openSession registers the session and
 * calls setConnected, which records the scene id and announces the page. Each setter then
 * re-announces it, and close sends Dev.pageClose and unregisters the session from Inspector.
 */
package com.taobao.android.riverlogger.inspector;

import android.text.TextUtils;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.ChannelProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorSession {
    private static final String InfoURLKey = "url";
    private static final String InfoTitleKey = "title";
    private static final String InfoTypeKey = "type";
    private static final String InfoStatusKey = "status";

    private final String _sessionId;
    /**
     * Guarded by synchronizing on itself; getInfo takes its snapshot string under the same lock.
     */
    private final JSONObject _info;
    private boolean _isConnected;
    private int _scenes;

    public InspectorSession(String sessionId, String url, String type) {
        _info = new JSONObject();
        _scenes = 0;
        _sessionId = sessionId;
        try {
            // url is stored only when non-empty, and type defaults to "page".
            if (!TextUtils.isEmpty(url)) {
                _info.put(InfoURLKey, url);
            }
            _info.put(InfoTypeKey, TextUtils.isEmpty(type) ? "page" : type);
        } catch (JSONException e) {
        }
    }

    public String getSessionId() {
        return _sessionId;
    }

    public String getTitle() {
        return _info.optString(InfoTitleKey);
    }

    public void setTitle(String title) {
        updateInfo(InfoTitleKey, title);
    }

    public String getURL() {
        return _info.optString(InfoURLKey);
    }

    public void setURL(String url) {
        updateInfo(InfoURLKey, url);
    }

    public String getType() {
        return _info.optString(InfoTypeKey);
    }

    public void setType(String type) {
        updateInfo(InfoTypeKey, type);
    }

    public String getStatus() {
        // Returns null when no status is set, whereas the other getters return an empty string.
        return _info.optString(InfoStatusKey, null);
    }

    public void setStatus(String status) {
        updateInfo(InfoStatusKey, status);
    }

    private void updateInfo(String key, String value) {
        synchronized (_info) {
            // A null or empty value removes the key, so e.g. setTitle("") drops the title from the
            // info.
            if (TextUtils.isEmpty(value)) {
                _info.remove(key);
            } else {
                try {
                    _info.put(key, value);
                } catch (JSONException e) {
                }
            }
        }
        // Re-sends Dev.pageOpen with the full info whenever a channel is current, whether or not
        // the session is connected.
        sendPageOpenEvent();
    }

    public void close() {
        close(null);
    }

    /**
     * Does nothing unless setConnected ran first, so Dev.pageClose goes out at most once per
     * connection. A non-null message is attached as an error with code -100.
     */
    public void close(String message) {
        if (_isConnected == false) {
            return;
        }
        _isConnected = false;
        Channel channel = Channel.current();
        if (channel != null) {
            JSONObject error = null;
            if (message != null) {
                error = ChannelProtocol.getError(-100, message);
            }
            channel.sendMessage("Dev.pageClose", _sessionId, error, MessagePriority.Normal, null);
        }
        Inspector.closeSession(_sessionId);
    }

    @Override
    protected void finalize() throws Throwable {
        // Garbage collection of a still-connected session closes it the same way.
        close(null);
        super.finalize();
    }

    int getScenes() {
        return _scenes;
    }

    String getInfo() {
        String infoString;
        synchronized (_info) {
            infoString = _info.toString();
        }
        return infoString;
    }

    /**
     * Only the first call while disconnected takes effect. scenes is the id from
     * InspectorNativeAgent.getSceneId and is later passed to sessionClosed.
     */
    void setConnected(int scenes) {
        if (_isConnected) {
            return;
        }

        _isConnected = true;
        _scenes = scenes;
        sendPageOpenEvent();
    }

    private void sendPageOpenEvent() {
        Channel channel = Channel.current();
        if (channel != null) {
            sendPageOpenEvent(_sessionId, getInfo(), channel);
        }
    }

    static void sendPageOpenEvent(String sessionId, String info, Channel channel) {
        channel.sendMessage("Dev.pageOpen", sessionId, info, MessagePriority.Normal, null);
    }
}
