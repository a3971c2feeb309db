/*
 * Before an install: checks that the device's sync service opens.
 */
package cn.prilero.limd.connect

import cn.prilero.limd.enums.SyncState
import cn.prilero.limd.jna.LimdNative

internal class SyncChecker {

    fun check(udid: String): SyncState =
        if (LimdNative.Holder.instance.limd_sync_check(udid) == 0) SyncState.SUCCESS else SyncState.OPEN_CONNECTION_ERROR
}
