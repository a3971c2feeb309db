/*
 * Serializable holder of scan outcome strings; ScanActivity fills only code before broadcasting it
 * as an extra.
 */
package com.tmall.mmaster2.scan;

import java.io.Serializable;

public class AppScanCodeResult implements Serializable {
    private static final long serialVersionUID = -642784936234170826L;

    public String code;
    public String url;
    public String detectResult;
    public String resourceURL;
}
