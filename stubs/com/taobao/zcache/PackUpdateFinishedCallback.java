/*
 * Stand-in for the web resource cache's package-update callback: the package name, and the error (null
 * when the update finished well).
 */
package com.taobao.zcache;

public interface PackUpdateFinishedCallback {

    void finish(String packName, Throwable error);
}
