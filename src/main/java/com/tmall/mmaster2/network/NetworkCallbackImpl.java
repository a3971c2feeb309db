/*
 * Logs connect, loss and transport changes of the networks that ConnectivityManager reports; it
 * keeps no state and changes nothing. The log messages are in Chinese and mean connected,
 * disconnected and changed.
 */
package com.tmall.mmaster2.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.NonNull;

import com.tmall.mmaster2.mbase.log.Log;

/**
 * Logs the device's network changes (main process only, registered by MasterApplication).
 */
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "NetworkCallbackImpl";

    @Override
    public void onAvailable(@NonNull Network network) {
        Log.d(TAG, "网络已连接:" + network);
    }

    @Override
    public void onLost(@NonNull Network network) {
        Log.d(TAG, "网络已断开:" + network);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
        // Wi-Fi is tested before cellular, so a network with both logs as wifi; any other
        // transport logs as other.
        Log.d(TAG, "网络变化:" + (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "cellular" : "other"));
    }
}
