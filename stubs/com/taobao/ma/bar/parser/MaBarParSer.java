/*
 * Stand-in for the code-scan library's barcode parser: EAN/UPC barcodes are products, other one-dimensional
 * barcodes are parcel (express) codes.
 */
package com.taobao.ma.bar.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaResultParser;
import com.taobao.ma.common.result.MaType;

public class MaBarParSer extends MaResultParser {
    @Override
    public MaResult parse(Result result) {
        BarcodeFormat f = result.getBarcodeFormat();
        switch (f) {
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                return new MaResult(MaType.PRODUCT, result.getText());
            case CODE_128:
            case CODE_39:
            case CODE_93:
            case CODABAR:
            case ITF:
                return new MaResult(MaType.EXPRESS, result.getText());
            default:
                return null;
        }
    }
}
