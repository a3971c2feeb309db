/*
 * Loads five native libraries in a fixed order and records in isSoLoadSuccess whether all of them
 * loaded; any Throwable stops the sequence and yields false.
 */
package com.taobao.taopai.business.image.util;

public class CheckSoUtils {

    public static boolean isSoLoadSuccess;


    public static boolean checkSo() {

        try {
            System.loadLibrary("crypto.1.0.2");
            System.loadLibrary("ssl.1.0.2");
            System.loadLibrary("tbffmpeg");
            System.loadLibrary("race");
            System.loadLibrary("taopai-jni");
        } catch (Throwable t) {
            isSoLoadSuccess = false;
            return false;
        }
        isSoLoadSuccess = true;
        return true;
    }



}
