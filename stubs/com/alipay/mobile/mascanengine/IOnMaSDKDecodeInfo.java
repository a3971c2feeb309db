/*
 * Stand-in for the mPaaS scan SDK's IOnMaSDKDecodeInfo: side information from the code engine (here the
 * average brightness of the scan region, and how much of it a found code fills).
 */
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    void onGetMaProportion(float proportion);

    void onGetMaProportionAndSource(float proportion, int source);

    void onGetAvgGray(int gray);

    void onGetWhetherFrameBlur(float globalResult, float locationResult, boolean whetherBlur);

    void onGetRecognizeStage(int value);
}
