/*
 * Stand-in for WindVane's camera API holder: keeps the upload service class the app names for
 * photos taken from pages. The app routes the page's WVCamera.takePhoto to its own plugin (an
 * alias), so this container starts no camera of its own.
 */
package android.taobao.windvane.jsbridge.api;

public class WVCamera {
    private static volatile Class<?> uploadService;

    public static void registerUploadService(Class<?> service) {
        uploadService = service;
    }
}
