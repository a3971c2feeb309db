package com.tmall.mmaster2.mbase.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * "0a1f" -> {0x0a, 0x1f}; null for null or odd-length input.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
