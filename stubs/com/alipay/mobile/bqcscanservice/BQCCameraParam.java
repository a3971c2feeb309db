/*
 * Stand-in for the mPaaS scan SDK's BQCCameraParam: the engine type the scan screen selects.
 */
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    public enum MaEngineType {
        DEFAULT
    }
}
