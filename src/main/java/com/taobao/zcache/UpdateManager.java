/*
 * Keeps a static registry of completion callbacks for each pack name and calls them when a pack
 * update is reported. registerUpdateListener adds a callback under a lock on the map, and replaces
 * the pack's array with a longer copy instead of changing it in place. onPackUpdated reads the
 * current array under the same lock, then calls each callback outside the lock with null as the
 * second argument.
 */
package com.taobao.zcache;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A zcache update listener - register callback with a listener into zcache.
 */
class UpdateManager {
    /**
     * Keyed by pack name; a stored array is never modified after it is put, so a reader can keep
     * using the array it fetched.
     */
    private static final HashMap<String, PackUpdateFinishedCallback[]> packUpdateListeners = new HashMap<String, PackUpdateFinishedCallback[]>();
    
    /**
     * Registers a callback that is notified when the given pack has been updated.
     * The same callback is only registered once per pack.
     */
    public static void registerUpdateListener(String packName, PackUpdateFinishedCallback callback) {
        if (packName == null || callback == null) {
            return;
        }
        
        synchronized (packUpdateListeners) {
            PackUpdateFinishedCallback[] callbacks = packUpdateListeners.get(packName);
            
            if (callbacks == null) {
                packUpdateListeners.put(packName, new PackUpdateFinishedCallback[] {callback});
            }
            else {
                // Membership uses equals, so adding an equal callback for the same pack again
                // changes nothing.
                if (!Arrays.asList(callbacks).contains(callback)) {
                    // Grows by one, e.g. an array of 2 becomes length 3 with the new callback at
                    // index 2.
                    PackUpdateFinishedCallback[] newCallbacks = Arrays.copyOf(callbacks, callbacks.length + 1);
                    newCallbacks[callbacks.length] = callback;
                    packUpdateListeners.put(packName, newCallbacks);
                }
            }
        }
        
    }
    
    public static void onPackUpdated(String packName) {
        if (packName == null) {
            return;
        }
        
        PackUpdateFinishedCallback[] callbacks = null;
        synchronized (packUpdateListeners) {
            callbacks = packUpdateListeners.get(packName);
        }
        
        if (callbacks != null) {
            // Runs without the lock, so registrations made meanwhile do not block and do not
            // change this loop; callbacks stay registered after firing.
            for (PackUpdateFinishedCallback callback : callbacks) {
                callback.finish(packName, null);
            }
        }
    }
}
