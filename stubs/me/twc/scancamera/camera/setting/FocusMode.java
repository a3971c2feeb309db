/*
 * Stand-in for the scancamera library's FocusMode (that library is served by no registry).
 */
package me.twc.scancamera.camera.setting;

public enum FocusMode {
    CONTINUOUS
}
