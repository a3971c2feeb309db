/*
 * Wraps the Security Guard SDK, reached through a manager obtained with the application from
 * AppInfo. One path reads a stored extra value by key and returns null on any failure. The other
 * signs a string with the secure signature component and converts the hex reply to bytes. The
 * signature component is held in a static field, so it is looked up once and then reused.
 */
package com.tmall.mmaster2.mbase.utils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.tmall.mmaster2.mbase.app.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Android Security Guard
 */
public class SecurityGuardHelper {
    private static final String TAG = SecurityGuardHelper.class.getSimpleName();

    private static ISecureSignatureComponent sigComponent = null;

    /**
     * Returns null if the manager or its static data store component is missing, or if the lookup
     * throws; the exception is printed and not rethrown.
     */
    public static String getExtraData(String key) {
        try {
            SecurityGuardManager sgManager = SecurityGuardManager.getInstance(AppInfo.getApplication());
            if (sgManager != null) {
                IStaticDataStoreComponent staticComp = sgManager.getStaticDataStoreComp();
                if (staticComp != null) {
                    return  staticComp.getExtraData(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lazy cache: the first caller resolves the component and every later call returns the same
     * instance. The check is not synchronized.
     */
    private static ISecureSignatureComponent getSigComponent() {
        if (sigComponent == null) {
            SecurityGuardManager sgManager = SecurityGuardManager.getInstance(AppInfo.getApplication());
            sigComponent = sgManager.getSecureSignatureComp();
        }
        return sigComponent;
    }


    /**
     * Puts str under the "INPUT" key and uses alias as the appKey of the request. The signature
     * string that comes back is decoded as hex, so a reply of "0a1b" yields two bytes, 0x0a and
     * 0x1b.
     */
    public static byte[] signSha1(String alias, String str) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("INPUT", str);
        SecurityGuardParamContext param = new SecurityGuardParamContext();
        param.appKey = alias;
        param.paramMap = map;
        // SHA1 signature request
        param.requestType = 1;
        String ret = getSigComponent().signRequest(param);
        return StringUtils.hexToBytes(ret);
    }
}
