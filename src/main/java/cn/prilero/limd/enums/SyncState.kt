/*
 * Result of SyncChecker: whether the device's sync service could be opened before an install.
 */
package cn.prilero.limd.enums

enum class SyncState {
    SUCCESS,
    OPEN_CONNECTION_ERROR
}
