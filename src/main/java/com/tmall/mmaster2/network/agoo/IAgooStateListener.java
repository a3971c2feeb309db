/*
 * Notified by AgooHub, on its thread, when the push registration state changes.
 */
package com.tmall.mmaster2.network.agoo;

public interface IAgooStateListener {
    void onRegistered(String deviceId);
    void onUnRegistered(String deviceId);
}
