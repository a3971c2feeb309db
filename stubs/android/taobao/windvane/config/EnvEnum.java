/*
 * Stand-in for WindVane's environment switch (online, pre-release, daily test). WindVaneSDK keeps
 * the one the app sets in GlobalConfig.env.
 */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
