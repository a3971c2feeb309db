/*
 * Stand-in for the mPaaS scan SDK's MultiMaScanResult: the codes found in one frame.
 */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class MultiMaScanResult extends BQCScanResult {
    public MaScanResult[] maScanResults;

    public MultiMaScanResult(MaScanResult[] results) {
        this.maScanResults = results;
    }
}
