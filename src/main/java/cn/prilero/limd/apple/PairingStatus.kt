/*
 * Asks the device whether it trusts this phone: 0 paired, 1 passcode protected, 2 user denied,
 * 3 and 4 not yet (ask again shortly). A native error ends the wait as denied.
 */
package cn.prilero.limd.apple

import cn.prilero.limd.jna.LimdNative

object PairingStatus {

    fun check(handle: String): Int {
        val status = LimdNative.Holder.instance.limd_pairing_status(handle)
        return if (status in 0..4) status else 2
    }
}
