/*
 * A process-wide singleton that tracks bridge calls by token and fans out request, callback and
 * web view events to registered monitors. onBridgeRequest stores each context in a token map, and
 * onBridgeCallback looks the context up again to report the result. A background handler thread
 * prunes contexts older than twenty seconds. The three monitor sets are created lazily and guarded
 * by the instance lock. Each dispatch copies its set under the lock and calls the monitors after
 * releasing it, so a monitor can register or unregister from inside its own callback.
 */
package com.tmall.mmaster2.webview.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import android.taobao.windvane.webview.IWVWebView;

import com.tmall.mmaster2.webview.webkit.WVMethodContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WVBridgeMonitor implements Handler.Callback {

    private static final int EVENT_CLEAN = 1;
    /**
     * This value is both the cleaning interval and the maximum age of a stored context, in
     * milliseconds.
     */
    private static final long DELAY_CALLBACK_CLEAN = 20 * 1000;

    private static final WVBridgeMonitor ourInstance = new WVBridgeMonitor();

    /**
     * A concurrent map, so getWVMethodContext can read without the instance lock while the cleaner
     * and onBridgeRequest modify it.
     */
    private final Map<String, WVMethodContext> wvMethodMap = new ConcurrentHashMap<>();

    private Handler methodContextCleaner;
    private Set<IBridgeRequestMonitor> requestMonitorSet;
    private Set<IBridgeCallbackMonitor> callbackMonitorSet;
    private Set<IWebViewEventMonitor> webViewEventMonitorSet;

    public static WVBridgeMonitor getInstance() {
        return ourInstance;
    }

    /**
     * Starts a dedicated looper thread and schedules the first cleaning pass twenty seconds after
     * the singleton is created.
     */
    private WVBridgeMonitor() {
        HandlerThread thread = new HandlerThread("js_callback_cleaner");
        thread.start();
        methodContextCleaner = new Handler(thread.getLooper(), this);
        methodContextCleaner.sendEmptyMessageDelayed(EVENT_CLEAN, DELAY_CALLBACK_CLEAN);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case EVENT_CLEAN:
                cleanDirtyCallback();
                // Rescheduling after each pass keeps the cleaning recurring; without this line
                // pruning would stop after the first run.
                methodContextCleaner.sendEmptyMessageDelayed(EVENT_CLEAN, DELAY_CALLBACK_CLEAN);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Removes contexts whose requestTime is more than 20000 ms before now. Because passes run
     * every 20 s, a context recorded just after a pass can survive nearly 40 s. At the next pass
     * its age is just under 20000 ms, so it stays, and the pass after that removes it.
     */
    private synchronized void cleanDirtyCallback() {
        Iterator<Map.Entry<String, WVMethodContext>> iterator = wvMethodMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, WVMethodContext> entry = iterator.next();
            if (entry.getValue() == null) {
                iterator.remove();
            } else {
                if (System.currentTimeMillis() - entry.getValue().requestTime > DELAY_CALLBACK_CLEAN) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A repeated registration of the same monitor is ignored, because the set holds each monitor
     * once.
     */
    public void registCallbackMonitor(@NonNull IBridgeCallbackMonitor monitor) {
        synchronized (this) {
            if (callbackMonitorSet == null) {
                callbackMonitorSet = new HashSet<>();
            }
            if (!callbackMonitorSet.contains(monitor)) {
                callbackMonitorSet.add(monitor);
            }
        }
    }

    /**
     * Unregistering an unknown monitor does nothing; if no set exists yet, an empty one is
     * created.
     */
    public void unregistCallbackMonitor(@NonNull IBridgeCallbackMonitor monitor) {
        synchronized (this) {
            if (callbackMonitorSet == null) {
                callbackMonitorSet = new HashSet<>();
            }
            if (callbackMonitorSet.contains(monitor)) {
                callbackMonitorSet.remove(monitor);
            }
        }
    }

    public void registRequestMonitor(@NonNull IBridgeRequestMonitor monitor) {
        synchronized (this) {
            if (requestMonitorSet == null) {
                requestMonitorSet = new HashSet<>();
            }
            if (!requestMonitorSet.contains(monitor)) {
                requestMonitorSet.add(monitor);
            }
        }
    }

    public void unregistRequestMonitor(@NonNull IBridgeRequestMonitor monitor) {
        synchronized (this) {
            if (requestMonitorSet == null) {
                requestMonitorSet = new HashSet<>();
            }
            if (requestMonitorSet.contains(monitor)) {
                requestMonitorSet.remove(monitor);
            }
        }
    }

    public void registEventMonitor(@NonNull IWebViewEventMonitor monitor) {
        synchronized (this) {
            if (webViewEventMonitorSet == null) {
                webViewEventMonitorSet = new HashSet<>();
            }
            if (!webViewEventMonitorSet.contains(monitor)) {
                webViewEventMonitorSet.add(monitor);
            }
        }
    }

    /**
     * Returns null if the token was never recorded or if its context has already been pruned by
     * the cleaner.
     */
    public WVMethodContext getWVMethodContext(String token) {
        return wvMethodMap.get(token);
    }

    public void unregistEventMonitor(@NonNull IWebViewEventMonitor monitor) {
        synchronized (this) {
            if (webViewEventMonitorSet == null) {
                webViewEventMonitorSet = new HashSet<>();
            }
            if (webViewEventMonitorSet.contains(monitor)) {
                webViewEventMonitorSet.remove(monitor);
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onBridgeRequest(WVMethodContext context) {
        // A context is recorded even when no request monitors are registered, so later callbacks
        // with its token can still find it.
        if (context == null) {
            return;
        }
        Set<IBridgeRequestMonitor> requestMonitors;
        synchronized (this) {
            wvMethodMap.put(context.token, context);
            if (requestMonitorSet == null) {
                return;
            }
            requestMonitors = new HashSet<>();
            for (IBridgeRequestMonitor monitor : requestMonitorSet) {
                requestMonitors.add(monitor);
            }
        }
        // Monitors run on the caller's thread, not on the cleaner thread.
        for (IBridgeRequestMonitor monitor : requestMonitors) {
            monitor.onRequest(context);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onBridgeCallback(String token, String result, boolean complete) {
        WVMethodContext context;
        Set<IBridgeCallbackMonitor> callbackMonitors;
        synchronized (this) {
            if (callbackMonitorSet == null) {
                return;
            }
            context = wvMethodMap.get(token);
            if (context == null) {
                return;
            }
            callbackMonitors = new HashSet<>();
            for (IBridgeCallbackMonitor monitor : callbackMonitorSet) {
                callbackMonitors.add(monitor);
            }
        }
        for (IBridgeCallbackMonitor monitor : callbackMonitors) {
            monitor.onCallback(context, result, complete);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onWebViewEvent(IWVWebView webView, final String methodName, final String token, final String params) {
        Set<IWebViewEventMonitor> eventMonitors;
        synchronized (this) {
            if (webViewEventMonitorSet == null) {
                return;
            }
            eventMonitors = new HashSet<>();
            for (IWebViewEventMonitor monitor : webViewEventMonitorSet) {
                eventMonitors.add(monitor);
            }
        }
        for (IWebViewEventMonitor monitor : eventMonitors) {
            monitor.onEvent(webView, methodName, token, params);
        }
    }

}
