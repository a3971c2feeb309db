/*
 * Derives debug switches from a system property bitmask, falling back to both switches on for
 * debuggable builds, and keeps a persisted easy-mock flag. init needs AppInfo's application to be
 * set first.
 */
package com.tmall.mmaster2.mbase.app;

import android.text.TextUtils;

import com.tmall.mmaster2.mbase.utils.MShareHelper;
import com.tmall.mmaster2.mbase.utils.SystemProperties;

/**
 * Debug config
 */
public class DebugConfig {
    private static boolean sDebugLog;
    private static boolean sDebugAct;

    private static final String DEBUG_SYSTEM_PROP     = "debug.mmaster.config";
    private static final String SP_KEY_SWITCH_EASY_MOCK = "mmaster_easy_mock";

    private static final int DEBUG_LOG_MASK = 0x01;
    private static final int DEBUG_LOG_TEST_ACT = 0x02;

    private static boolean sEasyMock = false;
    /**
     * Init
     */
    public static void init() {
        String config = SystemProperties.get(DEBUG_SYSTEM_PROP, null);
        int value = 0;
        // Only an all-digit property is parsed; anything else falls through to the debuggable
        // check.
        if (!TextUtils.isEmpty(config) && TextUtils.isDigitsOnly(config)) {
            value = Integer.parseInt(config);
        } else if (AppInfo.isDebuggable()) {
            // 3 sets both bits, turning on debug logging and the test-activity switch.
            value = 3;
        }

        // For example, a property of "2" leaves debugLog false and debugAct true.
        sDebugLog = (value & DEBUG_LOG_MASK) > 0;
        sDebugAct = (value & DEBUG_LOG_TEST_ACT) > 0;
        // The easy-mock flag defaults to false when nothing is stored.
        sEasyMock = MShareHelper.read(SP_KEY_SWITCH_EASY_MOCK, false);
    }

    /**
     * is debug log
     *
     * @return boolean
     */
    public static boolean debugLog() {
        return sDebugLog;
    }

    /**
     * is debug act
     *
     * @return boolean
     */
    public static boolean debugAct() {
        return sDebugAct;
    }

    public static void setEasyMock(boolean easyMock){
        sEasyMock = easyMock;
        // The in-memory flag and the stored value are updated together, so the choice survives a
        // restart.
        MShareHelper.commit(SP_KEY_SWITCH_EASY_MOCK, easyMock);
    }

    public static boolean isEasyMock(){
        return sEasyMock;
    }
}
