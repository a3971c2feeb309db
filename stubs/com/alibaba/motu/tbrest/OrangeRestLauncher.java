/*
 * Stand-in for the upload service's remote-config hook. Remote config is not to be had, so the upload
 * settings stay as SendService.init left them; it keeps what it is given.
 */
package com.alibaba.motu.tbrest;

import android.content.Context;

import java.util.Map;

public class OrangeRestLauncher {
    private Context context;
    private Map<String, String> config;

    public void init(Context context, Map<String, String> config) {
        this.context = context;
        this.config = config;
    }
}
