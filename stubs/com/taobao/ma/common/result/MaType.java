/*
 * Stand-in for the code-scan library's MaType: the code kinds; getType() is 1 for two-dimensional codes and
 * 0 for barcodes.
 */
package com.taobao.ma.common.result;

public enum MaType {
    QR(1), PRODUCT(0), EXPRESS(0), MEDICINE(0), GEN3(1), TB_ANTI_FAKE(1);

    private final int type;

    MaType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
