/*
 * Stand-in for the performance monitor (APM) start-up. Nothing is measured or uploaded here: it keeps
 * the parameters it is given.
 */
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class OtherAppApmInitiator {
    private static Application sApplication;
    private static HashMap<String, Object> sParams;

    public void init(Application application, HashMap<String, Object> params) {
        sApplication = application;
        sParams = params;
    }
}
