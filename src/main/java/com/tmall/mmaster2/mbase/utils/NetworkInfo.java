/*
 * A lazily created singleton holds the ConnectivityManager of the application from AppInfo, and
 * isNetworkAvailable reports whether the active network offers internet. It first checks the
 * capabilities of the active network. Only when there is no active network, or it has no
 * capabilities, does it fall back to the connected flag of the older NetworkInfo.
 */
package com.tmall.mmaster2.mbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.tmall.mmaster2.mbase.app.AppInfo;

/**
 * Network state of the device, read from ConnectivityManager.
 */
public class NetworkInfo {
    /**
     * volatile, so the double-checked locking in instance hands other threads a fully built
     * object.
     */
    private static volatile NetworkInfo sInstance;

    private final ConnectivityManager mConnectivityManager;

    private NetworkInfo(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkInfo instance() {
        if (sInstance == null) {
            synchronized (NetworkInfo.class) {
                if (sInstance == null) {
                    sInstance = new NetworkInfo(AppInfo.getApplication());
                }
            }
        }
        return sInstance;
    }

    public boolean isNetworkAvailable() {
        if (mConnectivityManager == null) {
            return false;
        }
        Network network = mConnectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Only the declared internet capability is checked, so a network that has it
                // counts as available even if it is not validated.
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        // The full name is needed because this class's own name hides the framework type.
        android.net.NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
