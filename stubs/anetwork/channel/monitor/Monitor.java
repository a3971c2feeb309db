/*
 * Stand-in for the network channel's speed monitor. No traffic of its own is measured here, so the speed
 * is judged from the active network's downstream bandwidth as Android reports it (below 150 kbps, or no
 * network: Slow; unknown bandwidth: Fast).
 */
package anetwork.channel.monitor;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import anetwork.channel.monitor.speed.NetworkSpeed;

public final class Monitor {

    private static final int SLOW_KBPS = 150;

    private Monitor() {
    }

    public static NetworkSpeed getNetworkSpeed() {
        try {
            Application app = ActivityThread.currentApplication();
            ConnectivityManager cm = app == null ? null
                    : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return NetworkSpeed.Slow;
            }
            int kbps = caps.getLinkDownstreamBandwidthKbps();
            return kbps > 0 && kbps < SLOW_KBPS ? NetworkSpeed.Slow : NetworkSpeed.Fast;
        } catch (RuntimeException e) {
            return NetworkSpeed.Fast;
        }
    }
}
