/*
 * Stand-in for the push service's registration callback; onSuccess gets the device token.
 */
package com.taobao.agoo;

public abstract class IRegister {

    public abstract void onSuccess(String deviceToken);

    public abstract void onFailure(String errCode, String errDesc);
}
