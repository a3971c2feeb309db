/*
 * Stand-in for WindVane's file helper: keeps the FileProvider authority the app gives for sharing
 * files with other apps.
 */
package android.taobao.windvane.file;

public class WVFileUtils {
    private static volatile String authority;

    public static void setAuthority(String value) {
        authority = value;
    }
}
