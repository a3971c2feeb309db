/*
 * Checkpoints a detection reads from the device; their names go to the native library as they are.
 * The set is inferred (the page names the points it wants), not taken from the library.
 */
package cn.prilero.limd.enums

enum class DetectPoint {
    DEVICE_INFO,
    BATTERY,
    STORAGE,
    ACTIVATION_LOCK
}
