package com.tmall.mmaster2.scan.widget;

/**
 * What the scan screen looks for. SCAN_MA covers QR codes and barcodes.
 */
public enum ScanType {
    SCAN_MA
}
