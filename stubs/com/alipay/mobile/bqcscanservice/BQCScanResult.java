/*
 * Stand-in for the mPaaS scan SDK's BQCScanResult: base type of what a scan engine finds.
 */
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult {
}
