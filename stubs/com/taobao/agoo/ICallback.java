/*
 * Stand-in for the push service's result callback (alias calls).
 */
package com.taobao.agoo;

public abstract class ICallback {

    public abstract void onSuccess();

    public abstract void onFailure(String errCode, String errDesc);
}
