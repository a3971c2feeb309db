/*
 * Single-method callback that receives an AppScanCodeResult through process.
 */
package com.tmall.mmaster2.callback;

import com.tmall.mmaster2.scan.AppScanCodeResult;

public interface AppScanCallback {

    void process(AppScanCodeResult result);
}
