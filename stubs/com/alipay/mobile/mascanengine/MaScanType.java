/*
 * Stand-in for the mPaaS scan SDK's MaScanType: the kind of code found (from zxing's barcode format).
 */
package com.alipay.mobile.mascanengine;

import com.google.zxing.BarcodeFormat;

public enum MaScanType {
    QR, PRODUCT, EXPRESS, DM, PDF417;

    static MaScanType of(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return QR;
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return PRODUCT;
            case DATA_MATRIX:
                return DM;
            case PDF_417:
                return PDF417;
            default:
                return EXPRESS;
        }
    }
}
