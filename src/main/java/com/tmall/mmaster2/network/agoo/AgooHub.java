/*
 * Routes push registration state changes and push messages to registered listeners through a
 * single background HandlerThread. Every public add and remove call and every dispatch is posted
 * as a Message to that thread, and handleMessage applies them in queue order. The listener lists
 * are therefore only touched on that one thread and need no locking. Listener callbacks run on
 * that thread, not the main thread.
 */
package com.tmall.mmaster2.network.agoo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class AgooHub implements Handler.Callback {
    /**
     * Values that callers pass to dispatchStateChanged. They are distinct from the internal
     * message codes below, which use 0 for registered.
     */
    public static final  int  STATE_REGISTERED    = 1;
    public static final  int  STATE_UNREGISTERED  = 0;
    private static final int  M_DISPATCH_STATE_REGISTERED = 0;
    private static final int  M_DISPATCH_STATE_UNREGISTERED = 1;
    private static final int  M_DISPATCH_MESSAGE = 2;
    private static final int  M_ADD_STATE_LISTENER = 3;
    private static final int  M_REMOVE_STATE_LISTENER = 4;
    private static final int M_ADD_MESSAGE_LISTENER = 5;
    private static final int M_REMOVE_MESSAGE_LISTENER = 6;

    /**
     * Created eagerly when the class initializes, which starts the handler thread at that moment.
     */
    private static final AgooHub            instance = new AgooHub();

    public static AgooHub getInstance() {
        return instance;
    }

    /**
     * Both lists are created lazily on the first add, with room for three entries. While a list is
     * null, dispatches of that kind reach nobody.
     */
    private List<IAgooStateListener> stateListeners;
    private List<IAgooMessageListener> agooMessageListeners;
    private Handler handler;

    private AgooHub() {
        init();
    }

    private void init() {
        // Nothing in this class quits the thread, so it lives as long as the process.
        HandlerThread handlerThread = new HandlerThread("AgooHub");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Null listeners are ignored. A valid one is only added once the handler thread processes the
     * message, so a dispatch queued before this call will not reach it.
     */
    public void addMessageListener(IAgooMessageListener listener) {
        if (listener != null) {
            handler.obtainMessage(M_ADD_MESSAGE_LISTENER, listener).sendToTarget();
        }
    }

    public void removeMessageListener(IAgooMessageListener listener) {
        if (listener != null) {
            handler.obtainMessage(M_REMOVE_MESSAGE_LISTENER, listener).sendToTarget();
        }
    }

    public void addStateListener(IAgooStateListener listener) {
        if (listener != null) {
            handler.obtainMessage(M_ADD_STATE_LISTENER, listener).sendToTarget();
        }
    }

    public void removeStateListener(IAgooStateListener listener) {
        if (listener != null) {
            handler.obtainMessage(M_REMOVE_STATE_LISTENER, listener).sendToTarget();
        }
    }

    /**
     * The id and body are packed into a two-element array. A null in either drops the message.
     */
    void dispatchMessage(String id, String message) {
        if (id != null && message != null) {
            handler.obtainMessage(M_DISPATCH_MESSAGE, new String[]{id, message}).sendToTarget();
        }
    }

    /**
     * Only STATE_REGISTERED maps to the registered message. 0 or any other value, such as 5, is
     * treated as unregistered.
     */
    void dispatchStateChanged(int state) {
        handler.obtainMessage(state == STATE_REGISTERED ? M_DISPATCH_STATE_REGISTERED : M_DISPATCH_STATE_UNREGISTERED).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case M_ADD_STATE_LISTENER:
                handleAddStateListener((IAgooStateListener) msg.obj);
                break;
            case M_REMOVE_STATE_LISTENER:
                handleRemoveStateListener((IAgooStateListener) msg.obj);
                break;
            case M_ADD_MESSAGE_LISTENER:
                handleAddMessageListener((IAgooMessageListener) msg.obj);
                break;
            case M_REMOVE_MESSAGE_LISTENER:
                handleRemoveMessageListener((IAgooMessageListener) msg.obj);
                break;
            case M_DISPATCH_STATE_REGISTERED:
                handleDispatchRegistered((String) msg.obj);
                break;
            case M_DISPATCH_STATE_UNREGISTERED:
                handleDispatchUnRegistered((String) msg.obj);
                break;
            case M_DISPATCH_MESSAGE:
                handleDispatchMessage((String[]) msg.obj);
                break;
        }

        // Returns true for every message, including unknown codes, so nothing falls through to
        // another handler.
        return true;
    }

    private void handleAddStateListener(IAgooStateListener stateListener) {
        if (stateListeners == null) {
            stateListeners = new ArrayList<>(3);
        }
        // The contains check keeps a listener from being stored twice, so adding it twice still
        // yields one callback per event.
        if (!stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener);
        }
    }

    private void handleRemoveStateListener(IAgooStateListener stateListener) {
        if (stateListeners != null) {
            stateListeners.remove(stateListener);
        }
    }

    private void handleAddMessageListener(IAgooMessageListener messageListener) {
        if (agooMessageListeners == null) {
            agooMessageListeners = new ArrayList<>(3);
        }
        if (!agooMessageListeners.contains(messageListener)) {
            agooMessageListeners.add(messageListener);
        }
    }

    private void handleRemoveMessageListener(IAgooMessageListener messageListener) {
        if (agooMessageListeners != null) {
            agooMessageListeners.remove(messageListener);
        }
    }

    private void handleDispatchRegistered(String deviceId) {
        if (stateListeners != null) {
            // A listener that calls removeStateListener from inside this callback only posts a
            // message, so the list is not changed while it is being iterated.
            for (IAgooStateListener stateListener:stateListeners) {
                stateListener.onRegistered(deviceId);
            }
        }
    }
    
    private void handleDispatchUnRegistered(String deviceId) {
        if (stateListeners != null) {
            for (IAgooStateListener stateListener:stateListeners) {
                stateListener.onUnRegistered(deviceId);
            }
        }
    }

    private void handleDispatchMessage(String[] args) {
        if (args != null) {
            if (args.length != 2) {
                // unexpected args
                return;
            }
            if (agooMessageListeners != null) {
                for (IAgooMessageListener messageListener:agooMessageListeners) {
                    messageListener.onMessage(args[0], args[1]);
                }
            }
        }
    }
}
