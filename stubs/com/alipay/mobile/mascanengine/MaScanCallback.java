/*
 * Stand-in for the mPaaS scan SDK's MaScanCallback: told the codes the code engine found in a frame.
 */
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

public interface MaScanCallback extends BQCScanEngine.EngineCallback {
    void onResultMa(MultiMaScanResult result);
}
