/*
 * Answer of AppleDeviceConnection.ipaIsInstall.
 */
package cn.prilero.limd.enums

enum class CheckIpaInstallResult {
    INSTALLED,
    NOT_INSTALLED,
    /**
     * Kept apart from NOT_INSTALLED, since without a device the install state is unknown.
     */
    NOT_CONNECTED,
    ERROR
}
