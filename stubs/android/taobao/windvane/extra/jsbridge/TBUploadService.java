/*
 * Stand-in for WindVane's upload service for camera photos. The app only names this class to
 * WVCamera.registerUploadService; page uploads go through the app's own Upload plugin.
 */
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
