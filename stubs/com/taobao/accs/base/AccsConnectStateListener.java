/*
 * Stand-in for the push channel's connection listener.
 */
package com.taobao.accs.base;

public interface AccsConnectStateListener {

    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
