/*
 * Stand-in for the security SDK's manager. Its protected store is replaced by the app's own configuration:
 * the <meta-data> of the app's manifest. getExtraData(key) reads the entry named key, getAppKeyByIndex(i)
 * the entry "appkey_<i>", and signing (HMAC-SHA1, hex) uses the secret in the entry named by the key alias.
 * No key is invented: a missing entry answers null, as the SDK does, and the app takes its own path.
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {

    /** Starts the SDK for the app; here that is loading the store (see class comment). */
    public static class Initializer {

        public int initialize(Context context) {
            return getInstance(context) != null ? 0 : -1;
        }
    }

    private static volatile SecurityGuardManager instance;
    private static final Initializer INITIALIZER = new Initializer();

    private final Bundle store;

    private SecurityGuardManager(Bundle store) {
        this.store = store;
    }

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    Bundle metaData = null;
                    try {
                        ApplicationInfo info = context.getPackageManager()
                                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        metaData = info.metaData;
                    } catch (Exception e) {
                        // no configuration: every entry is missing
                    }
                    instance = new SecurityGuardManager(metaData == null ? new Bundle() : metaData);
                }
            }
        }
        return instance;
    }

    private String entry(String key) {
        Object value = key == null ? null : store.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key) {
                return entry(key);
            }

            @Override
            public String getAppKeyByIndex(int index) {
                return entry("appkey_" + index);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return context -> {
            String secret = context == null ? null : entry(context.appKey);
            String input = context == null || context.paramMap == null ? null : context.paramMap.get("INPUT");
            if (secret == null || input == null) {
                return null;
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                return null;
            }
        };
    }
}
