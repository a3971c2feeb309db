/*
 * Stand-in for the mtop environment modes. getEnvMode() is the index the app stores and hands to its
 * other SDKs: 0 online, 1 pre-release, 2 daily test (MConfig's mapping).
 */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE(0), PREPARE(1), TEST(2);

    private final int envMode;

    EnvModeEnum(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }
}
