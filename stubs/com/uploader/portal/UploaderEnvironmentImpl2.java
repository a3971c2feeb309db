/*
 * Stand-in for the file uploader's environment: the environment index the app sets (0 online,
 * 1 pre-release, 2 test); the app key for it is the one registered in UploaderGlobal.
 */
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl2 {

    private final Context context;
    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
