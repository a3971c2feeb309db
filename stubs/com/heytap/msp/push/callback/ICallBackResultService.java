/*
 * Stand-in for the OPPO/HeyTap push SDK's result callback.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onError(int responseCode, String responseMessage);

    void onSetPushTime(int responseCode, String pushTime);
}
