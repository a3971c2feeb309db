/*
 * Stands in for the JNA binding of the partner's native "limd" library, which talks to an Apple
 * device over the USB connection's file descriptor. That library is not here: this stand-in is a
 * machine with no Apple device attached. connect finds no device, every per-device call answers
 * with the library's error code, and nothing is ever installed or detected.
 */
package cn.prilero.limd.jna;

public interface LimdNative {

    /** Error code the native calls return when no device answers. */
    int ERROR_NO_DEVICE = -1;

    /** Opens the device on a USB file descriptor; its udid, or null when no device answers. */
    String limd_connect(int fd);

    void limd_disconnect(String udid);

    /** 0 paired, 1 passcode protected, 2 user denied, 3 and 4 not yet (retry); below 0 an error. */
    int limd_pairing_status(String udid);

    /** 0 when the device's sync service opens. */
    int limd_sync_check(String udid);

    /** 0 when the .ipa file is installed. */
    int limd_install_app(String udid, String ipaPath);

    /** 1 when an app of this bundle id is installed. */
    int limd_contain_app(String udid, String bundleId);

    /** 0 when detection started; the access key comes later through NativeCallbacks. */
    int limd_detect(String udid, String detectPoints, String remoteMessage);

    final class Holder {
        public static final LimdNative instance = new NoDevice();

        private Holder() {
        }
    }

    final class NoDevice implements LimdNative {
        @Override
        public String limd_connect(int fd) {
            return null;
        }

        @Override
        public void limd_disconnect(String udid) {
        }

        @Override
        public int limd_pairing_status(String udid) {
            return ERROR_NO_DEVICE;
        }

        @Override
        public int limd_sync_check(String udid) {
            return ERROR_NO_DEVICE;
        }

        @Override
        public int limd_install_app(String udid, String ipaPath) {
            return ERROR_NO_DEVICE;
        }

        @Override
        public int limd_contain_app(String udid, String bundleId) {
            return ERROR_NO_DEVICE;
        }

        @Override
        public int limd_detect(String udid, String detectPoints, String remoteMessage) {
            return ERROR_NO_DEVICE;
        }
    }
}
