/*
 * Stand-in for the file uploader's dependency bundle: context, environment, log and statistics, kept
 * together for UploaderGlobal.
 */
package com.uploader.portal;

import android.content.Context;

public class UploaderDependencyImpl {

    private final Context context;
    private final UploaderEnvironmentImpl2 environment;
    private final UploaderLogImpl log;
    private final UploaderStatisticsImpl statistics;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment, UploaderLogImpl log,
            UploaderStatisticsImpl statistics) {
        this.context = context;
        this.environment = environment;
        this.log = log;
        this.statistics = statistics;
    }
}
