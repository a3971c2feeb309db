/*
 * Stand-in for the app's virtual file storage adapter: on initialisation it makes its storage folder on
 * disk (the app's files dir "avfs"), where its caches keep their files.
 */
package com.taobao.alivfsadapter;

import android.app.Application;

import java.io.File;

public class AVFSAdapterManager {

    private static final AVFSAdapterManager INSTANCE = new AVFSAdapterManager();

    private volatile File root;

    public static AVFSAdapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureInitialized(Application application) {
        if (root != null) {
            return;
        }
        File dir = new File(application.getFilesDir(), "avfs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            android.util.Log.w("AVFS", "can't create " + dir);
            return;
        }
        root = dir;
    }

    /** The storage folder, or null before initialisation. */
    public File getRootDir() {
        return root;
    }
}
