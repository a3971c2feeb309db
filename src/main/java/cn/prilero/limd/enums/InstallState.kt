/*
 * Stages of installing the inspection app, in the order AppleDeviceConnection.install reports them.
 */
package cn.prilero.limd.enums

enum class InstallState {
    START,
    SYNC_PROCESS,
    SYNC_FAILURE,
    SYNC_SUCCESS,
    PROGRESS,
    FAILURE,
    SUCCESS
}
