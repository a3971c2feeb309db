/*
 * Stand-in for the mPaaS scan SDK's MPaasLogger: the log sink the app gives the scan service.
 */
package com.alipay.mobile.bqcscanservice;

public class MPaasLogger {
    public interface BqcLogger {
        boolean isDebuggable();

        void i(String tag, String content);

        void d(String tag, String content);

        void v(String tag, String content);

        void w(String tag, String content);

        void e(String tag, String content);

        void e(String tag, String content, Throwable throwable);
    }
}
