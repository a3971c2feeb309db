/*
 * Stand-in for the scancamera library's photo callback: given the JPEG bytes of a photo CameraView took,
 * or null when the camera could not take one.
 */
package me.twc.scancamera.callback;

public interface PictureCallback {
    void onPictureTaken(byte[] jpeg);
}
