/*
 * Stand-in for WindVane's global config: the environment WindVaneSDK.setEnvMode was given, and the
 * zType string the app sets (kept as given; nothing here reads it).
 */
package android.taobao.windvane.config;

public class GlobalConfig {
    public static volatile String zType;
    public static volatile EnvEnum env = EnvEnum.ONLINE;
}
