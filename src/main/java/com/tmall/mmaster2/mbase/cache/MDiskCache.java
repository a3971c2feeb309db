package com.tmall.mmaster2.mbase.cache;

import android.text.TextUtils;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Disk cache of mtop responses: one file per key under the app's cache dir. Line one holds the
 * absolute expiry time (0 = none), line two the dependency tag, the rest the value. get drops an
 * entry that has expired or whose tag differs.
 */
public class MDiskCache {
    private static final String TAG = "MDiskCache";
    private static final String CACHE_FILE_NAME = "m_disk_cache";
    private static final String CACHE_PREFIX = "mc_";

    private static class SingletonHolder {
        private static final MDiskCache INSTANCE = new MDiskCache();
    }

    public static MDiskCache instance() {
        return SingletonHolder.INSTANCE;
    }

    private MDiskCache() {
    }

    public synchronized void put(String key, String value, long expire, String dep) {
        String expireTime = String.valueOf(expire > 0 ? expire + System.currentTimeMillis() : 0);
        String content = expireTime + "\n" + (dep == null ? "" : dep) + "\n" + (value == null ? "" : value);
        try (FileOutputStream fos = new FileOutputStream(file(key))) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "put " + key + " error:" + e.getMessage());
        }
    }

    /**
     * The value of an entry stored without a dependency tag, or null.
     */
    public synchronized String get(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int len = fis.read(bytes, read, bytes.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            content = new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "get " + key + " error:" + e.getMessage());
            return null;
        }
        int first = content.indexOf('\n');
        int second = first < 0 ? -1 : content.indexOf('\n', first + 1);
        if (second < 0) {
            file.delete();
            return null;
        }
        long expireTime;
        try {
            expireTime = Long.parseLong(content.substring(0, first));
        } catch (NumberFormatException e) {
            expireTime = 0;
        }
        String storedDep = content.substring(first + 1, second);
        if ((expireTime != 0 && System.currentTimeMillis() > expireTime)
                || !TextUtils.isEmpty(storedDep)) {
            file.delete();
            return null;
        }
        return content.substring(second + 1);
    }

    private File file(String key) {
        // under the current Application's cache dir, so a new start of the app in this JVM has its own
        File cacheRoot = new File(AppInfo.getApplication().getCacheDir(), CACHE_FILE_NAME);
        if (!cacheRoot.exists() && !cacheRoot.mkdirs()) {
            Log.w(TAG, "create cache dir fail:" + cacheRoot.getName());
        }
        // keys are request signatures that may hold '/', so the file name is their hash
        return new File(cacheRoot, CACHE_PREFIX + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }
}
