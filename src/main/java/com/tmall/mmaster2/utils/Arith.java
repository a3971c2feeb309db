package com.tmall.mmaster2.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for scores and money shown to the user.
 */
public class Arith {

    /**
     * v1 / v2 rounded half-up to scale decimals.
     */
    public static double div(Double v1, Double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The amount without trailing zeros: 12.50 gives "12.5", 3.00 gives "3".
     */
    public static String doubleToRemovalDecimal(Double value) {
        if (value == null) {
            return "0";
        }
        BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();
        return decimal.compareTo(BigDecimal.ZERO) == 0 ? "0" : decimal.toPlainString();
    }
}
