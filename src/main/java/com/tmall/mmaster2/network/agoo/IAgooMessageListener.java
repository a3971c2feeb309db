/*
 * Receives each push message id and body that AgooHub dispatches on its thread.
 */
package com.tmall.mmaster2.network.agoo;

public interface IAgooMessageListener {
    void onMessage(String messageId, String message);
}
