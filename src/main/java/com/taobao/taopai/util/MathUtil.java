/*
 * Number helpers of the video SDK.
 */
package com.taobao.taopai.util;

public class MathUtil {

    /**
     * Rounds value down to a multiple of alignment, a power of two: align2(1075, 4) is 1072.
     */
    public static long align2(long value, int alignment) {
        return value & -alignment;
    }
}
